// Stand-in for Firebase Remote Config's FirebaseRemoteConfigServerException.
package config;

public class ConfigServerException extends Exception {
    public final int httpStatusCode;
    /**
     * An int here, while Firebase's own exception keeps a Code enum.
     */
    public final int code;

    public ConfigServerException(int httpStatusCode, String message, int code) {
        super(message);
        this.httpStatusCode = httpStatusCode;
        this.code = code;
    }
}
