/* Stand-in for the Cytoscape 2 host (not the real program): a side panel of the desktop, holding tabs. */
package cytoscape.view.cytopanels;

import javax.swing.JTabbedPane;

public class CytoPanelImp extends JTabbedPane {
}
