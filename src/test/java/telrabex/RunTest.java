/*
 * Drives whole runs on the example network. loadExample reads the SIF network and the node
 * expression table. go tags a source and a target, or a target neighbourhood, selects the two
 * sample groups and presses GO on the event thread. run then waits for a results panel in the west
 * CytoPanel. The tests check the ranked paths and the table of a run, Stop and a second GO during
 * a run, a run whose samples do not vary, and a run on a directed neighbourhood.
 */
package telrabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cytoscape.CyEdge;
import cytoscape.CyMain;
import cytoscape.CyNetwork;
import cytoscape.CyNode;
import cytoscape.Cytoscape;
import cytoscape.data.CyAttributes;
import cytoscape.view.cytopanels.CytoPanelImp;

import java.awt.Color;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.junit.Test;

/**
 * GO on the example network, from the options panel through Core to the results panel.
 */
public class RunTest {

    /** Loads the example network and node table as the host's start does. */
    static CyNetwork loadExample() throws Exception {
        CyNetwork network = CyMain.loadNetwork(new File("examples/network.sif"));
        CyMain.loadNodeAttributes(new File("examples/expression.tsv"));
        return network;
    }

    static CyNode node(CyNetwork network, String id) {
        for (CyNode node : network.nodesList()) {
            if (node.getIdentifier().equals(id)) {
                return node;
            }
        }
        // Fails with the missing identifier as the message.
        throw new AssertionError(id);
    }

    static List<String> ids(Collection<CyNode> nodes) {
        List<String> ids = new ArrayList<String>();
        for (CyNode node : nodes) {
            ids.add(node.getIdentifier());
        }
        return ids;
    }

    /**
     * Tags the source, and the target or else a target neighbourhood of the given depth, selects
     * the control and the treated samples, presses GO and returns the results panel of the run.
     */
    static ResultsPanel run(final OptionsPanel panel, final CyNetwork network, final String source, final String target, final int depth) throws Exception {
        go(panel, network, source, target, depth, new String[]{"ctrl1", "ctrl2", "ctrl3"}, new String[]{"treat1", "treat2", "treat3"});
        final CytoPanelImp west = Cytoscape.getDesktop().getCytoPanel(SwingConstants.WEST);
        // go emptied the west panel first, so the first tab to appear is taken as this run's
        // results panel.
        Gui.waitFor(() -> west.getTabCount() > 0);
        return (ResultsPanel) west.getComponentAt(0);
    }

    /** As run, with these two samples, up to GO, on an emptied west panel. */
    static void go(final OptionsPanel panel, final CyNetwork network, final String source, final String target, final int depth,
            final String[] sample1, final String[] sample2) throws Exception {
        final CytoPanelImp west = Cytoscape.getDesktop().getCytoPanel(SwingConstants.WEST);
        Gui.onEdt(() -> {
            // Emptying the west panel removes earlier results panels, so a new tab can only come
            // from this run.
            west.removeAll();
            network.setSelectedNodeState(Collections.singletonList(node(network, source)), true);
            // The first "Tag selected nodes/edges" button tags the source and the second tags the
            // target.
            Gui.button(panel, "Tag selected nodes/edges", 0).doClick();
            // Unselecting here keeps the source node out of the target tag.
            network.unselectAllNodes();
            if (target == null) {
                // The second combo box lists depths from 1, so depth d is at index d - 1; the
                // second "Neighborhood" button tags the target neighbourhood.
                Gui.find(panel, JComboBox.class).get(1).setSelectedIndex(depth - 1);
                Gui.button(panel, "Neighborhood", 1).doClick();
            } else {
                network.setSelectedNodeState(Collections.singletonList(node(network, target)), true);
                Gui.button(panel, "Tag selected nodes/edges", 1).doClick();
            }
            Gui.select(Gui.find(panel, JList.class).get(0), sample1);
            Gui.select(Gui.find(panel, JList.class).get(1), sample2);
            Gui.button(panel, "GO", 0).doClick();
        });
    }

    @Test
    public void goBetweenTaggedNodesRanksTheirPathsInTheResultsTable() throws Exception {
        CyNetwork network = loadExample();
        // The constructor with only the plugin and the network is the one TelraBex uses for an
        // undirected network.
        OptionsPanel panel = new OptionsPanel(new TelraBex(), network);
        ResultsPanel results = run(panel, network, "EGFR", "TP53", 0);

        List<PathRepresentation> paths = results.pathRepresentationList;
        // the shortest path has 6 edges; with 2 more allowed, the path through GRB2 and SOS1 joins
        assertEquals(2, paths.size());
        for (int i = 0; i < paths.size(); i++) {
            PathRepresentation path = paths.get(i);
            List<String> ids = ids(path.getPathNodes());
            assertEquals("EGFR", ids.get(0));
            assertEquals("TP53", ids.get(ids.size() - 1));
            // MDM2 misses a value, so it is cut from the network
            assertFalse(ids.contains("MDM2"));
            assertEquals(ids.size() - 1, path.getPathEdges().size());
            assertEquals(i + 1, path.getPathIndex());
            assertTrue(path.getPathPValue() > 0 && path.getPathPValue() < 1);
        }
        assertTrue(paths.get(0).getPathPValue() <= paths.get(1).getPathPValue());
        JTable table = Gui.find(results, JTable.class).get(0);
        assertEquals(2, table.getRowCount());
        // Column 1 shows the path's node identifiers, joined by commas in path order.
        assertEquals("EGFR, PIK3CA, KRAS, RAF1, MAP2K1, MAPK1, TP53", table.getValueAt(0, 1));
        CyEdge first = paths.get(0).getPathEdges().get(0);
        // The first path's edges are painted black.
        assertEquals(Color.BLACK, Cytoscape.getNetworkView(network.getIdentifier()).getEdgeView(first).getUnselectedPaint());
    }

    @Test
    public void stopAfterAFinishedRunStopsTheNextRun() throws Exception {
        CyNetwork network = loadExample();
        final OptionsPanel panel = new OptionsPanel(new TelraBex(), network);
        run(panel, network, "EGFR", "TP53", 0);
        final CytoPanelImp west = Cytoscape.getDesktop().getCytoPanel(SwingConstants.WEST);
        Gui.onEdt(() -> {
            west.removeAll();
            west.add("TelraBex", panel);
            // the run waits at its first Cytoscape.getDesktop() until Stop has been pressed
            synchronized (Cytoscape.class) {
                Gui.button(panel, "GO", 0).doClick();
                Gui.button(panel, "Stop", 0).doClick();
            }
        });
        // An empty task queued after the clicks waits until every event-thread job queued before
        // it has run, so the checks see the state after Stop.
        Gui.onEdt(() -> { });
        // After Stop, the options panel is again the only west tab and no results panel is added,
        // with GO and Cancel enabled.
        assertEquals(1, west.getTabCount());
        assertEquals(panel, west.getComponentAt(0));
        assertTrue(Gui.button(panel, "Cancel", 0).isEnabled());
        assertTrue(Gui.button(panel, "GO", 0).isEnabled());
    }

    @Test
    public void goAgainDuringARunLeavesThatRunToStop() throws Exception {
        final CyNetwork network = loadExample();
        final OptionsPanel panel = new OptionsPanel(new TelraBex(), network);
        run(panel, network, "EGFR", "TP53", 0);
        // Reflection reads the private core field, so the first run's Core can be captured before
        // the second GO.
        Field core = OptionsPanel.class.getDeclaredField("core");
        core.setAccessible(true);
        Core first;
        // the run waits at its first Cytoscape.getDesktop() until Stop has been pressed
        synchronized (Cytoscape.class) {
            Gui.onEdt(() -> Gui.button(panel, "GO", 0).doClick());
            first = (Core) core.get(panel);
            Gui.onEdt(() -> {
                // tagging the target anew enables GO during the run
                Gui.button(panel, "Tag selected nodes/edges", 1).doClick();
                network.setSelectedNodeState(Collections.singletonList(node(network, "TP53")), true);
                Gui.button(panel, "Tag selected nodes/edges", 1).doClick();
                Gui.button(panel, "GO", 0).doClick();
                Gui.button(panel, "Stop", 0).doClick();
            });
        }
        // Stop pressed after the second GO is expected to leave the first run cancelled.
        assertTrue(first.isCancelled());
    }

    @Test
    public void samplesThatDoNotVaryEndTheRunWithItsMessageAndTheHostGoesOn() throws Exception {
        CyNetwork network = loadExample();
        CyAttributes attributes = Cytoscape.getNodeAttributes();
        for (CyNode node : network.nodesList()) {
            // ctrl1 and treat1 are each copied into two equal columns, so each chosen group holds
            // two identical samples.
            for (String sample : new String[]{"ctrl1", "treat1"}) {
                Object value = attributes.getAttribute(node.getIdentifier(), sample);
                attributes.setAttribute(node.getIdentifier(), sample + "a", value);
                attributes.setAttribute(node.getIdentifier(), sample + "b", value);
            }
        }
        OptionsPanel panel = new OptionsPanel(new TelraBex(), network);
        // The answering thread clicks OK on the message dialog the failing run shows.
        Thread answer = Gui.answer("OK");
        go(panel, network, "EGFR", "TP53", 0, new String[]{"ctrl1a", "ctrl1b"}, new String[]{"treat1a", "treat1b"});
        answer.join();
        final JProgressBar progressBar = Gui.find(panel, JProgressBar.class).get(0);
        // The progress bar text turns to "Error!" when the run ends this way.
        Gui.waitFor(() -> "Error!".equals(progressBar.getString()));
        Gui.onEdt(() -> { });
        // No results panel is added, and GO is enabled again.
        assertEquals(0, Cytoscape.getDesktop().getCytoPanel(SwingConstants.WEST).getTabCount());
        assertTrue(Gui.button(panel, "GO", 0).isEnabled());
    }

    @Test
    public void goOnADirectedNeighbourhoodFollowsEdgeTypes() throws Exception {
        CyNetwork network = loadExample();
        OptionsPanel panel = new OptionsPanel(new TelraBex(), network,
                new String[]{"pd", "pp"}, new String[]{"Discard", "Directed"}, new double[]{1, 1}, "interaction");
        // A null target with depth 2 tags a neighbourhood of depth 2 around the second tag's
        // selection instead of a single target.
        ResultsPanel results = run(panel, network, "MAP2K1", null, 2);

        // RAF1 is upstream, and the pd edge from MAPK1 to TP53 is discarded
        assertEquals(1, results.pathRepresentationList.size());
        PathRepresentation path = results.pathRepresentationList.get(0);
        assertEquals(Arrays.asList("MAP2K1", "MAPK1"), ids(path.getPathNodes()));
        // The path's edges must equal the network's edges between MAP2K1 and MAPK1, in the order
        // edgesList gives them.
        assertEquals(network.edgesList(node(network, "MAP2K1"), node(network, "MAPK1")), path.getPathEdges());
    }
}
