/*
 * Builds the weighted adjacency matrix of a Cytoscape network and, as a side effect, records each
 * edge's type in an edge attribute. One constructor makes every edge undirected with weight 1. The
 * other maps each edge's value of a chosen attribute to a type and a weight through three parallel
 * arrays. Both index nodes by their position in nodesList(), so rows and columns line up with any
 * other array built from that list.
 */
package telrabex;

import cytoscape.CyEdge;
import cytoscape.CyNetwork;
import cytoscape.CyNode;
import cytoscape.Cytoscape;
import cytoscape.data.CyAttributes;

import java.util.Arrays;
import java.util.List;

/**
 * Adjacency matrix of a network, with rows and columns in the order of its nodesList(). Column j
 * is an edge's start and row i its end, so an edge from node j to node i sets [i][j].
 */
public class AdjacencyMatrix {
    /**
     * Square, with a side equal to the node count; entries for node pairs without an edge stay 0
     * from the allocation.
     */
    private final double[][] adjacencyMatrix;

    /**
     * Treats every edge as undirected with weight 1, and writes "Undirected" to each edge's type
     * attribute.
     * @param network the network whose edges are read
     * @param edgeTypeAttr name of the edge attribute that receives each edge's type
     */
    public AdjacencyMatrix (CyNetwork network, String edgeTypeAttr) {
        List<CyNode> nodes = network.nodesList();
        CyAttributes cyEdgeAttrs = Cytoscape.getEdgeAttributes();
        adjacencyMatrix = new double[nodes.size()][nodes.size()];

        for (CyEdge edge : network.edgesList()) {
            // indexOf scans the node list, so each edge costs time linear in the node count.
            int start = nodes.indexOf(edge.getSource());
            int end = nodes.indexOf(edge.getTarget());
            // Writing both entries keeps the matrix symmetric; a self-loop writes the same
            // diagonal entry twice.
            adjacencyMatrix[end][start] = 1;
            adjacencyMatrix[start][end] = 1;
            cyEdgeAttrs.setAttribute(edge.getIdentifier(), edgeTypeAttr, "Undirected");
        }
    }

    /**
     * Looks up each edge's value of the selected attribute in attrValues and takes the type and
     * the weight at the same index. "Directed" sets [end][start] to the weight, "Undirected" sets
     * both directions, "Discard" sets nothing. The weight is stored as given. When several edges
     * give the same entry, the last one in edgesList() order is kept.
     * @param network the network whose edges are read
     * @param attrValues the values of the selected attribute
     * @param edgeType the type, "Directed", "Undirected" or "Discard", of each value
     * @param edgeWeight the weight of each value
     * @param selectedEdgeAttribute the edge attribute whose value is looked up
     * @param edgeTypeAttr name of the edge attribute that receives each edge's type
     */
    public AdjacencyMatrix (CyNetwork network, String[] attrValues, String[] edgeType,
            double[] edgeWeight, String selectedEdgeAttribute, String edgeTypeAttr) {
        List<CyNode> nodes = network.nodesList();
        // attrValues, edgeType and edgeWeight are parallel: index k of each describes the same
        // attribute value.
        List<String> values = Arrays.asList(attrValues);
        CyAttributes cyEdgeAttrs = Cytoscape.getEdgeAttributes();
        adjacencyMatrix = new double[nodes.size()][nodes.size()];

        for (CyEdge edge : network.edgesList()) {
            int start = nodes.indexOf(edge.getSource());
            int end = nodes.indexOf(edge.getTarget());
            // The attribute value is compared in its string form, so attrValues must hold every
            // edge's value in that form.
            int k = values.indexOf(cyEdgeAttrs.getAttribute(edge.getIdentifier(), selectedEdgeAttribute).toString());

            if (edgeType[k].equals("Directed")) {
                adjacencyMatrix[end][start] = edgeWeight[k];
            }
            else if (edgeType[k].equals("Undirected")) {
                adjacencyMatrix[end][start] = edgeWeight[k];
                adjacencyMatrix[start][end] = edgeWeight[k];
            }
            // The type is written for every edge, Discard included, so the attribute records how
            // each edge was used.
            cyEdgeAttrs.setAttribute(edge.getIdentifier(), edgeTypeAttr, edgeType[k]);
        }
    }

    /**
     * Give access to the adjacency matrix
     */
    public double[][] getAdjacencyMatrix () {
        // The field itself is returned, so writes by a caller change this matrix.
        return adjacencyMatrix;
    }
}
