/* Stand-in for the Cytoscape 2 host (not the real program): an edge's view, with its paint and width. */
package giny.view;

import cytoscape.CyEdge;

import java.awt.Color;
import java.awt.Paint;

public class EdgeView {

    private final CyEdge edge;
    private final Label label = new Label("");
    private Paint unselectedPaint = Color.DARK_GRAY;
    private float strokeWidth = 1f;

    public EdgeView(CyEdge edge) {
        this.edge = edge;
    }

    public CyEdge getEdge() {
        return edge;
    }

    public Label getLabel() {
        return label;
    }

    public Paint getUnselectedPaint() {
        return unselectedPaint;
    }

    public void setUnselectedPaint(Paint paint) {
        unselectedPaint = paint;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }
}
