package zzw.library.http.configuration;

/**
 * A response envelope whose code is not 200, or whose data does not fit the declared type (then
 * code is 200).
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
