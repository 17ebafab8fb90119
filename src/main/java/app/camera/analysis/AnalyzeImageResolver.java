/*
 * Adapts one frame-analysis request to the Resolver callback. The constructor stores the
 * session, executor, input and output proxies, transform, crop rectangle and analyzer. resolve
 * bundles these with the supplied Completer into an AnalyzeImageTask and runs it on the executor.
 */
package app.camera.analysis;

import android.graphics.Matrix;
import android.graphics.Rect;

import app.concurrent.Resolver;
import app.concurrent.Completer;

import java.util.concurrent.Executor;

public final class AnalyzeImageResolver implements Resolver {

    public final CameraSession session;

    public final Executor executor;

    public final ImageProxy imageProxy;

    public final Matrix transform;

    public final ImageProxy outputProxy;

    public final Rect cropRect;

    public final Analyzer analyzer;

    public AnalyzeImageResolver(final CameraSession session, final Executor executor, final ImageProxy imageProxy, final Matrix transform, final ImageProxy outputProxy, final Rect cropRect, final Analyzer analyzer) {
        super();

        this.session = session;
        this.executor = executor;

        this.imageProxy = imageProxy;
        this.transform = transform;

        this.outputProxy = outputProxy;
        this.cropRect = cropRect;
        this.analyzer = analyzer;
    }

    @Override
    public final Object resolve(final Completer completer) {
        // The completer goes into the task, so only the task settles it: with an exception if the
        // session is detached, or with null after analysis.
        final Runnable task = new AnalyzeImageTask(this.session, this.imageProxy, this.transform, this.outputProxy, this.cropRect, this.analyzer, completer);

        // The executor decides the thread, and resolve may return before the task runs.
        executor.execute(task);

        // The string is only a label, and the analysis outcome reaches the caller through the
        // completer.
        return "analyzeImage";
    }
}
