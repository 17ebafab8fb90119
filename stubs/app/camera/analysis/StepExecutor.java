/*
 * Stand-in for a library internal that camera/analysis/MainThreadTask kind 0 hands a step to:
 * it runs the step on the given executor and reports on the given message channel. The library
 * itself is not part of this build, so implementations supply runStep.
 */
package app.camera.analysis;

import io.flutter.plugin.common.BasicMessageChannel;
import java.util.concurrent.ExecutorService;

/** Runs one StepTask. */
public abstract class StepExecutor {
    public abstract void runStep(StepTask task, ExecutorService executor, BasicMessageChannel channel);
}
