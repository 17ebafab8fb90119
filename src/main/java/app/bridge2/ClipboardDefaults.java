/*
 * Provides a shared one-element payload list holding EinkEncoder.INSTANCE.
 */
package app.bridge2;

import kotlin.collections.CollectionsKt;

import java.util.List;

public abstract class ClipboardDefaults {
    public static final List defaultPayloads = CollectionsKt.listOf(EinkEncoder.INSTANCE);
}
