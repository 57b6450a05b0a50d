/*
 * Checks NetGSA on a fixed case of four genes and eight samples, split into two classes of four.
 * Two pathways are given as path vectors over the genes. The adjacency is laid out as
 * adj[end][start], as AdjacencyMatrix builds it. The tests cover the p-values, that the inputs
 * stay unchanged, the ranking of p-values, and the constructor's rejection of samples that do not
 * vary.
 */
package telrabex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Tests NetGSA on four nodes with the edges 0 -> 1, 2 -> 1 and 2 -> 3; nodes 0 and 1 are about
 * 3 higher in class 2. The expected p-values were computed independently from the model.
 */
public class NetGSATest {
    private static final int[] CLASSES = {1, 1, 1, 1, 2, 2, 2, 2};
    /**
     * A path vector gives each gene its 1-based position on the path and 0 off it, like a
     * PathMatrixBuilder row; PATH_01 runs from gene 0 to gene 1.
     */
    private static final int[] PATH_01 = {1, 2, 0, 0};
    private static final int[] PATH_23 = {0, 0, 1, 2};

    private static double[][] adjacency () {
        double[][] adj = new double[4][4];
        adj[1][0] = 1;
        adj[1][2] = 1;
        // Edge 2 -> 3 carries weight 0.5, so a weight other than 1 enters the model.
        adj[3][2] = 0.5;
        return adj;
    }

    private static double[][] expression () {
        return new double[][] {
            {0.9, 2.0, 1.6, -1.4, 3.4, 4.1, 4.7, 4.5},
            {4.1, 1.4, 2.1, 0.9, 7.2, 7.0, 6.5, 7.0},
            {1.9, 2.0, 0.5, 0.3, 1.2, 1.1, 2.2, -1.4},
            {1.3, 1.9, 2.0, 0.2, 1.2, 0.5, 2.2, 1.6}};
    }

    @Test
    public void pValuesFollowTheModelAndInputsStayUnchanged () throws Exception {
        double[][] adj = adjacency();
        double[][] expr = expression();
        int[] classes = CLASSES.clone();
        // The same matrix is passed as both adjacency arguments.
        NetGSA netGSA = new NetGSA(adj, adj, expr, classes, 10);
        netGSA.calculatepValues(new int[][] {PATH_01, PATH_23});

        double[] p = netGSA.getPValues();
        assertEquals(3.4494306991630095e-4, p[0], 1e-12);
        assertEquals(0.7421956832168135, p[1], 1e-10);
        // Fresh copies from the builders are the expected values, so any write into adj, expr or
        // classes fails these checks.
        assertArrayEquals(adjacency(), adj);
        assertArrayEquals(expression(), expr);
        assertArrayEquals(CLASSES, classes);
    }

    @Test
    public void ranksRunFromOneWithTiesInRowOrder () throws Exception {
        NetGSA netGSA = new NetGSA(adjacency(), adjacency(), expression(), CLASSES, 4);
        // Five paths are given while the last constructor argument is 4, and only four p-values
        // are expected.
        netGSA.calculatepValues(new int[][] {PATH_23, PATH_01, PATH_23, PATH_01, PATH_01});

        assertEquals(4, netGSA.getPValues().length);
        // Rows 1 and 3 are PATH_01, whose p-value is about 3.4e-4, so they take ranks 1 and 2 in
        // row order. Rows 0 and 2 are PATH_23, at about 0.74, and take ranks 3 and 4.
        assertArrayEquals(new double[] {3, 1, 4, 2}, netGSA.getPVluesSequentialRanking(), 0);
    }

    @Test
    public void samplesThatDoNotVaryAreRejected () {
        double[][] expr = new double[4][];
        for (int i = 0; i < 4; i++) {
            // Within each class every sample holds the same value: 1 in class 1 and 2 in class 2.
            expr[i] = new double[] {1, 1, 1, 1, 2, 2, 2, 2};
        }
        try {
            new NetGSA(adjacency(), adjacency(), expr, CLASSES, 10);
            fail();
        }
        catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("do not vary"));
        }
    }
}
