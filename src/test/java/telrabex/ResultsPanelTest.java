/*
 * Tests ResultsPanel, which lists PathRepresentations in a table and colours their edges in the
 * network view. The helpers add nodes and pp edges to a network to build paths, and chain one-edge
 * paths into a panel. The cases cover ordering by p-value, the node label text, deleting rows and
 * refilling the ten-row table, editing a colour through a modal chooser, closing the panel when a
 * session is loaded, and the small-molecule database search with its pathway view.
 */
package telrabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cytoscape.CyEdge;
import cytoscape.CyNetwork;
import cytoscape.CyNode;
import cytoscape.Cytoscape;
import cytoscape.view.cytopanels.CytoPanelImp;

import java.awt.Color;
import java.awt.Paint;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.junit.Test;

public class ResultsPanelTest {

    /** A path of the nodes, through the network's edges between them, with that p-value. */
    private static PathRepresentation path(CyNetwork network, double pValue, String... nodes) {
        List<CyEdge> edges = new ArrayList<CyEdge>();
        List<CyNode> pathNodes = new ArrayList<CyNode>();
        for (int i = 0; i < nodes.length; i++) {
            pathNodes.add(network.addNode(nodes[i]));
            // Consecutive nodes are joined by a pp edge from the earlier node to the later one, so
            // n nodes give n - 1 edges.
            if (i > 0) {
                edges.add(network.addEdge(nodes[i - 1], "pp", nodes[i]));
            }
        }
        PathRepresentation path = new PathRepresentation(edges, pathNodes, network, null);
        path.setPathPValue(pValue);
        return path;
    }

    /** A results panel of n one-edge paths c0-c1, c1-c2, ..., numbered from 1, with p-values rising. */
    private static ResultsPanel panel(int n) {
        CyNetwork network = Cytoscape.createNetwork("chain");
        List<PathRepresentation> paths = new ArrayList<PathRepresentation>();
        for (int i = 0; i < n; i++) {
            // Path i runs from ci to ci+1 with p-value (i + 1) / 100; for example, path 0 gets
            // 0.01 and path 11 gets 0.12, so the list is already in p-value order.
            PathRepresentation path = path(network, (i + 1) / 100.0, "c" + i, "c" + (i + 1));
            path.setPathNumber(i + 1);
            paths.add(path);
        }
        return new ResultsPanel(network, paths);
    }

    private static Paint paint(ResultsPanel panel, int path) {
        // The unselected paint of the path's first edge in the network view is read as the path's
        // colour.
        CyEdge edge = panel.pathRepresentationList.get(path).getPathEdges().get(0);
        return Cytoscape.getNetworkView(panel.cyNetwork.getIdentifier()).getEdgeView(edge).getUnselectedPaint();
    }

    @Test
    public void pathsSortByPValueAndLabelTheirNodesInPathOrder() {
        CyNetwork network = Cytoscape.createNetwork("labels");
        // Paths without nodes differ only in p-value, so Collections.sort orders them by p-value
        // alone.
        List<PathRepresentation> paths = Arrays.asList(path(network, 0.5), path(network, 0.01), path(network, 0.2));
        List<PathRepresentation> sorted = new ArrayList<PathRepresentation>(paths);
        Collections.sort(sorted);
        assertEquals(Arrays.asList(paths.get(1), paths.get(2), paths.get(0)), sorted);

        // L1 is added to the network before the others, so the expected label order L3, L1, L2 can
        // only come from the path, not from the network.
        network.addNode("L1");
        assertEquals("L3, L1, L2", path(network, 0, "L3", "L1", "L2").getPathGroupLabelText());
    }

    @Test
    public void deleteRefillsTheWindowWithTheNextPathsInTheDeletedColours() throws Exception {
        final ResultsPanel panel = panel(12);
        final JTable table = Gui.find(panel, JTable.class).get(0);
        // Twelve paths, but the table shows ten rows.
        assertEquals(10, table.getRowCount());
        Gui.onEdt(() -> {
            table.setRowSelectionInterval(2, 2);
            table.addRowSelectionInterval(5, 5);
            // Rows 2 and 5, which hold paths 3 and 6, are deleted in one click.
            Gui.button(panel, "Delete", 0).doClick();
        });
        List<Object> numbers = new ArrayList<Object>();
        for (int row = 0; row < table.getRowCount(); row++) {
            numbers.add(table.getValueAt(row, 0));
        }
        // Paths 11 and 12 move into the freed places at the end of the table and take over the
        // colours freed by the deletion, cyan in row 8 and magenta in row 9.
        assertEquals(Arrays.asList("1.", "2.", "4.", "5.", "7.", "8.", "9.", "10.", "11.", "12."), numbers);
        assertEquals(Color.CYAN, table.getValueAt(8, 2));
        assertEquals(Color.MAGENTA, table.getValueAt(9, 2));
        // Index 10 of pathRepresentationList is path 11, whose edge now shows cyan.
        assertEquals(Color.CYAN, paint(panel, 10));
        // A deleted path stays in the list, flagged as hidden, and its edges return to the default
        // paint.
        assertTrue(panel.pathRepresentationList.get(2).getPathHidden());
        assertEquals(PathVisualizator.DEFAULT_EDGE_PAINT, paint(panel, 2));
    }

    @Test
    public void aColourEditRecoloursThePathAndCancelKeepsTheColour() throws Exception {
        final ResultsPanel panel = panel(2);
        final JTable table = Gui.find(panel, JTable.class).get(0);
        // The answering thread starts first, because each edit runs inside invokeAndWait and
        // blocks while the chooser is open. The first dialog gets red and OK; the second is also
        // set to red but cancelled, so the red comes from the first edit alone.
        Gui.answer(dialog -> Gui.find(dialog, JColorChooser.class).get(0).setColor(Color.RED), "OK", "Cancel");
        for (int edit = 0; edit < 2; edit++) {
            Gui.onEdt(() -> {
                table.editCellAt(1, 2);
                ((JButton) table.getEditorComponent()).doClick();
            });
        }
        assertEquals(Color.RED, table.getValueAt(1, 2));
        assertEquals(Color.RED, paint(panel, 1));
        // Path 0, which was not edited, keeps its black.
        assertEquals(Color.BLACK, paint(panel, 0));
    }

    @Test
    public void aLoadedSessionClosesThePanelAndRestoresTheDefaultLook() throws Exception {
        final ResultsPanel panel = panel(1);
        final CytoPanelImp west = Cytoscape.getDesktop().getCytoPanel(SwingConstants.WEST);
        // Adding the panel to the west CytoPanel makes its later removal observable.
        Gui.onEdt(() -> west.add("TelraBex-Results", panel));
        assertEquals(Color.BLACK, paint(panel, 0));
        // The event is fired from the test thread and the removal may happen later, so the check
        // waits for it.
        Cytoscape.getSwingPropertyChangeSupport().firePropertyChange(Cytoscape.SESSION_LOADED, null, null);
        Gui.waitFor(() -> west.indexOfComponent(panel) < 0);
        assertEquals(PathVisualizator.DEFAULT_EDGE_PAINT, paint(panel, 0));
        assertFalse(panel.isShowing());
    }

    private static UnitDBForResults unit(String id, String... symbols) {
        // Every Entrez ID is 0, so matching can go only by symbol, here the chain's node names.
        PathwayDB pathway = new PathwayDB(Collections.nCopies(symbols.length, "0"), Arrays.asList(symbols));
        return new UnitDBForResults(id, "sm-" + id, "1 uM", "MCF7", "HG-U133A", Arrays.asList(pathway));
    }

    @Test
    public void aDatabaseSearchListsTheUnitsOfTheSelectedPathsAndSelectsTheirPathways() throws Exception {
        final ResultsPanel panel = panel(3);
        final CyNetwork network = panel.cyNetwork;
        // The panel's paths are c0-c1, c1-c2 and c2-c3. u2 covers c0-c1 (p-value 0.01), u1 covers
        // c1-c2 (0.02), and u3 holds only c3, so it covers none of them.
        panel.database.setSMDDPath(DatabaseTest.writeDatabaseFile(Arrays.asList(
                unit("u1", "c1", "c2"), unit("u2", "c9", "c0", "c1"), unit("u3", "c3"))).getPath());
        final JTable pathTable = Gui.find(panel, JTable.class).get(0);
        final JTable unitTable = Gui.find(panel, JTable.class).get(1);
        Gui.onEdt(() -> {
            pathTable.setRowSelectionInterval(0, 1);
            Gui.button(panel, "Perform small molecule database search", 0).doClick();
            // Clearing the selections leaves only what selecting the unit row itself selects.
            network.unselectAllNodes();
            network.setSelectedEdgeState(network.edgesList(), false);
            unitTable.setRowSelectionInterval(0, 0);
        });
        // u2 holds the path of p-value 0.01, u1 that of 0.02
        assertEquals(2, unitTable.getRowCount());
        assertEquals("sm-u2", unitTable.getValueAt(0, 1));
        assertEquals("sm-u1", unitTable.getValueAt(1, 1));
        // Selecting u2's row selects the nodes and the edge of the path it matched, c0-c1.
        assertEquals(Arrays.asList("c0", "c1"), RunTest.ids(network.getSelectedNodes()));
        assertEquals(panel.pathRepresentationList.get(0).getPathEdges(), new ArrayList<CyEdge>(network.getSelectedEdges()));

        network.unselectAllNodes();
        Gui.onEdt(() -> {
            unitTable.setRowSelectionInterval(1, 1);
            // This opens a "Database pathways" tab in the east CytoPanel; choosing its first entry
            // selects that pathway's nodes, c1 and c2.
            Gui.button(panel, "Show paths from database", 0).doClick();
            CytoPanelImp east = Cytoscape.getDesktop().getCytoPanel(SwingConstants.EAST);
            Gui.find((JComponent) east.getComponentAt(east.indexOfTab("Database pathways")), JList.class).get(0).setSelectedIndex(0);
        });
        assertEquals(Arrays.asList("c1", "c2"), RunTest.ids(network.getSelectedNodes()));

        // Path c2-c3 matches no unit; the dialog expected then is answered with OK, and the unit
        // table ends up empty.
        Gui.answer("OK");
        Gui.onEdt(() -> {
            pathTable.setRowSelectionInterval(2, 2);
            Gui.button(panel, "Perform small molecule database search", 0).doClick();
        });
        assertEquals(0, unitTable.getRowCount());
    }
}
