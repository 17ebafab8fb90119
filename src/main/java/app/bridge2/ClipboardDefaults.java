/*
 * Provides a shared one-element payload list holding EinkEncoder.INSTANCE.
 */
package app.bridge2;

import app.gatt.codec.PermissionUtil;

import java.util.List;

public abstract class ClipboardDefaults {
    public static final List defaultPayloads = PermissionUtil.listOf(EinkEncoder.INSTANCE);
}
