/*
 * Turns every Retrofit response body into the declared type through the {code, message, data}
 * envelope, rejecting any code but 200 with ApiException before data is read.
 */
package zzw.library.http.configuration;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads the {code, message, data} envelope: a code other than 200 becomes an ApiException, and so
 * does data that does not parse as the declared type.
 */
public class ApiConverterFactory extends Converter.Factory {
    private final Gson gson;

    public ApiConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return body -> {
            JsonObject envelope;
            try {
                // The body is read fully and closed in finally, even when parsing throws.
                envelope = JsonParser.parseString(body.string()).getAsJsonObject();
            } finally {
                body.close();
            }
            int code = envelope.get("code").getAsInt();
            JsonElement message = envelope.get("message");
            // A missing or JSON-null message gives a null msg.
            String msg = message == null || message.isJsonNull() ? null : message.getAsString();
            if (code != 200) {
                throw new ApiException(code, msg);
            }
            try {
                // The whole envelope, not only data, is mapped onto type, so declared types such
                // as RowsWrapper hold code, message and data themselves.
                return gson.fromJson(envelope, type);
            } catch (JsonParseException e) {
                throw new ApiException(code, msg);
            }
        };
    }
}
