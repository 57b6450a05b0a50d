/*
 * Stand-in for the Cytoscape 2 host (not the real program): a network of nodes and edges with
 * identifiers and a selection state, only what the plugin and the stand-in's start call.
 */
package cytoscape;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CyNetwork {

    private final String identifier;
    private final Map<String, CyNode> nodes = new LinkedHashMap<String, CyNode>();
    private final Map<String, CyEdge> edges = new LinkedHashMap<String, CyEdge>();
    private final Set<CyNode> selectedNodes = new LinkedHashSet<CyNode>();
    private final Set<CyEdge> selectedEdges = new LinkedHashSet<CyEdge>();

    public CyNetwork(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public CyNode addNode(String id) {
        if (!nodes.containsKey(id)) {
            nodes.put(id, new CyNode(id));
        }
        return nodes.get(id);
    }

    /**
     * Adds the edge "source (interaction) target" once, and stores the interaction as the edge's
     * "interaction" attribute.
     */
    public CyEdge addEdge(String source, String interaction, String target) {
        String id = source + " (" + interaction + ") " + target;
        if (!edges.containsKey(id)) {
            edges.put(id, new CyEdge(id, addNode(source), addNode(target)));
            Cytoscape.getEdgeAttributes().setAttribute(id, "interaction", interaction);
        }
        return edges.get(id);
    }

    public List<CyNode> nodesList() {
        return new ArrayList<CyNode>(nodes.values());
    }

    public List<CyEdge> edgesList() {
        return new ArrayList<CyEdge>(edges.values());
    }

    /**
     * The edges that go from source to target.
     */
    public List<CyEdge> edgesList(CyNode source, CyNode target) {
        List<CyEdge> found = new ArrayList<CyEdge>();
        for (CyEdge edge : edges.values()) {
            if (edge.getSource() == source && edge.getTarget() == target) {
                found.add(edge);
            }
        }
        return found;
    }

    public boolean edgeExists(CyNode source, CyNode target) {
        return !edgesList(source, target).isEmpty();
    }

    public Set<CyNode> getSelectedNodes() {
        return new LinkedHashSet<CyNode>(selectedNodes);
    }

    public Set<CyEdge> getSelectedEdges() {
        return new LinkedHashSet<CyEdge>(selectedEdges);
    }

    public void setSelectedNodeState(Collection<CyNode> inputNodes, boolean state) {
        if (state) {
            selectedNodes.addAll(inputNodes);
        } else {
            selectedNodes.removeAll(inputNodes);
        }
    }

    public void setSelectedEdgeState(Collection<CyEdge> inputEdges, boolean state) {
        if (state) {
            selectedEdges.addAll(inputEdges);
        } else {
            selectedEdges.removeAll(inputEdges);
        }
    }

    public void unselectAllNodes() {
        selectedNodes.clear();
    }

    public void unselectAllEdges() {
        selectedEdges.clear();
    }
}
