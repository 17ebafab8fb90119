/*
 * WebView plugin error carried back to Dart: an error code, a message and optional details.
 */
package webview;

/**
 * Channel error with public code, message and details, as the reply encoders read them.
 */
public class WebViewError extends RuntimeException {
    public final String code;
    public final String message;
    public final Object details;

    public WebViewError(final String code, final String message, final Object details) {
        super(message);
        this.code = code;
        this.message = message;
        this.details = details;
    }
}
