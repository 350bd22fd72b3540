/*
 * Presents a Chip to accessibility services as virtual views: id 0 for the chip body, which is
 * always listed, and id 1 for the close icon, which is listed only when it is shown.
 * addVirtualViewIds decides which ids exist, and populateNodeInfo fills one node per id. Only id 1
 * gets a real description, real bounds, the primary action and the chip's enabled state.
 */
package app.chip.support;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

import java.util.ArrayList;

import nodeinfo.NodeAction;
import nodeinfo.NodeInfoWrapper;

import touchhelper.VirtualViewHelper;

public final class ChipAccessibilityHelper extends VirtualViewHelper {
    public final Chip chip;

    /**
     * hostChip goes to the base helper, while chip is the one whose icon, text and drawable are
     * read.
     */
    public ChipAccessibilityHelper(Chip chip, Chip hostChip) {
        super(hostChip);
        this.chip = chip;
    }

    @Override // touchhelper.VirtualViewHelper
    public final void addVirtualViewIds(ArrayList arrayList) {
        boolean closeIconClickable = false;
        // Virtual view 0, the chip body, is always listed. View 1, the close icon, is listed only
        // when the chip has a close icon and its drawable shows it.
        arrayList.add(0);
        Rect rect = new Rect();
        Chip chip = this.chip;
        if (chip.getCloseIcon() != null) {
            ChipDrawable chipDrawable = (ChipDrawable) chip.getChipDrawable();
            if (chipDrawable != null && chipDrawable.isCloseIconVisible()) {
                closeIconClickable = true;
            }
            if (closeIconClickable) {
                arrayList.add(1);
            }
        }
    }

    @Override // touchhelper.VirtualViewHelper
    public final void populateNodeInfo(int virtualViewId, NodeInfoWrapper node) {
        AccessibilityNodeInfo accessibilityNodeInfo = node.info;
        CharSequence str = "";
        // Every id but 1, the body included, gets an empty description and an empty Rect.
        if (virtualViewId != 1) {
            accessibilityNodeInfo.setContentDescription("");
            accessibilityNodeInfo.setBoundsInParent(new Rect());
            return;
        }
        Chip chip = this.chip;
        // An explicit close icon description wins. Otherwise a string resource is formatted with
        // the chip text, or with an empty string when the text is null or empty, and the result is
        // trimmed.
        CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
        if (closeIconContentDescription != null) {
            accessibilityNodeInfo.setContentDescription(closeIconContentDescription);
        } else {
            CharSequence text = chip.getText();
            Context context = chip.getContext();
            if (!TextUtils.isEmpty(text)) {
                str = text;
            }
            accessibilityNodeInfo.setContentDescription(context.getString(2131951883, str).trim());
        }
        accessibilityNodeInfo.setBoundsInParent(closeIconBounds(chip));
        node.addAction(NodeAction.PRIMARY_ACTION);
        accessibilityNodeInfo.setEnabled(chip.isEnabled());
    }

    /** Where the chip's close icon answers touches, in the chip's coordinates. */
    private static Rect closeIconBounds(Chip chip) {
        android.graphics.RectF bounds = new android.graphics.RectF();
        ChipDrawable chipDrawable = (ChipDrawable) chip.getChipDrawable();
        // Without a ChipDrawable the RectF stays empty. round moves each edge to the nearest
        // integer, so a left of 10.4 and a right of 20.6 become 10 and 21.
        if (chipDrawable != null) chipDrawable.getCloseIconTouchBounds(bounds);
        Rect rect = new Rect();
        bounds.round(rect);
        return rect;
    }
}
