/*
 * Changes how path edges are drawn in a network's view: emphasized edges take a path's color and a
 * wider stroke, and default edges go back to dark gray at width 1. All public methods lead into
 * one private method, which restyles the edges and redraws once.
 */
package telrabex;

import cytoscape.CyEdge;
import cytoscape.CyNetwork;
import cytoscape.Cytoscape;
import cytoscape.view.CyNetworkView;

import giny.view.EdgeView;

import java.awt.Color;
import java.awt.Paint;
import java.util.List;

/**
 * Paints the edges of paths in the network's view. An emphasized edge takes the path's color and
 * is drawn wider; a default edge gets back the default paint and width.
 */
public class PathVisualizator {

    static final Color DEFAULT_EDGE_PAINT = Color.DARK_GRAY;
    static final float DEFAULT_EDGE_WIDTH = 1f;
    static final float EMPHASIZED_EDGE_WIDTH = 5f;

    private final CyNetwork network;
    private final CyNetworkView networkView;

    public PathVisualizator(CyNetwork inputNetwork) {
        network = inputNetwork;
        // The view is looked up once, here, so this object keeps working on the view that existed
        // when it was built.
        networkView = Cytoscape.getNetworkView(network.getIdentifier());
    }

    public void setEdgesViewEmphasized(List<CyEdge> inputEdges, Color inputColor) {
        setEdgesView(inputEdges, inputColor, EMPHASIZED_EDGE_WIDTH);
    }

    public void setEdgesViewDefault(List<CyEdge> inputEdges) {
        setEdgesView(inputEdges, DEFAULT_EDGE_PAINT, DEFAULT_EDGE_WIDTH);
    }

    /**
     * Gives every edge of the network the default paint and width.
     */
    public void setDefaultVisualStyle() {
        setEdgesViewDefault(network.edgesList());
    }

    private void setEdgesView(List<CyEdge> inputEdges, Paint inputPaint, float inputWidth) {
        for (CyEdge edge : inputEdges) {
            EdgeView edgeView = networkView.getEdgeView(edge);
            // Only the unselected paint changes, so a selected edge keeps showing the selection
            // color.
            edgeView.setUnselectedPaint(inputPaint);
            edgeView.setStrokeWidth(inputWidth);
        }
        // The graph is redrawn once after all edges are restyled, not once per edge.
        networkView.redrawGraph(false, false);
    }
}
