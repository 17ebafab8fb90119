/*
 * Stand-in for Huawei HMF's OnFailureListener (not served).
 */
package com.huawei.hmf.tasks;

/** Told why a task failed. */
public interface OnFailureListener {
    void onFailure(Exception error);
}
