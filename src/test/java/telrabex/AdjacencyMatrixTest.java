/*
 * Checks AdjacencyMatrix on small Cytoscape networks. The two-argument constructor treats every
 * edge as undirected with weight 1. The six-argument one looks up each edge's interaction value to
 * choose a type and a weight. Both tests also expect the chosen type to be written into the named
 * edge attribute, and rows and columns follow the order in which nodes were added.
 */
package telrabex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cytoscape.CyNetwork;
import cytoscape.Cytoscape;
import cytoscape.data.CyAttributes;

import org.junit.Test;

public class AdjacencyMatrixTest {

    @Test
    public void undirectedSetsBothDirectionsToOne() {
        CyNetwork network = Cytoscape.createNetwork("adjU");
        network.addNode("uA");
        network.addNode("uB");
        network.addNode("uC");
        network.addEdge("uA", "pp", "uB");
        network.addEdge("uC", "pp", "uB");

        // The edges uA-uB and uC-uB give ones at [0][1], [1][0], [1][2] and [2][1], with uA, uB,
        // uC as rows 0 to 2.
        double[][] m = new AdjacencyMatrix(network, "EDGE_TYPE_DIRECTION").getAdjacencyMatrix();

        assertArrayEquals(new double[] {0, 1, 0}, m[0], 0);
        assertArrayEquals(new double[] {1, 0, 1}, m[1], 0);
        assertArrayEquals(new double[] {0, 1, 0}, m[2], 0);
        // Edge identifiers take the form "source (interaction) target".
        assertEquals("Undirected", Cytoscape.getEdgeAttributes().getAttribute("uC (pp) uB", "EDGE_TYPE_DIRECTION"));
    }

    @Test
    public void directedPutsWeightAtEndRowStartColumn() {
        CyNetwork network = Cytoscape.createNetwork("adjD");
        network.addNode("dA");
        network.addNode("dB");
        network.addNode("dC");
        network.addEdge("dA", "act", "dB");
        network.addEdge("dB", "bind", "dC");
        network.addEdge("dC", "skip", "dA");

        // The act edge (Directed, weight 0.1) from dA to dB puts 0.1 at row dB, column dA. The
        // bind edge (Undirected, weight -2) fills both [1][2] and [2][1]. The skip edge is
        // discarded, so its weight 3 appears nowhere and row 0 stays all zero.
        double[][] m = new AdjacencyMatrix(network, new String[] {"skip", "act", "bind"},
                new String[] {"Discard", "Directed", "Undirected"}, new double[] {3, 0.1, -2},
                "interaction", "dirType").getAdjacencyMatrix();

        assertArrayEquals(new double[] {0, 0, 0}, m[0], 0);
        assertArrayEquals(new double[] {0.1, 0, -2}, m[1], 0);
        assertArrayEquals(new double[] {0, -2, 0}, m[2], 0);
        CyAttributes attrs = Cytoscape.getEdgeAttributes();
        assertEquals("Directed", attrs.getAttribute("dA (act) dB", "dirType"));
        assertEquals("Undirected", attrs.getAttribute("dB (bind) dC", "dirType"));
        assertEquals("Discard", attrs.getAttribute("dC (skip) dA", "dirType"));
    }
}
