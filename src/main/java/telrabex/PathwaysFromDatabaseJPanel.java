/*
 * Swing list that shows every pathway of the given database units, one entry per unit and pathway,
 * and turns list selections into node selections in the results panel's network. The constructor
 * fills the list model and listedPathways in the same order. The selection handler relies on that
 * order to map selected indices back to pathways.
 */
package telrabex;

import cytoscape.Cytoscape;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The "Database pathways" tab: one list entry per pathway of the given units, showing the unit's
 * small molecule, concentration and cell line and the pathway's gene symbols. Selecting entries
 * selects their genes in the network.
 */
public class PathwaysFromDatabaseJPanel extends JPanel {

    private ResultsPanel resultsPanel; // panel whose network is selected
    private List<PathwayDB> listedPathways = new ArrayList<PathwayDB>(); // entry i of the list shows listedPathways.get(i)
    private JList<String> jPathwayList;

    public PathwaysFromDatabaseJPanel(List<UnitDBForResults> units, ResultsPanel resultsPanel) {
        this.resultsPanel = resultsPanel;
        DefaultListModel<String> listModel = new DefaultListModel<String>();
        for (UnitDBForResults unit : units) {
            for (PathwayDB pathway : unit.getPathways()) {
                // Added in step with the list model, so the indices match; a pathway held by two
                // units gets two entries.
                listedPathways.add(pathway);
                // A unit with molecule M, concentration 5 and cell C, and a pathway with symbols A
                // and B, shows as "M, 5, C: A, B".
                listModel.addElement(unit.getUnitSmallMolecule() + ", " + unit.getUnitConcentration() + ", "
                        + unit.getUnitCell() + ": " + String.join(", ", pathway.getPathwayNodesSymbol()));
            }
        }
        jPathwayList = new JList<String>(listModel);
        jPathwayList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jPathwayList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                jPathwayListSelectionChanged(e);
            }
        });
        setLayout(new BorderLayout());
        add(new JScrollPane(jPathwayList), BorderLayout.CENTER);
    }

    /**
     * Selects the nodes labelled with a symbol or an Entrez ID of a selected pathway. Like the unit
     * table, it only adds to the selection. Events while the selection is still adjusting, or
     * when it is empty, are ignored.
     */
    private void jPathwayListSelectionChanged(ListSelectionEvent ewt) {
        // Skips the intermediate events of a drag and the event sent when the selection is
        // cleared.
        if (ewt.getValueIsAdjusting() || jPathwayList.isSelectionEmpty()) {
            return;
        }
        // A set, so genes shared by several selected pathways are passed once.
        Set<String> labels = new HashSet<String>();
        for (int i : jPathwayList.getSelectedIndices()) {
            labels.addAll(listedPathways.get(i).getPathwayNodesSymbol());
            labels.addAll(listedPathways.get(i).getPathwayNodesEntrez());
        }
        resultsPanel.setNodesSelectedByLabel(labels);
        // Redraws the network's view so that the new selection shows.
        Cytoscape.getNetworkView(resultsPanel.cyNetwork.getIdentifier()).redrawGraph(true, true);
    }
}
