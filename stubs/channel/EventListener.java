/*
 * Stand-in for a library callback interface that AdapterHolder implements: future success/error
 * and a camera session's listener (library internal).
 */
package channel;

/** Success, failure and cancel callbacks, and a listener slot. */
public interface EventListener {
    void onSuccess(Object result);

    void onError(Throwable error);

    void onCancel();

    void setListener(Listener listener);
}
