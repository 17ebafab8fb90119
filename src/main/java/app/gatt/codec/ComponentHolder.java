/*
 * Takes the six parts gathered in a ConfigBuilder and stores each one in a final field after
 * casting it to its specific type.
 */
package app.gatt.codec;

import app.config.ConfigBuilder;

public final class ComponentHolder {
    public final CameraHandle cameraPart;
    public final PreviewPart previewPart;
    public final RecorderPart recorderPart;
    public final ConfigHolder analysisPart;
    public final ManagerHolder capturePart;
    public final SampleRecord lifecyclePart;

    /**
     * A part of the wrong type makes this constructor throw ClassCastException. A null part passes
     * the cast and stays null.
     */
    public ComponentHolder(ConfigBuilder configBuilder) {
        this.cameraPart = (CameraHandle) configBuilder.cameraPart;
        this.recorderPart = (RecorderPart) configBuilder.recorderPart;
        this.previewPart = (PreviewPart) configBuilder.previewPart;
        this.analysisPart = (ConfigHolder) configBuilder.analysisPart;
        this.capturePart = (ManagerHolder) configBuilder.capturePart;
        this.lifecyclePart = (SampleRecord) configBuilder.lifecyclePart;
    }
}
