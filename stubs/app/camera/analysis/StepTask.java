/*
 * Stand-in for a library internal: the step MainThreadTask kind 0 passes to a StepExecutor.
 */
package app.camera.analysis;

/** Opaque step; only StepExecutor reads it. */
public class StepTask {
}
