/*
 * Holds one result path for display: its nodes and edges, its p-value, which drives the natural
 * ordering, and view settings such as color and hidden state. The node and edge lists are kept as
 * passed in. Labels are read from the network's current view each time they are built.
 */
package telrabex;

import cytoscape.CyEdge;
import cytoscape.CyNetwork;
import cytoscape.CyNode;
import cytoscape.Cytoscape;
import cytoscape.view.CyNetworkView;

import java.awt.Color;
import java.util.List;

/**
 * One path found by Core: its nodes in path order, its edges, its p-values and how the results
 * panel shows it. The natural ordering is by p-value, smallest first.
 */
public class PathRepresentation implements Comparable<PathRepresentation> {

    private final List<CyEdge> pathEdges;
    private final List<CyNode> pathNodes;
    private final CyNetwork network;
    private int pathNumber;
    private double pathPValue;
    private double pathAdjPValue;
    private Color pathColor;
    private boolean pathHidden = false;

    /**
     * Core passes null for inputPathGroupingEmptyNodes, so no extra nodes are grouped with the
     * path.
     */
    public PathRepresentation(List<CyEdge> inputPathEdges, List<CyNode> inputPathNodes, CyNetwork inputNetwork, List<CyNode> inputPathGroupingEmptyNodes) {
        // Stores the caller's lists themselves, so later changes to them show here.
        pathEdges = inputPathEdges;
        pathNodes = inputPathNodes;
        network = inputNetwork;
    }

    public int compareTo(PathRepresentation other) {
        // Double.compare places NaN after every number; paths with equal p-values compare as 0, so
        // a stable sort keeps their order.
        return Double.compare(pathPValue, other.pathPValue);
    }

    /**
     * The labels of the path's nodes in path order, as their node views show them, joined by ", ".
     */
    public String getPathGroupLabelText() {
        // The view is looked up on each call, so the labels reflect what the view shows at that
        // moment.
        CyNetworkView networkView = Cytoscape.getNetworkView(network.getIdentifier());
        StringBuilder sb = new StringBuilder();
        for (CyNode node : pathNodes) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(networkView.getNodeView(node).getLabel().getText());
        }
        return sb.toString();
    }

    public void setPathNumber(int inputPathNumber) {
        pathNumber = inputPathNumber;
    }

    /**
     * Returns the number set by setPathNumber.
     */
    public int getPathIndex() {
        return pathNumber;
    }

    public void setPathPValue(double inputPValue) {
        pathPValue = inputPValue;
    }

    public double getPathPValue() {
        return pathPValue;
    }

    public void setPathAdjPValue(double inputAdjPValue) {
        pathAdjPValue = inputAdjPValue;
    }

    public void setPathColor(Color inputColor) {
        pathColor = inputColor;
    }

    public void setPathHidden(boolean inputHidden) {
        pathHidden = inputHidden;
    }

    public boolean getPathHidden() {
        return pathHidden;
    }

    public List<CyEdge> getPathEdges() {
        return pathEdges;
    }

    public List<CyNode> getPathNodes() {
        return pathNodes;
    }
}
