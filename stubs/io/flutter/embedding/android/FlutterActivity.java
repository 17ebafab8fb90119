/*
 * Stand-in for the Flutter embedding's FlutterActivity: creates the engine, lets the subclass configure
 * it (the base adds the app's pub plugins, as Flutter's generated registrant does), attaches the
 * plugins to this activity, passes permission results to them and tears the engine down with the
 * activity. It shows no Flutter UI.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.webviewflutter.WebViewFlutterPlugin;

/** An activity that hosts one FlutterEngine. */
public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.flutterEngine = new FlutterEngine(this);
        this.configureFlutterEngine(this.flutterEngine);
        this.flutterEngine.attachToActivity(this);
    }

    /** Where the subclass registers its channels and plugins; the base registers the pub plugins the app reaches. */
    public void configureFlutterEngine(final FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new WebViewFlutterPlugin());
    }

    public FlutterEngine getFlutterEngine() {
        return this.flutterEngine;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (this.flutterEngine != null) this.flutterEngine.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        if (this.flutterEngine != null) this.flutterEngine.destroy();
        super.onDestroy();
    }
}
