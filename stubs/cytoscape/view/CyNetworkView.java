/*
 * Stand-in for the Cytoscape 2 host (not the real program): a network's view. The renderer is not
 * rebuilt: the view lists the nodes and the edges by label, each edge in its view's paint and bold
 * when wider than 1. Selecting rows selects them in the network, and redrawGraph shows the
 * network's selection in the lists.
 */
package cytoscape.view;

import cytoscape.CyEdge;
import cytoscape.CyNetwork;
import cytoscape.CyNode;

import giny.view.EdgeView;
import giny.view.GraphViewChangeEvent;
import giny.view.GraphViewChangeListener;
import giny.view.NodeView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CyNetworkView extends JPanel {

    private final CyNetwork network;
    private final Map<CyNode, NodeView> nodeViews = new HashMap<CyNode, NodeView>();
    private final Map<CyEdge, EdgeView> edgeViews = new HashMap<CyEdge, EdgeView>();
    private final List<GraphViewChangeListener> listeners = new ArrayList<GraphViewChangeListener>();
    private final JList nodeList = new JList();
    private final JList edgeList = new JList();
    private boolean redrawing = false;

    public CyNetworkView(CyNetwork network) {
        super(new GridLayout(1, 2));
        this.network = network;
        add(new JScrollPane(nodeList));
        add(new JScrollPane(edgeList));
        nodeList.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                return super.getListCellRendererComponent(list, getNodeView((CyNode) value).getLabel().getText(), index, isSelected, cellHasFocus);
            }
        });
        edgeList.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                CyEdge edge = (CyEdge) value;
                EdgeView edgeView = getEdgeView(edge);
                String text = getNodeView(edge.getSource()).getLabel().getText() + " -> " + getNodeView(edge.getTarget()).getLabel().getText();
                super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
                setForeground((Color) edgeView.getUnselectedPaint());
                setFont(getFont().deriveFont(edgeView.getStrokeWidth() > 1 ? Font.BOLD : Font.PLAIN));
                return this;
            }
        });
        nodeList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!redrawing && !e.getValueIsAdjusting()) {
                    CyNetworkView.this.network.setSelectedNodeState(CyNetworkView.this.network.nodesList(), false);
                    CyNetworkView.this.network.setSelectedNodeState(nodeList.getSelectedValuesList(), true);
                    fireGraphViewChanged();
                }
            }
        });
        edgeList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!redrawing && !e.getValueIsAdjusting()) {
                    CyNetworkView.this.network.setSelectedEdgeState(CyNetworkView.this.network.edgesList(), false);
                    CyNetworkView.this.network.setSelectedEdgeState(edgeList.getSelectedValuesList(), true);
                    fireGraphViewChanged();
                }
            }
        });
    }

    public NodeView getNodeView(CyNode node) {
        if (!nodeViews.containsKey(node)) {
            nodeViews.put(node, new NodeView(node));
        }
        return nodeViews.get(node);
    }

    public EdgeView getEdgeView(CyEdge edge) {
        if (!edgeViews.containsKey(edge)) {
            edgeViews.put(edge, new EdgeView(edge));
        }
        return edgeViews.get(edge);
    }

    public boolean nodeSelectionEnabled() {
        // Always true in this stub, which has no way to turn selection off, unlike Cytoscape 2's
        // view, where it can be disabled.
        return true;
    }

    public boolean edgeSelectionEnabled() {
        return true;
    }

    public void addGraphViewChangeListener(GraphViewChangeListener listener) {
        listeners.add(listener);
    }

    public void removeGraphViewChangeListener(GraphViewChangeListener listener) {
        listeners.remove(listener);
    }

    private void fireGraphViewChanged() {
        for (GraphViewChangeListener listener : listeners) {
            listener.graphViewChanged(new GraphViewChangeEvent(this));
        }
    }

    /**
     * Shows the network's nodes, edges and selection as they are now.
     */
    public void redrawGraph(boolean layout, boolean vizmap) {
        // Both flags are ignored in this stub, while in Cytoscape 2 true asks for a layout and for
        // the visual style to be applied.
        redrawing = true;
        showSelection(nodeList, network.nodesList(), network.getSelectedNodes());
        showSelection(edgeList, network.edgesList(), network.getSelectedEdges());
        redrawing = false;
    }

    private void showSelection(JList list, List<?> items, Collection<?> selected) {
        list.setListData(items.toArray());
        list.clearSelection();
        for (int i = 0; i < items.size(); i++) {
            if (selected.contains(items.get(i))) {
                list.addSelectionInterval(i, i);
            }
        }
        list.repaint();
    }
}
