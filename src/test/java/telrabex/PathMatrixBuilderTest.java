/*
 * Checks PathMatrixBuilder on a six-node graph. Each row of the path matrix is one path from the
 * start to the end, and each node column holds that node's 1-based position on the path, or 0.
 * After the end node come a limit on the number of paths and a number of edges allowed beyond the
 * shortest path. Parallel edges are expected to yield a path only once, and an unreachable end is
 * expected to give null.
 */
package telrabex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cytoscape.CyNetwork;
import cytoscape.CyNode;
import cytoscape.Cytoscape;

import java.util.List;

import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.DirectedWeightedMultigraph;
import org.junit.Test;

public class PathMatrixBuilderTest {

    /** Nodes pS, pA, pB, pC, pT, pX in this order, pX unconnected. */
    private CyNetwork network;
    private DirectedWeightedMultigraph<CyNode, DefaultWeightedEdge> graph;

    private List<CyNode> build() {
        network = Cytoscape.createNetwork("paths");
        for (String id : new String[] {"pS", "pA", "pB", "pC", "pT", "pX"}) {
            network.addNode(id);
        }
        // The order of nodesList fixes the matrix columns: pS, pA, pB, pC, pT, pX.
        List<CyNode> n = network.nodesList();
        graph = new DirectedWeightedMultigraph<CyNode, DefaultWeightedEdge>(DefaultWeightedEdge.class);
        for (CyNode node : n) {
            graph.addVertex(node);
        }
        // S -> A -> T twice over (parallel S -> A), S -> B -> C -> T, and T -> S.
        int[][] edges = {{0, 1}, {0, 1}, {1, 4}, {0, 2}, {2, 3}, {3, 4}, {4, 0}};
        for (int[] edge : edges) {
            graph.addEdge(n.get(edge[0]), n.get(edge[1]));
        }
        return n;
    }

    @Test
    public void listsDistinctPathsWithinSlackShortestFirstUpToLimit() {
        List<CyNode> n = build();

        // With no extra edges allowed, only S -> A -> T (two edges) qualifies, and the parallel S
        // -> A edges give it once.
        int[][] shortest = new PathMatrixBuilder(network, graph, n.get(0), n.get(4), 10, 0).getPathMatrix();
        assertEquals(1, shortest.length);
        assertArrayEquals(new int[] {1, 2, 0, 0, 3, 0}, shortest[0]);

        // One extra edge admits S -> B -> C -> T (three edges), listed after the shorter path.
        int[][] withSlack = new PathMatrixBuilder(network, graph, n.get(0), n.get(4), 10, 1).getPathMatrix();
        assertEquals(2, withSlack.length);
        assertArrayEquals(new int[] {1, 2, 0, 0, 3, 0}, withSlack[0]);
        assertArrayEquals(new int[] {1, 0, 2, 3, 4, 0}, withSlack[1]);

        // A limit of 1 keeps only the first of the two paths.
        assertEquals(1, new PathMatrixBuilder(network, graph, n.get(0), n.get(4), 1, 1).getPathMatrix().length);
    }

    @Test
    public void pathMatrixIsNullWhenEndUnreachable() {
        List<CyNode> n = build();

        // pX has no edges, so no path reaches it even with two extra edges allowed.
        assertNull(new PathMatrixBuilder(network, graph, n.get(0), n.get(5), 10, 2).getPathMatrix());
    }
}
