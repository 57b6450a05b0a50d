/*
 * Computes network-aware two-class test statistics and p-values for gene paths. The constructor
 * normalizes both adjacency matrices, inverts I - W for each class, and estimates the class means
 * mu_k. It then estimates the two variance components by matching the observed residual sums to
 * their expected values, and keeps everything in fields. calculatepValues reads those fields for
 * each path row and forms a t statistic from the class contrast of the path's influence-weighted
 * means. It stores p-values and ranks, which the getters return until the next call or
 * clearResults.
 */
package telrabex;

import java.util.Arrays;
import java.util.Comparator;

import org.apache.commons.math3.distribution.TDistribution;
import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.LUDecomposition;
import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.RealVector;
import org.apache.commons.math3.linear.SingularValueDecomposition;

/**
 * Network-based gene set analysis: tests whether the mean expression of a path's nodes differs
 * between two classes of samples, taking the network into account.
 * A sample of class k is modelled as y = L_k (mu_k + g) + e, with the influence matrix
 * L_k = (I - W_k)^-1, g ~ N(0, s_g^2 I) and e ~ N(0, s_e^2 I). Everything that does not depend
 * on the path is computed once by the constructor.
 */
public final class NetGSA {
    /**
     * Caps the number of rows tested per call, whatever the length of the path matrix.
     */
    private final int maxPathNumber;
    /**
     * Per class (index 0 for class 1, 1 for class 2): I - W_k, its inverse L_k, the estimated
     * mu_k and the number of samples n_k.
     */
    private final RealMatrix[] iMinusW = new RealMatrix[2];
    private final RealMatrix[] influence = new RealMatrix[2];
    private final RealVector[] mu = new RealVector[2];
    private final int[] sampleNumber = new int[2];
    /**
     * s_g^2 and s_e^2, each clamped to at least 0; at least one is positive once the constructor
     * returns.
     */
    private final double varianceG;
    private final double varianceE;
    /**
     * Student's t with n - 2 degrees of freedom, n being the number of samples in both classes.
     */
    private final TDistribution tDistribution;
    /**
     * Null until calculatepValues runs, and again after clearResults.
     */
    private double[] pValues;
    private double[] pValuesSequentialRanking;

    /**
     * Precomputes the model of both classes and estimates the two variances by the method of
     * moments. No input array is changed.
     * @param adjMatrix1 adjacency matrix of class 1, [i][j] being the weight of the edge from j to i
     * @param adjMatrix2 adjacency matrix of class 2, in the same convention
     * @param expressionMatrix a row per node, a column per sample
     * @param classIndicator the class, 1 or 2, of each column of expressionMatrix
     * @param maxPathNumber at most this many rows of a path matrix are tested
     * @throws Exception if the sizes do not match, a class has no sample or the samples do not vary
     */
    public NetGSA (double[][] adjMatrix1, double[][] adjMatrix2, double[][] expressionMatrix,
            int[] classIndicator, int maxPathNumber) throws Exception {
        this.maxPathNumber = maxPathNumber;
        // p is the number of nodes; both adjacency matrices must be p by p.
        int p = expressionMatrix.length;
        checkSquare(adjMatrix1, p, 1);
        checkSquare(adjMatrix2, p, 2);
        for (double[] row : expressionMatrix) {
            if (row.length != classIndicator.length) {
                throw new Exception("The expression matrix has " + row.length + " samples in a row but "
                        + classIndicator.length + " class labels.");
            }
        }

        RealMatrix expression = MatrixUtils.createRealMatrix(expressionMatrix);
        // The two sides of the moment equations: the sums of |r|^2 and of |(I - W_k) r|^2, and
        // the coefficients of s_g^2 and s_e^2 in each.
        double residualSum = 0;
        double transformedResidualSum = 0;
        double[][] coefficients = new double[2][2];

        for (int k = 0; k < 2; k++) {
            RealMatrix w = MatrixUtils.createRealMatrix(k == 0 ? adjMatrix1 : adjMatrix2);
            // Each matrix is scaled by 1 / (1 + largest absolute row sum), so every row's absolute
            // sum falls below 1. For a largest sum of 3 the factor is 1/4 and no row exceeds 0.75,
            // so I - W is strictly diagonally dominant and therefore invertible by the LU
            // decomposition below.
            double maxRowSum = 0;
            for (int i = 0; i < p; i++) {
                maxRowSum = Math.max(maxRowSum, w.getRowVector(i).getL1Norm());
            }
            w = w.scalarMultiply(1 / (1 + maxRowSum));
            iMinusW[k] = MatrixUtils.createRealIdentityMatrix(p).subtract(w);
            influence[k] = new LUDecomposition(iMinusW[k]).getSolver().getInverse();

            int n = 0;
            RealVector mean = new ArrayRealVector(p);
            for (int j = 0; j < classIndicator.length; j++) {
                if (classIndicator[j] == k + 1) {
                    mean = mean.add(expression.getColumnVector(j));
                    n++;
                }
            }
            if (n == 0) {
                throw new Exception("Class " + (k + 1) + " has no sample.");
            }
            mean.mapDivideToSelf(n);
            sampleNumber[k] = n;
            // The class mean is L_k mu_k plus noise, so multiplying it by I - W_k estimates mu_k.
            mu[k] = iMinusW[k].operate(mean);

            for (int j = 0; j < classIndicator.length; j++) {
                if (classIndicator[j] == k + 1) {
                    // Residuals are taken around the class's own mean, which uses up one degree of
                    // freedom per class; hence the n - 1 factors below.
                    RealVector residual = expression.getColumnVector(j).subtract(mean);
                    residualSum += residual.dotProduct(residual);
                    RealVector transformed = iMinusW[k].operate(residual);
                    transformedResidualSum += transformed.dotProduct(transformed);
                }
            }

            // The squared Frobenius norm of M is the trace of M M^T. With residual r = L(g - gbar)
            // + (e - ebar), the expected sum of |r|^2 over a class is (n - 1)(s_g^2 tr(L L^T) +
            // s_e^2 p). Applying I - W swaps the roles and gives (n - 1)(s_g^2 p + s_e^2 tr((I -
            // W)(I - W)^T)). The coefficients add these terms over both classes.
            double influenceTrace = Math.pow(influence[k].getFrobeniusNorm(), 2);
            double iMinusWTrace = Math.pow(iMinusW[k].getFrobeniusNorm(), 2);
            coefficients[0][0] += (n - 1) * influenceTrace;
            coefficients[0][1] += (n - 1) * p;
            coefficients[1][0] += (n - 1) * p;
            coefficients[1][1] += (n - 1) * iMinusWTrace;
        }

        // The singular value decomposition also gives the least-squares solution of smallest norm
        // when the two equations coincide, as they do for a network without edges.
        RealVector variances = new SingularValueDecomposition(new Array2DRowRealMatrix(coefficients))
                .getSolver().solve(new ArrayRealVector(new double[] {residualSum, transformedResidualSum}));
        // Negative solutions of the moment equations are clamped to 0, since a variance cannot be
        // negative.
        varianceG = Math.max(variances.getEntry(0), 0);
        varianceE = Math.max(variances.getEntry(1), 0);
        // With both at 0, every path's variance below would be 0 and its t statistic would divide
        // by zero.
        if (varianceG == 0 && varianceE == 0) {
            throw new Exception("The samples do not vary within the classes, so no p-value can be computed.");
        }

        // With 5 and 4 samples, for example, the statistic has 7 degrees of freedom.
        tDistribution = new TDistribution(sampleNumber[0] + sampleNumber[1] - 2);
    }

    /**
     * Throws unless the matrix has p rows of p entries.
     */
    private static void checkSquare (double[][] matrix, int p, int classNumber) throws Exception {
        boolean square = matrix.length == p;
        for (double[] row : matrix) {
            square = square && row.length == p;
        }
        if (!square) {
            throw new Exception("The adjacency matrix of class " + classNumber + " is not " + p + " by " + p
                    + ", the number of rows of the expression matrix.");
        }
    }

    /**
     * Tests each of the first maxPathNumber rows of the path matrix, then ranks them by p-value.
     * @param pathMatrix a row per path, a column per node; entries above 0 mark the path's nodes
     */
    public void calculatepValues (int[][] pathMatrix) throws Exception {
        // A matrix with fewer rows than the cap is tested whole; every row needs p entries, one
        // per node in column order.
        int m = Math.min(pathMatrix.length, maxPathNumber);
        pValues = new double[m];

        for (int r = 0; r < m; r++) {
            // b is the path's 0/1 indicator: positions such as 1, 2, 3 written by
            // PathMatrixBuilder all become 1.
            RealVector b = new ArrayRealVector(pathMatrix[r].length);
            for (int j = 0; j < pathMatrix[r].length; j++) {
                if (pathMatrix[r][j] > 0) {
                    b.setEntry(j, 1);
                }
            }

            double difference = 0;
            double variance = 0;
            for (int k = 0; k < 2; k++) {
                // Node j's total effect on the path's nodes, kept for the path's nodes only.
                RealVector l = influence[k].preMultiply(b).ebeMultiply(b);
                // The estimate l . mu_k equals l^T (I - W_k) times the class mean, so this row
                // vector carries the error term's share of the variance.
                RealVector transformed = iMinusW[k].preMultiply(l);
                // The contrast is class 2 minus class 1, so t is positive when the path's weighted
                // mean is higher in class 2.
                difference += (k == 0 ? -1 : 1) * l.dotProduct(mu[k]);
                // The estimate of l . mu_k has variance (s_g^2 |l|^2 + s_e^2 |l^T (I - W_k)|^2) /
                // n_k; the classes are independent, so their variances add.
                variance += (varianceG * l.dotProduct(l) + varianceE * transformed.dotProduct(transformed))
                        / sampleNumber[k];
            }

            double t = difference / Math.sqrt(variance);
            // Two-sided p-value, twice the lower tail at -|t|: t = 0 gives 1, and t and -t give
            // the same value.
            pValues[r] = 2 * tDistribution.cumulativeProbability(-Math.abs(t));
        }

        // The sort is stable, so equal p-values keep their row order.
        Integer[] order = new Integer[m];
        for (int r = 0; r < m; r++) {
            order[r] = r;
        }
        // For example, p-values 0.3, 0.01, 0.3 sort the indices to 1, 0, 2, so the ranks are 2, 1,
        // 3; tied rows get consecutive ranks rather than a shared one.
        Arrays.sort(order, new Comparator<Integer>() {
            @Override
            public int compare (Integer a, Integer b) {
                return Double.compare(pValues[a], pValues[b]);
            }
        });
        pValuesSequentialRanking = new double[m];
        for (int rank = 0; rank < m; rank++) {
            pValuesSequentialRanking[order[rank]] = rank + 1;
        }
    }

    /**
     * @return the p-values of the last calculatepValues call, in row order
     */
    public double[] getPValues () {
        // The internal array is returned, not a copy.
        return pValues;
    }

    /**
     * @return each row's rank as a double, 1 for the smallest p-value
     */
    public double[] getPVluesSequentialRanking () {
        return pValuesSequentialRanking;
    }

    /**
     * Drops the p-values and the ranks.
     */
    public void clearResults () {
        pValues = null;
        pValuesSequentialRanking = null;
    }
}
