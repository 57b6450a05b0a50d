/* Stand-in for the Cytoscape 2 host (not the real program): a network edge from its source to its target. */
package cytoscape;

public class CyEdge {

    private final String identifier;
    private final CyNode source;
    private final CyNode target;

    public CyEdge(String identifier, CyNode source, CyNode target) {
        this.identifier = identifier;
        this.source = source;
        this.target = target;
    }

    public String getIdentifier() {
        return identifier;
    }

    public CyNode getSource() {
        return source;
    }

    public CyNode getTarget() {
        return target;
    }
}
