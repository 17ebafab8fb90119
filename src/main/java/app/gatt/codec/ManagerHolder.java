/*
 * Holds the value of a PluginBinding cast to ManagerType, failing with ClassCastException
 * otherwise.
 */
package app.gatt.codec;

import app.plugin.PluginBinding;

public final class ManagerHolder {
    public final ManagerType manager;

    public ManagerHolder(PluginBinding pluginBinding) {
        this.manager = (ManagerType) pluginBinding.value;
    }
}
