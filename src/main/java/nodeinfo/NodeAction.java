/*
 * Pairs each action with its AccessibilityNodeInfo id; the one constant here is the click action.
 */
package nodeinfo;

/** An accessibility action a node offers. */
public enum NodeAction {
    PRIMARY_ACTION(android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK);

    public final int id;

    NodeAction(int id) {
        this.id = id;
    }
}
