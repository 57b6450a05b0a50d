/*
 * Enumerates the simple directed paths from one node to another that are at most a given number of
 * edges longer than the shortest. Up to a maximum of them are encoded as the integer matrix whose
 * rows NetGSA tests. The shortest path length bounds the search; the found paths are then sorted
 * by edge count and de-duplicated by node sequence. Each kept path becomes a row of node
 * positions, with columns in nodesList() order. All work happens in the constructor, and the
 * getter only returns the result.
 */
package telrabex;

import cytoscape.CyNetwork;
import cytoscape.CyNode;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jgrapht.DirectedGraph;
import org.jgrapht.GraphPath;
import org.jgrapht.WeightedGraph;
import org.jgrapht.alg.shortestpath.AllDirectedPaths;
import org.jgrapht.alg.shortestpath.DijkstraShortestPath;
import org.jgrapht.graph.AsUnweightedDirectedGraph;
import org.jgrapht.graph.DefaultWeightedEdge;

/**
 * Lists the simple directed paths between two nodes, shortest first, as a path matrix: a row
 * per path and a column per node in the order of the network's nodesList(). A row holds each
 * path node's position in the path, 1 for the start, and 0 for the other nodes.
 */
public class PathMatrixBuilder {
    private int[][] pathMatrix = null;

    /**
     * Keeps the paths whose number of edges is at most the shortest path's plus extraLength. A
     * path is a node sequence, so parallel edges do not repeat it.
     * @param network the network whose nodesList() orders the columns
     * @param inputGraph the network graph, which must be directed
     * @param start the first node of every path
     * @param end the last node of every path
     * @param maxPathNumber at most this many paths are kept
     * @param extraLength the number of edges a path may have beyond the shortest one
     */
    public PathMatrixBuilder (CyNetwork network, WeightedGraph<CyNode, DefaultWeightedEdge> inputGraph,
            CyNode start, CyNode end, int maxPathNumber, int extraLength) {
        // The cast fails with a ClassCastException for an undirected graph.
        DirectedGraph<CyNode, DefaultWeightedEdge> graph = (DirectedGraph<CyNode, DefaultWeightedEdge>) inputGraph;

        // The path matrix stays null when the end cannot be reached.
        GraphPath<CyNode, DefaultWeightedEdge> shortestPath = DijkstraShortestPath.findPathBetween(
                new AsUnweightedDirectedGraph<CyNode, DefaultWeightedEdge>(graph), start, end);
        // shortestPath comes from an unweighted view, so its length is its edge count, the same
        // measure that getAllPaths bounds below.
        if (shortestPath == null) {
            return;
        }

        // The third argument asks for simple paths only and the fourth caps the edge count: with a
        // shortest path of 3 edges and extraLength 1, paths of 3 or 4 edges are listed.
        List<GraphPath<CyNode, DefaultWeightedEdge>> paths = new AllDirectedPaths<CyNode, DefaultWeightedEdge>(graph)
                .getAllPaths(start, end, true, shortestPath.getLength() + extraLength);
        // The sort is stable, so paths of the same length keep the order they were found in.
        Collections.sort(paths, new Comparator<GraphPath<CyNode, DefaultWeightedEdge>>() {
            public int compare(GraphPath<CyNode, DefaultWeightedEdge> a, GraphPath<CyNode, DefaultWeightedEdge> b) {
                // Edge counts are small, so the subtraction cannot overflow.
                return a.getLength() - b.getLength();
            }
        });

        Set<List<CyNode>> pathNodeLists = new LinkedHashSet<List<CyNode>>();
        for (GraphPath<CyNode, DefaultWeightedEdge> path : paths) {
            // The cap is checked before adding, so duplicates do not use it up; a cap of 0 leaves
            // the matrix with no rows.
            if (pathNodeLists.size() == maxPathNumber) {
                break;
            }
            // A second path over the same node sequence, through a parallel edge, is not added
            // again by the set.
            pathNodeLists.add(path.getVertexList());
        }

        List<CyNode> nodes = network.nodesList();
        pathMatrix = new int[pathNodeLists.size()][nodes.size()];
        int row = 0;
        for (List<CyNode> pathNodes : pathNodeLists) {
            for (int position = 0; position < pathNodes.size(); position++) {
                // The path A→C→B puts 1 under A, 2 under C and 3 under B; every other column stays
                // 0.
                pathMatrix[row][nodes.indexOf(pathNodes.get(position))] = position + 1;
            }
            row++;
        }
    }

    /**
     * Give access to the path matrix, null when the end cannot be reached from the start
     */
    public int[][] getPathMatrix () {
        return pathMatrix;
    }
}
