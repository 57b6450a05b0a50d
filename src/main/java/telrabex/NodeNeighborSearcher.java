/*
 * Collects the k-step out- or in-neighbourhood of a node in a directed JGraphT graph of Cytoscape
 * nodes. Both public methods share one level-by-level breadth-first search. For the
 * in-neighbourhood, that search runs on a reversed view of the same graph, so no second graph is
 * built.
 */
package telrabex;

import cytoscape.CyNode;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jgrapht.DirectedGraph;
import org.jgrapht.Graphs;
import org.jgrapht.WeightedGraph;
import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.EdgeReversedGraph;

/**
 * Finds the nodes within a number of directed steps of a node in the network graph.
 */
public class NodeNeighborSearcher {
    private final DirectedGraph<CyNode, DefaultWeightedEdge> graph;

    /**
     * @param inputGraph the network graph, which must be directed
     */
    public NodeNeighborSearcher (WeightedGraph<CyNode, DefaultWeightedEdge> inputGraph) {
        // The cast fails with a ClassCastException when the graph is not a DirectedGraph.
        graph = (DirectedGraph<CyNode, DefaultWeightedEdge>) inputGraph;
    }

    /**
     * The nodes that can be reached from the node in 1 to k steps, the node itself excluded.
     */
    public Set<CyNode> getNodeKthDistanceNeighboursAsTarget (CyNode node, int k) {
        return getNeighboursWithin(graph, node, k);
    }

    /**
     * The nodes from which the node can be reached in 1 to k steps, the node itself excluded.
     */
    public Set<CyNode> getNodeKthDistanceNeighboursAsSource (CyNode node, int k) {
        // EdgeReversedGraph is a view whose edges point the other way, so successors in it are
        // predecessors in the graph.
        return getNeighboursWithin(new EdgeReversedGraph<CyNode, DefaultWeightedEdge>(graph), node, k);
    }

    /**
     * Breadth-first search from the node along outgoing edges, one level per step, in the order
     * the nodes are found.
     */
    private Set<CyNode> getNeighboursWithin (DirectedGraph<CyNode, DefaultWeightedEdge> inputGraph, CyNode node, int k) {
        Set<CyNode> found = new LinkedHashSet<CyNode>();
        List<CyNode> level = new ArrayList<CyNode>();
        level.add(node);

        // A k of 0 or less skips the loop and returns an empty set.
        for (int step = 0; step < k; step++) {
            List<CyNode> nextLevel = new ArrayList<CyNode>();
            for (CyNode current : level) {
                for (CyNode successor : Graphs.successorListOf(inputGraph, current)) {
                    // add returns false for a node already found, so each node is expanded once
                    // and cycles end. The comparison with node keeps the start out even when a
                    // cycle leads back to it: for A→B→C→A and k = 3 from A, the result is B, C.
                    if (successor != node && found.add(successor)) {
                        nextLevel.add(successor);
                    }
                }
            }
            level = nextLevel;
        }

        return found;
    }
}
