/* Stand-in for the Cytoscape 2 host (not the real program): a node's view, labelled with its identifier. */
package giny.view;

import cytoscape.CyNode;

public class NodeView {

    private final CyNode node;
    private final Label label;

    public NodeView(CyNode node) {
        this.node = node;
        label = new Label(node.getIdentifier());
    }

    public CyNode getNode() {
        return node;
    }

    public Label getLabel() {
        return label;
    }
}
