/*
 * Stand-in for the Huawei Wear Engine's exception (not served): a failure with its error code.
 */
package com.huawei.wearengine;

/** A Wear Engine failure. */
public class WearEngineException extends Exception {
    private final int errorCode;

    public WearEngineException(final int errorCode) {
        super("wear engine error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }
}
