/* Stand-in for the Cytoscape 2 host (not the real program): a network node, only what the plugin calls. */
package cytoscape;

public class CyNode {

    private final String identifier;

    public CyNode(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
