/*
 * Stand-in for Huawei HMF's Task (not served): here a task is already finished when it is handed
 * out, so listeners added to it run at once with its result or its failure.
 */
package com.huawei.hmf.tasks;

/** A finished task with a result or an exception. */
public class Task<T> {
    private final T result;
    private final Exception error;

    private Task(final T result, final Exception error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Task<T> success(final T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> failure(final Exception error) {
        return new Task<>(null, error);
    }

    public Task<T> addOnSuccessListener(final OnSuccessListener<? super T> listener) {
        if (this.error == null) listener.onSuccess(this.result);
        return this;
    }

    public Task<T> addOnFailureListener(final OnFailureListener listener) {
        if (this.error != null) listener.onFailure(this.error);
        return this;
    }
}
