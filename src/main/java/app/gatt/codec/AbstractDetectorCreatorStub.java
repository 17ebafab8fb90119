/*
 * Base for DetectorCreator binder stubs; its constructor always passes null and 0 to
 * BaseBinderStub.
 */
package app.gatt.codec;

import B3.BaseBinderStub;

public abstract class AbstractDetectorCreatorStub extends BaseBinderStub implements DetectorCreator {
    public static final int DEFAULT_FLAG = 0;

    protected AbstractDetectorCreatorStub() {
        super(null, 0);
    }
}
