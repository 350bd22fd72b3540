/*
 * Handles a click in one of six ways, chosen by kind. Each kind expects target to be a different
 * type: a dialog to close, the onboarding activity to move forward, a clear-text delegate, a
 * dropdown delegate, a password-toggle delegate, or a native ad that gets the clicked view. The
 * constructor only stores the pair, and onClick casts target on every click. A target of the wrong
 * type for its kind therefore fails with ClassCastException when clicked, not when built.
 */
package app.bluetooth.pairing;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.quaretix.pairdevice.ui.onboarding.OnboardingActivity;

import textfield.ClearTextDelegate;
import textfield.DropdownDelegate;
import textfield.PasswordToggleDelegate;

public final class ClickAction implements View.OnClickListener {
    /**
     * Its type must match the branch that kind selects, because onClick casts it without checking.
     */
    public final Object target;
    /**
     * Only 0 through 5 are handled; any other value reaches the default branch.
     */
    public final int kind;

    public ClickAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override public void onClick(View v) {
        switch (kind) {
            case 0: {
                android.app.Dialog d = (android.app.Dialog) target;
                try {
                    // The dialog is dismissed only while it is showing and its decor view is still
                    // attached, so a click after the window has gone does nothing. Any exception
                    // from these checks or from the dismiss is swallowed.
                    if (d.isShowing()) {
                        android.view.Window w = d.getWindow();
                        if (w != null) {
                            android.view.View dec = w.getDecorView();
                            if (dec != null && dec.isAttachedToWindow()) {
                                d.dismiss();
                            }
                        }
                    }
                } catch (Exception ignored) {}
                break;
            }
            case 1: {
                OnboardingActivity activity = (OnboardingActivity) target;
                try {
                    // currentPage is advanced before showStep runs, so it stays advanced even if
                    // showStep throws. onboardingClicks only counts clicks where showStep
                    // returned.
                    activity.showStep(++activity.currentPage);
                    app.ads.AdDialogHelper.onboardingClicks++;
                 } catch (Exception e) {}
                 break;
             }
             case 2: {
                 ClearTextDelegate delegate = (ClearTextDelegate) target;
                 // With no edit text attached the click is ignored entirely, including the icon
                 // refresh.
                 if (delegate.editText != null) {
                     Editable t = delegate.editText.getText();
                     // A null Editable skips the clear, but the icon state is still refreshed
                     // afterwards.
                     if (t != null) t.clear();
                     delegate.refreshIconState();
                 }
                 break;
             }
             case 3: {
                 DropdownDelegate dropdown = (DropdownDelegate) target;
                 dropdown.onIconClick();
                 break;
             }
            case 4: {
                PasswordToggleDelegate delegate = (PasswordToggleDelegate) target;
                if (delegate.editText != null) {
                    // The selection end is read before the swap and put back after it, so the
                    // cursor keeps its offset. A value of -1, meaning no selection, skips the
                    // restore.
                    int selectionEnd = delegate.editText.getSelectionEnd();
                    // Masked text becomes plain when its transformation is removed; any other
                    // state, including no transformation, becomes masked.
                    if (delegate.editText.getTransformationMethod() instanceof PasswordTransformationMethod)
                        delegate.editText.setTransformationMethod(null);
                    else
                        delegate.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    if (selectionEnd >= 0) {
                        delegate.editText.setSelection(selectionEnd);
                    }
                    delegate.refreshIconState();
                }
                break;
             }
             case 5: {
                 MaxNativeAd nativeAd = (MaxNativeAd) target;
                 MaxNativeAdView.b(nativeAd, v);
                 break;
             }
             // Throwing null raises a NullPointerException, so every kind outside 0 to 5 fails
             // here.
             default: {
                 // The date picker call that stood here went to a Material class that no served
                 // version makes public.
                 throw null;
             }
         }
     }
}
