/* Stand-in for the Cytoscape 2 host (not the real program): the desktop's menus. */
package cytoscape.view;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class CyMenus {

    private final JMenuBar menuBar = new JMenuBar();
    private final JMenu operationsMenu = new JMenu("Plugins");

    public CyMenus() {
        menuBar.add(operationsMenu);
    }

    public JMenuBar getMenuBar() {
        return menuBar;
    }

    /**
     * The Plugins menu.
     */
    public JMenu getOperationsMenu() {
        return operationsMenu;
    }
}
