/*
 * Turns the c() result of each CallRequest into a future, joins these futures with allAsList, and
 * wraps the join in a TimeoutFuture built with executor and 5000L.
 */
package app.gatt.codec;

import app.async.FutureUtils;
import app.async.TimeoutFuture;
import app.bridge.JoinedResultMapper;
import app.callbacks.CallbackHolder;
import app.callbacks.CompletionListener;
import app.capture.CallRequest;
import app.concurrent.ListenableFuture;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ListFutureMerger {
    public static ListenableFuture mergeAll(List requests, CallbackHolder callbackHolder, CompletionListener executor) {
        ArrayList futures = new ArrayList();
        Iterator it = requests.iterator();
        while (it.hasNext()) {
            futures.add(FutureUtils.asFuture(((CallRequest) it.next()).c()));
        }
        // There are two nested execute calls. The inner one makes a future from the timed join.
        // The outer one makes a future from a JoinedResultMapper built over that future, callbackHolder
        // and the original requests.
        return ExecutionHelper.execute(new JoinedResultMapper(ExecutionHelper.execute(new TimeoutFuture(FutureUtils.allAsList(futures), executor, 5000L, 0)), callbackHolder, requests, 1));
    }
}
