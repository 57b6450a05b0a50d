/* Stand-in for the Cytoscape 2 host (not the real program): a change of a view's selection. */
package giny.view;

import java.util.EventObject;

public class GraphViewChangeEvent extends EventObject {

    public GraphViewChangeEvent(Object source) {
        super(source);
    }
}
