/* Stand-in for the Cytoscape 2 host (not the real program): told when the user changes a view's selection. */
package giny.view;

public interface GraphViewChangeListener {

    void graphViewChanged(GraphViewChangeEvent event);
}
