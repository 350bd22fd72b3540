package textdraw;

import java.lang.ref.WeakReference;

/** Caches the width of a drawable's text until it is marked dirty. */
public final class TextWidthCache {
    public boolean widthDirty = true;
    public final WeakReference<Flow> delegateRef;

    public TextWidthCache(Flow delegate) {
        this.delegateRef = new WeakReference<>(delegate);
    }
}
