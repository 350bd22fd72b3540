/*
 * Tracks whether a text drawable's measured width needs recomputing, holding the drawable's
 * delegate only weakly.
 */
package textdraw;

import com.google.android.material.internal.TextDrawableHelper.TextDrawableDelegate;

import java.lang.ref.WeakReference;

/** Caches the width of a drawable's text until it is marked dirty. */
public final class TextWidthCache {
    public boolean widthDirty = true;
    /**
     * Weak so the cache never keeps the delegate alive; get() returns null once the delegate is
     * collected.
     */
    public final WeakReference<TextDrawableDelegate> delegateRef;

    public TextWidthCache(TextDrawableDelegate delegate) {
        this.delegateRef = new WeakReference<>(delegate);
    }
}
