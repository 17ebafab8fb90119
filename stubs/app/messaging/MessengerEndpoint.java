/*
 * Stand-in for a webview_flutter_android pigeon internal, under the app name DispatchRunnable3
 * uses: the binary messenger.
 */
package app.messaging;

/** The messenger that pigeon messages travel on. */
public interface MessengerEndpoint {
}
