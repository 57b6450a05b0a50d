/*
 * Adds a menu item that, when clicked, asks whether the current network is undirected or directed
 * and builds an OptionsPanel for it, then shows that panel as a tab in the west CytoPanel. For a
 * directed network, createDirectedOptionsPanel first collects an edge attribute. For each distinct
 * value of that attribute it then collects a type (Directed, Undirected or Discard) and a weight,
 * and hands these on as parallel arrays. The pluginExists flag is set once a panel is added and
 * blocks further panels until the panel calls setPluginNotExist.
 */
package telrabex;

import cytoscape.CyEdge;
import cytoscape.CyNetwork;
import cytoscape.Cytoscape;
import cytoscape.data.CyAttributes;
import cytoscape.plugin.CytoscapePlugin;
import cytoscape.view.cytopanels.CytoPanelImp;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * The plugin class that Cytoscape creates. Its "TelraBex" item in the Plugins menu opens the
 * options panel on the current network; while that panel is open, the item opens no other.
 */
public class TelraBex extends CytoscapePlugin {

    /**
     * True from the moment a panel is added until setPluginNotExist is called; while it is set,
     * menuItemActionPerformed returns at once.
     */
    private boolean pluginExists = false;

    public TelraBex() {
        JMenuItem menuItem = new JMenuItem("TelraBex");
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                menuItemActionPerformed(evt);
            }
        });
        Cytoscape.getDesktop().getCyMenus().getOperationsMenu().add(menuItem);
    }

    /**
     * Asks whether the network is undirected or directed, then opens the options panel in the west
     * CytoPanel. Cancelling a dialog opens nothing.
     */
    private void menuItemActionPerformed(ActionEvent evt) {
        if (pluginExists) {
            return;
        }
        CyNetwork cyCurrentNetwork = Cytoscape.getCurrentNetwork();
        String[] networkTypes = {"Undirected", "Directed"};
        // showOptionDialog returns the index of the chosen button, 0 for Undirected and 1 for
        // Directed, or JOptionPane.CLOSED_OPTION (-1) when the dialog is closed; in that last case
        // neither branch runs and optionsPanel stays null.
        int networkType = JOptionPane.showOptionDialog(Cytoscape.getDesktop(), "Is the network undirected or directed?", "TelraBex",
                JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, networkTypes, networkTypes[0]);
        OptionsPanel optionsPanel = null;
        if (networkType == 0) {
            optionsPanel = new OptionsPanel(this, cyCurrentNetwork);
        } else if (networkType == 1) {
            optionsPanel = createDirectedOptionsPanel(cyCurrentNetwork);
        }
        // The flag is set only after a panel was really added, so a closed or cancelled dialog
        // lets the next click ask again.
        if (optionsPanel != null) {
            CytoPanelImp ctrlPanel = Cytoscape.getDesktop().getCytoPanel(SwingConstants.WEST);
            ctrlPanel.add("TelraBex", optionsPanel);
            // Selecting the new tab brings it to the front even when the west panel already holds
            // other tabs.
            ctrlPanel.setSelectedIndex(ctrlPanel.indexOfComponent(optionsPanel));
            pluginExists = true;
        }
    }

    /**
     * The user picks an edge attribute, then sets in one dialog the type and the weight of each of
     * its distinct values on the network's edges. Returns null when a dialog is cancelled.
     */
    private OptionsPanel createDirectedOptionsPanel(CyNetwork cyCurrentNetwork) {
        CyAttributes cyEdgeAttrs = Cytoscape.getEdgeAttributes();
        // The choices come from getAttributeNames; closing the dialog returns null.
        Object selectedEdgeAttribute = JOptionPane.showInputDialog(Cytoscape.getDesktop(), "Edge attribute:", "TelraBex",
                JOptionPane.QUESTION_MESSAGE, null, cyEdgeAttrs.getAttributeNames(), null);
        if (selectedEdgeAttribute == null) {
            return null;
        }
        // A TreeSet drops duplicates and sorts the string forms, so each value gets one row in a
        // fixed order; for example, edges with pp, pd, pp give the rows pd, pp. Edges without the
        // attribute add nothing.
        Set<String> values = new TreeSet<String>();
        for (CyEdge edge : cyCurrentNetwork.edgesList()) {
            Object value = cyEdgeAttrs.getAttribute(edge.getIdentifier(), selectedEdgeAttribute.toString());
            if (value != null) {
                values.add(value.toString());
            }
        }
        String[] attrValues = values.toArray(new String[0]);
        JComboBox[] typeComboBoxes = new JComboBox[attrValues.length];
        JSpinner[] weightSpinners = new JSpinner[attrValues.length];
        // Zero rows and three columns let the grid grow one row per value: label, type box, weight
        // spinner.
        JPanel edgeTypesPanel = new JPanel(new GridLayout(0, 3));
        for (int i = 0; i < attrValues.length; i++) {
            typeComboBoxes[i] = new JComboBox(new String[]{"Directed", "Undirected", "Discard"});
            // The weight starts at 1.0 and steps by 0.1, with no minimum or maximum, so zero and
            // negative weights can be entered.
            weightSpinners[i] = new JSpinner(new SpinnerNumberModel(1.0, null, null, 0.1));
            edgeTypesPanel.add(new JLabel(attrValues[i]));
            edgeTypesPanel.add(typeComboBoxes[i]);
            edgeTypesPanel.add(weightSpinners[i]);
        }
        if (JOptionPane.showConfirmDialog(Cytoscape.getDesktop(), edgeTypesPanel, "Edge types and weights",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return null;
        }
        // The selections are read only after OK. Index i of attrValues, edgeType and edgeWeight
        // describes the same attribute value, and the OptionsPanel constructor receives the three
        // as parallel arrays.
        String[] edgeType = new String[attrValues.length];
        double[] edgeWeight = new double[attrValues.length];
        for (int i = 0; i < attrValues.length; i++) {
            edgeType[i] = typeComboBoxes[i].getSelectedItem().toString();
            // A SpinnerNumberModel holds Number values, so the value is read through Number.
            edgeWeight[i] = ((Number) weightSpinners[i].getValue()).doubleValue();
        }
        return new OptionsPanel(this, cyCurrentNetwork, attrValues, edgeType, edgeWeight, selectedEdgeAttribute.toString());
    }

    /**
     * Called when the options panel's Cancel closes it, so the next use opens a new one.
     */
    public void setPluginNotExist() {
        pluginExists = false;
    }
}
