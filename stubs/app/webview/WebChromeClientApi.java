/*
 * Stand-in for the webview plugin's WebChromeClient host API: the registrar its channels use, new
 * clients, and the synchronous answers Dart sets on a client.
 */
package app.webview;

import android.webkit.WebChromeClient;

import app.gatt.codec.PigeonRegistrar;

/** The WebChromeClient calls behind WebChromeClientChannels. */
public class WebChromeClientApi {
    public final PigeonRegistrar registrar;

    public WebChromeClientApi(final PigeonRegistrar registrar) {
        this.registrar = registrar;
    }

    public Client pigeonDefaultConstructor() {
        return new Client();
    }

    /** Sets answer 1..5 (file chooser, console message, JS alert, confirm, prompt) of the client. */
    public void setSynchronousReturnValue(final Client client, final int which, final boolean value) {
        client.returnValues[which] = value;
    }

    /** A client whose synchronous answers Dart sets; all start false. */
    public static final class Client extends WebChromeClient {
        public final boolean[] returnValues = new boolean[6];
    }
}
