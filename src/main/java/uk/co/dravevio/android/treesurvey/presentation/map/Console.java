/*
 * Exposes logging methods that JavaScript in a WebView can call, forwarding each message to
 * Android's Log under the tag "myWebView" at debug, info, error or warn level.
 */
package uk.co.dravevio.android.treesurvey.presentation.map;

import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * Handlers for JavaScript logging to direct to LogCat.
 */
public class Console {
    @JavascriptInterface
    public void log(String tag, String message) {
        // The caller's tag is prefixed to the message, so log("init", "ok") logs "init(): ok".
        Log.d("myWebView", tag + "(): " + message);
    }

    @JavascriptInterface
    public void info(String message) {
        Log.i("myWebView", message);
    }

    @JavascriptInterface
    public void log(String message) {
        Log.d("myWebView", message);
    }

    @JavascriptInterface
    public void error(String message) {
        Log.e("myWebView", message);
    }

    @JavascriptInterface
    public void warn(String message) {
        Log.w("myWebView", message);
    }
}
