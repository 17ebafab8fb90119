/*
 * Stand-in for Huawei HMF's OnSuccessListener (not served).
 */
package com.huawei.hmf.tasks;

/** Told a task's result. */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
