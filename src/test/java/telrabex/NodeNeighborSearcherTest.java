/*
 * Checks NodeNeighborSearcher's depth-limited neighbour sets on a small directed graph that has a
 * cycle through b. The as-target sets collect nodes reached by following edges forward from b. The
 * as-source sets collect nodes reached by following edges backward. b itself is left out even
 * though c -> b leads back to it.
 */
package telrabex;

import static org.junit.Assert.assertEquals;

import cytoscape.CyNode;

import java.util.Arrays;
import java.util.HashSet;

import org.jgrapht.Graphs;
import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.DirectedWeightedMultigraph;
import org.junit.Test;

public class NodeNeighborSearcherTest {

    @Test
    public void findsNeighboursWithinDepthAlongEdgeDirection() {
        CyNode e = new CyNode("nE"), a = new CyNode("nA"), b = new CyNode("nB");
        CyNode c = new CyNode("nC"), d = new CyNode("nD");
        DirectedWeightedMultigraph<CyNode, DefaultWeightedEdge> graph =
                new DirectedWeightedMultigraph<CyNode, DefaultWeightedEdge>(DefaultWeightedEdge.class);
        // e -> a -> b -> c -> d, and c -> b closes a cycle through b.
        Graphs.addEdgeWithVertices(graph, e, a);
        Graphs.addEdgeWithVertices(graph, a, b);
        Graphs.addEdgeWithVertices(graph, b, c);
        Graphs.addEdgeWithVertices(graph, c, d);
        Graphs.addEdgeWithVertices(graph, c, b);
        NodeNeighborSearcher searcher = new NodeNeighborSearcher(graph);

        assertEquals(new HashSet<CyNode>(Arrays.asList(c)), searcher.getNodeKthDistanceNeighboursAsTarget(b, 1));
        // Depth 2 adds d through c; the edge c -> b returns to b, which is not counted.
        assertEquals(new HashSet<CyNode>(Arrays.asList(c, d)), searcher.getNodeKthDistanceNeighboursAsTarget(b, 2));
        assertEquals(new HashSet<CyNode>(Arrays.asList(a, c)), searcher.getNodeKthDistanceNeighboursAsSource(b, 1));
        // Backward from b, a and c are at depth 1, and e lies one step before a; b, reached back
        // from c, is excluded.
        assertEquals(new HashSet<CyNode>(Arrays.asList(a, c, e)), searcher.getNodeKthDistanceNeighboursAsSource(b, 2));
    }
}
