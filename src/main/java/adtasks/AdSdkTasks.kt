/*
 * Ad SDK glue: a plain holder of an init kind, a context and a completion callback, and a load
 * listener that files a ready full-screen ad in its loader's handler map.
 */
package adtasks

import android.content.Context
import app.ads.scar.ScarAdLoader
import app.ads.scar.WorkerRunnable
import app.scar.LoadListener
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import model.Setting

/** Starts an ad network's SDK and reports when it is ready. */
class SdkInitCallback(val kind: Int, val context: Context?, val callback: InitializationCompleteCallback?)

/** Kinds 4 and 6: keeps a loaded full-screen ad under its placement's key. */
class LoadCallbackAdapter(private val request: Any, val kind: Int) : LoadListener {
    override fun onAdLoaded() {
        // The request must be a WorkerRunnable whose context is a ScarAdLoader and whose payload
        // is a Setting; the setting's key indexes adHandlers, so a second load under the same key
        // replaces the earlier source.
        val runnable = request as WorkerRunnable
        (runnable.context as ScarAdLoader).adHandlers[(runnable.payload as Setting).key] = runnable.source
    }
}
