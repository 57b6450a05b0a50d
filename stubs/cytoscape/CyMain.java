/*
 * Stand-in for the Cytoscape 2 host (not the real program): its start. Loads a network from a SIF
 * file and node attributes from a tab-separated table, creates the plugin class named on the
 * command line and shows the desktop.
 * Usage: CyMain network.sif nodes.tsv plugin.Class
 */
package cytoscape;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import javax.swing.SwingUtilities;

public class CyMain {

    /**
     * Arguments are positional in this stub, while Cytoscape 2's CyMain reads flagged options,
     * such as -N for a network file and -p for a plugin.
     */
    public static void main(final String[] args) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    loadNetwork(new File(args[0]));
                    loadNodeAttributes(new File(args[1]));
                    Class.forName(args[2]).getConstructor().newInstance();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                Cytoscape.getDesktop().setVisible(true);
            }
        });
    }

    /**
     * Each line "A pp B" gives nodes A and B and an edge from A to B whose "interaction" is pp; more
     * names after the interaction give more edges from A. A line with one name is a lone node.
     */
    public static CyNetwork loadNetwork(File sif) throws IOException {
        CyNetwork network = Cytoscape.createNetwork(sif.getName());
        for (String line : Files.readAllLines(sif.toPath())) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 1 && !fields[0].isEmpty()) {
                network.addNode(fields[0]);
            }
            for (int i = 2; i < fields.length; i++) {
                network.addEdge(fields[0], fields[1], fields[i]);
            }
        }
        Cytoscape.getNetworkView(network.getIdentifier()).redrawGraph(false, false);
        return network;
    }

    /**
     * The header names the node column, then the attributes. Each cell is a number, stored as a
     * floating attribute of the row's node; an empty cell stores nothing.
     */
    public static void loadNodeAttributes(File table) throws IOException {
        List<String> lines = Files.readAllLines(table.toPath());
        String[] header = lines.get(0).split("\t");
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split("\t");
            for (int i = 1; i < cells.length && i < header.length; i++) {
                if (!cells[i].trim().isEmpty()) {
                    Cytoscape.getNodeAttributes().setAttribute(cells[0], header[i], Double.valueOf(cells[i].trim()));
                }
            }
        }
    }
}
