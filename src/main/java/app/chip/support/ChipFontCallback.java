package app.chip.support;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

import com.google.android.material.internal.TextDrawableHelper.TextDrawableDelegate;
import com.google.android.material.resources.TextAppearanceFontCallback;

import textdraw.TextWidthCache;

/**
 * For kind 0 the owner must be a Chip. For any other kind it must be a TextWidthCache whose
 * delegate is a ChipDrawable.
 */
public final class ChipFontCallback extends TextAppearanceFontCallback {
    public final int kind;
    public final Object owner;

    public ChipFontCallback(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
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
                TextDrawableDelegate delegate = textWidthCache.delegateRef.get();
                if (delegate != null) {
                    ChipDrawable chipDrawable = (ChipDrawable) delegate;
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
                    TextDrawableDelegate delegate = textWidthCache.delegateRef.get();
                    if (delegate != null) {
                        ChipDrawable refreshedDrawable = (ChipDrawable) delegate;
                        refreshedDrawable.onTextSizeChange();
                    }
                    return;
                }
                return;
        }
    }
}
