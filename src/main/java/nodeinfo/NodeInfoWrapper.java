/*
 * Wraps an AccessibilityNodeInfo so that actions are added by NodeAction constant, whose id is
 * passed to the node's addAction.
 */
package nodeinfo;

import android.view.accessibility.AccessibilityNodeInfo;

/** An accessibility node being filled. */
public final class NodeInfoWrapper {
    public final AccessibilityNodeInfo info;

    public NodeInfoWrapper(AccessibilityNodeInfo info) {
        this.info = info;
    }

    public void addAction(NodeAction action) {
        info.addAction(action.id);
    }
}
