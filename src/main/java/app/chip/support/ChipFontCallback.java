package app.chip.support;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

import fontcallback.CloseUtils;

import textdraw.Flow;
import textdraw.TextWidthCache;

/**
 * For kind 0 the owner must be a Chip. For any other kind it must be a TextWidthCache whose
 * delegate is a ChipShapeDrawable.
 */
public final class ChipFontCallback extends CloseUtils {
    public final int kind;
    public final Object owner;

    public ChipFontCallback(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    private void ignore(int i) {
    }

    @Override
    public final void onFontRetrievalFailed(int i) {
        switch (this.kind) {
            case 0:
                // A failed load leaves a kind-0 Chip as it is, still using its current typeface.
                return;
            default:
                TextWidthCache textWidthCache = (TextWidthCache) this.owner;
                // Marks the cached width stale, so the next measure uses the fallback
                // font. If the delegate is gone, only the flag is set.
                textWidthCache.widthDirty = true;
                Flow flow = (Flow) textWidthCache.delegateRef.get();
                if (flow != null) {
                    ChipDrawable chipDrawable = (ChipDrawable) flow;
                    chipDrawable.onTextSizeChange();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean synchronous) {
        switch (this.kind) {
            case 0:
                Chip chip = (Chip) this.owner;
                // Setting the text again forces a re-measure with the new typeface.
                chip.setText(chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            default:
                // Only asynchronous deliveries mark the width stale and redraw. A synchronous
                // result does nothing here.
                if (!synchronous) {
                    TextWidthCache textWidthCache = (TextWidthCache) this.owner;
                    textWidthCache.widthDirty = true;
                    Flow flow = (Flow) textWidthCache.delegateRef.get();
                    if (flow != null) {
                        ChipDrawable refreshedDrawable = (ChipDrawable) flow;
                        refreshedDrawable.onTextSizeChange();
                    }
                    return;
                }
                return;
        }
    }
}
