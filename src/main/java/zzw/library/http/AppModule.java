/*
 * Supplies the app-wide BpService. It combines an OkHttp client that rewrites the token header, a
 * Retrofit instance on the base_url string resource, the envelope converter placed ahead of plain
 * Gson, and RxJava2 call adapters.
 */
package zzw.library.http;

import android.content.Context;

import com.google.gson.Gson;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import zzw.library.R;
import zzw.library.http.api.BpService;
import zzw.library.http.configuration.ApiConverterFactory;
import zzw.library.util.PreferenceUtils;

@Module
public class AppModule {
    private final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    /**
     * Requests marked with the header "User-Token: 1" are sent with the stored TOKEN instead.
     */
    @Provides
    @Singleton
    BpService provideBpService() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // Any value of User-Token triggers the swap, and the token is read on every
                    // request, so a new login applies without rebuilding the client.
                    if (request.header("User-Token") != null) {
                        request = request.newBuilder()
                                .header("User-Token", PreferenceUtils.getString("TOKEN"))
                                .build();
                    }
                    return chain.proceed(request);
                })
                .build();
        Gson gson = new Gson();
        // Retrofit tries converter factories in order and ApiConverterFactory returns a response
        // converter for every type, so Gson's factory serves only request bodies.
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .client(client)
                .addConverterFactory(new ApiConverterFactory(gson))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(BpService.class);
    }
}
