// Stand-in for the Pangle ad SDK (not served by any registry): no Pangle ad is ever shown.
package com.bytedance.sdk.openadsdk.api.open;

public interface PAGAppOpenAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
