package fontcallback;

import android.graphics.Typeface;

/** Told when a text appearance's font has been fetched or could not be. */
public abstract class CloseUtils {
    public abstract void onFontRetrieved(Typeface typeface, boolean synchronous);

    public abstract void onFontRetrievalFailed(int reason);
}
