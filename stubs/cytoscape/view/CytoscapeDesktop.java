/*
 * Stand-in for the Cytoscape 2 host (not the real program): the desktop window, with the menus, a
 * west and an east panel, and the current network's view in the middle.
 */
package cytoscape.view;

import cytoscape.view.cytopanels.CytoPanelImp;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.SwingConstants;

public class CytoscapeDesktop extends JFrame {

    private final CyMenus cyMenus = new CyMenus();
    private final CytoPanelImp westPanel = new CytoPanelImp();
    private final CytoPanelImp eastPanel = new CytoPanelImp();
    private CyNetworkView networkView;

    public CytoscapeDesktop() {
        super("Cytoscape");
        setJMenuBar(cyMenus.getMenuBar());
        add(westPanel, BorderLayout.WEST);
        add(eastPanel, BorderLayout.EAST);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(1200, 800);
    }

    public CyMenus getCyMenus() {
        return cyMenus;
    }

    /**
     * SwingConstants.WEST or SwingConstants.EAST.
     */
    public CytoPanelImp getCytoPanel(int compassDirection) {
        // Any direction but WEST gives the east panel here, while Cytoscape 2 also has a south
        // panel.
        return compassDirection == SwingConstants.WEST ? westPanel : eastPanel;
    }

    public void setNetworkView(CyNetworkView view) {
        if (networkView != null) {
            remove(networkView);
        }
        networkView = view;
        add(view, BorderLayout.CENTER);
        validate();
    }
}
