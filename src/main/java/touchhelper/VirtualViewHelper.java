/*
 * Base for describing a host view's virtual children to accessibility: subclasses list the ids
 * currently shown and fill the node for each of those ids.
 */
package touchhelper;

import android.view.View;
import java.util.ArrayList;
import nodeinfo.NodeInfoWrapper;

/** Describes the virtual views of a host view (a chip's text and close icon) to accessibility. */
public abstract class VirtualViewHelper {
    public final View host;

    protected VirtualViewHelper(View host) {
        this.host = host;
    }

    /** Adds the ids of the virtual views currently shown. */
    public abstract void addVirtualViewIds(ArrayList ids);

    /** Fills the node of one virtual view. */
    public abstract void populateNodeInfo(int virtualViewId, NodeInfoWrapper node);
}
