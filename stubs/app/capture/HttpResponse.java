/*
 * Stand-in for the Google data-transport CCT backend's HTTP response value (library internal that
 * nothing in the app reaches; used by AdapterHolder.send).
 */
package app.capture;

import java.net.URL;

/** Status code, redirect target and the server's next-request delay of one upload. */
public final class HttpResponse {
    public final int code;
    public final URL redirectUrl;
    public final long nextRequestMs;

    public HttpResponse(final int code, final URL redirectUrl, final long nextRequestMs) {
        this.code = code;
        this.redirectUrl = redirectUrl;
        this.nextRequestMs = nextRequestMs;
    }
}
