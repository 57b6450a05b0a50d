/*
 * Stand-in for the Cytoscape 2 host (not the real program): the host's shared state, with the
 * networks' views, the node and edge attributes, the desktop and the property-change support.
 */
package cytoscape;

import cytoscape.data.CyAttributes;
import cytoscape.view.CyNetworkView;
import cytoscape.view.CytoscapeDesktop;

import java.util.HashMap;
import java.util.Map;

import javax.swing.event.SwingPropertyChangeSupport;

public final class Cytoscape {

    public static final String SESSION_LOADED = "SESSION_LOADED";
    public static final String NETWORK_VIEW_FOCUSED = "NETWORK_VIEW_FOCUSED";

    private static final CyAttributes nodeAttributes = new CyAttributes();
    private static final CyAttributes edgeAttributes = new CyAttributes();
    private static final Map<String, CyNetworkView> networkViews = new HashMap<String, CyNetworkView>();
    private static final CyNetworkView nullNetworkView = new CyNetworkView(new CyNetwork(""));
    private static final SwingPropertyChangeSupport propertyChangeSupport = new SwingPropertyChangeSupport(Cytoscape.class, true);
    private static CytoscapeDesktop desktop;
    private static CyNetwork currentNetwork;

    private Cytoscape() {
    }

    /**
     * Makes a network and its view, shows the view on the desktop and makes both current.
     */
    public static CyNetwork createNetwork(String identifier) {
        // The given name becomes the network's identifier here, while in Cytoscape 2 it is the
        // title and the host makes the identifier.
        currentNetwork = new CyNetwork(identifier);
        CyNetworkView view = new CyNetworkView(currentNetwork);
        networkViews.put(identifier, view);
        getDesktop().setNetworkView(view);
        propertyChangeSupport.firePropertyChange(NETWORK_VIEW_FOCUSED, null, identifier);
        return currentNetwork;
    }

    public static CyNetwork getCurrentNetwork() {
        return currentNetwork;
    }

    /**
     * The null view when the network has no view.
     */
    public static CyNetworkView getNetworkView(String identifier) {
        return networkViews.containsKey(identifier) ? networkViews.get(identifier) : nullNetworkView;
    }

    public static CyNetworkView getNullNetworkView() {
        return nullNetworkView;
    }

    public static CyAttributes getNodeAttributes() {
        return nodeAttributes;
    }

    public static CyAttributes getEdgeAttributes() {
        return edgeAttributes;
    }

    public static synchronized CytoscapeDesktop getDesktop() {
        if (desktop == null) {
            desktop = new CytoscapeDesktop();
        }
        return desktop;
    }

    public static SwingPropertyChangeSupport getSwingPropertyChangeSupport() {
        return propertyChangeSupport;
    }
}
