/*
 * A Swing panel that gathers the inputs for one analysis run on a Cytoscape network: a source and
 * a target end, two groups of floating-point node attributes as expression samples, and whether
 * the graph is directed. The source and target ends are each either a set of tagged nodes taken
 * from the current selection or a neighborhood of a chosen depth. Each handler recomputes four
 * flags, and GO is enabled only when all four are true. GO builds a Core from this panel and
 * executes it, and progress comes back through setProgressBar. Cancel either stops an unfinished
 * run or detaches the panel from the west CytoPanel and informs telraBex.
 */
package telrabex;

import cytoscape.CyEdge;
import cytoscape.CyNetwork;
import cytoscape.CyNode;
import cytoscape.Cytoscape;
import cytoscape.data.CyAttributes;
import cytoscape.view.CyNetworkView;
import cytoscape.view.cytopanels.CytoPanelImp;

import giny.view.EdgeView;
import giny.view.GraphViewChangeEvent;
import giny.view.GraphViewChangeListener;
import giny.view.NodeView;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class OptionsPanel extends javax.swing.JPanel {

    /**
     * The run started by the last GO. It is null before the first GO and after Stop, and
     * cancelButtonActionPerformed reads it together with finished to choose between stopping and
     * closing.
     */
    private Core core;
    /**
     * Set true only when setProgressBar receives 100, and reset to false on each GO, so a Cancel
     * after a completed run closes the panel instead of stopping.
     */
    private boolean finished = false;
    private CyAttributes cyEdgeAttrs;
    /**
     * Filled by sourceToggleButtonActionPerformed and emptied when that toggle is released;
     * getSourceNodes hands out this same set object, so later clears are seen by any holder.
     */
    private Set<CyNode> sourceNodes = new HashSet<CyNode>();
    /**
     * Filled and emptied by targetToggleButtonActionPerformed in the same way as sourceNodes.
     */
    private Set<CyNode> targetNodes = new HashSet<CyNode>();
    private List<CyEdge> edges = new ArrayList<CyEdge>();
    /**
     * Passed to each Core and told through setPluginNotExist when the panel is closed.
     */
    private final TelraBex telraBex;
    /**
     * The west CytoPanel looked up at construction; Cancel removes this panel from it.
     */
    private CytoPanelImp ctrlPanel;
    private CyAttributes cyNodeAttrs;
    private List<CyNode> nodes = new ArrayList<CyNode>();
    private CyNetwork cyCurrentNetwork;
    private CyNetworkView networkView;
    /**
     * Kept in a field so that the exact instance added to networkView can be removed again on
     * close.
     */
    private GraphViewChangeListener graphViewChangeListener;
    /**
     * True only through the six-argument constructor; it picks the Directed/Undirected summary
     * text and is passed to Core.
     */
    boolean isDWG = false;
    /**
     * These four are assigned only by the six-argument constructor and stay null with the
     * two-argument one; they are only exposed through getters.
     */
    private String[] attrValues;
    private String[] edgeType;
    private double[] edgeWeight;
    private String selectedEdgeAttribute;
    /**
     * Snapshots of the two list selections, taken when GO starts a run; null until the first run.
     */
    private List<Object> selectedSample1Attrs;
    private List<Object> selectedSample2Attrs;
    /**
     * GO becomes enabled only when all four of these flags are true. Each handler re-evaluates the
     * condition with the non-short-circuit & after updating its own flag.
     */
    private boolean sourceSelected = false;
    private boolean targetSelected = false;
    private boolean sample1Selected = false;
    private boolean sample2Selected = false;
    /**
     * True while the matching Neighborhood toggle is pressed, meaning that end is given by a depth
     * rather than by tagged nodes.
     */
    private boolean isSourceNeighborhood = false;
    private boolean isTargetNeighborhood = false;

    /**
     * Undirected setup: isDWG stays false and the edge arrays stay null.
     */
    public OptionsPanel(TelraBex inputTelraBex, CyNetwork inputCyCurrentNetwork) {
        cyCurrentNetwork = inputCyCurrentNetwork;
        telraBex = inputTelraBex;
        initComponentsSuper();
    }

    /**
     * Directed setup: keeps the caller's attribute, type and weight arrays as given and marks the
     * network as directed before the shared initialisation runs.
     */
    public OptionsPanel(TelraBex inputTelraBex,
            CyNetwork inputCyCurrentNetwork, String[] inputAttrValues, String[] inputEdgeType, double[] inputEdgeWeight, String inputSelectedEdgeAttr) {
        cyCurrentNetwork = inputCyCurrentNetwork;
        telraBex = inputTelraBex;
        isDWG = true;
        attrValues = inputAttrValues;
        edgeType = inputEdgeType;
        edgeWeight = inputEdgeWeight;
        selectedEdgeAttribute = inputSelectedEdgeAttr;
        initComponentsSuper();
    }

    /**
     * initComponents must run first because every later step touches the widgets it creates. The
     * lists are then filled, the summary is set, the view is bound and the listeners are attached.
     */
    private void initComponentsSuper() {
        initComponents();

        setOptionsPanelListsAttributes();

        networkLabel.setText(cyCurrentNetwork.getIdentifier());
        networkLabel.setEnabled(true);

        if (isDWG) {
            networkTypeLabel.setText("Directed");
        } else {
            networkTypeLabel.setText("Undirected");
        }


        // The cast assumes the desktop returns its CytoPanelImp implementation for the west side.
        ctrlPanel = (CytoPanelImp) Cytoscape.getDesktop().getCytoPanel(javax.swing.SwingConstants.WEST);
        // The view is looked up by the network identifier, so the network needs a view for the
        // selection calls that follow.
        networkView = Cytoscape.getNetworkView(cyCurrentNetwork.getIdentifier());
        networkView.nodeSelectionEnabled();
        networkView.edgeSelectionEnabled();

        // Clearing both selections here means the first Tag press only picks up what the user
        // selects after the panel opens.
        cyCurrentNetwork.unselectAllNodes();
        cyCurrentNetwork.unselectAllEdges();

        // The listener does nothing on events; it is registered and later removed as a pair.
        graphViewChangeListener = new GraphViewChangeListener() {

            public void graphViewChanged(GraphViewChangeEvent gvce) {
            }
        };
        networkView.addGraphViewChangeListener(graphViewChangeListener);



        // Each list's selection handler also repaints the other list, so that the renderers below
        // can grey out entries picked on the opposite side.
        sample1List.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                sample1ListSelectionChanged(e);
            }
        });


        sample2List.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                sample2ListSelectionChanged(e);
            }
        });


        // Both renderers compare indexes across the two lists, which relies on
        // setOptionsPanelListsAttributes giving them the same data.
        sample1List.setCellRenderer(new sample1ListCellRenderer());
        sample2List.setCellRenderer(new sample2ListCellRenderer());

    }

    /**
     * Updates the Sample1 summary and flag from the current selection of sample1List. A sample
     * counts as chosen only with two or more attributes: selecting just "a" shows "a; " in the
     * label but leaves sample1Selected false and GO disabled.
     */
    public void sample1ListSelectionChanged(ListSelectionEvent e) {
        // The other list is repainted because its renderer greys out indexes selected here.
        sample2List.repaint();
        if (sample1List.isSelectionEmpty()) {
            sample1Label.setEnabled(false);
            sample1Label.setText("Sample1");
            sample1Selected = false;
            goButton.setEnabled(false);
        } else {
            Object[] selectedValues = sample1List.getSelectedValues();
            // Joins the selected attribute names into the label, each followed by "; ", so "a" and
            // "b" give "a; b; ".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < selectedValues.length; i++) {
                sb.append(selectedValues[i].toString()).append("; ");
            }

            sample1Label.setEnabled(true);
            sample1Label.setText(sb.toString());
            if (selectedValues.length > 1) {
                sample1Selected = true;
            } else {
                sample1Selected = false;
            }

            // The same four-flag rule used in every handler decides GO after this sample changes.
            if (sourceSelected & targetSelected & sample1Selected & sample2Selected) {
                goButton.setEnabled(true);
            } else {
                goButton.setEnabled(false);
            }
        }
    }

    /**
     * Mirror of sample1ListSelectionChanged for the second list, with the same rule of at least
     * two attributes and the same GO check.
     */
    public void sample2ListSelectionChanged(ListSelectionEvent e) {
        sample1List.repaint();
        if (sample2List.isSelectionEmpty()) {
            sample2Label.setEnabled(false);
            sample2Label.setText("Sample2");
            sample2Selected = false;
            goButton.setEnabled(false);
        } else {
            Object[] selectedValues = sample2List.getSelectedValues();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < selectedValues.length; i++) {
                sb.append(selectedValues[i].toString()).append("; ");
            }

            sample2Label.setEnabled(true);
            sample2Label.setText(sb.toString());
            if (selectedValues.length > 1) {
                sample2Selected = true;
            } else {
                sample2Selected = false;
            }
            if (sourceSelected & targetSelected & sample1Selected & sample2Selected) {
                goButton.setEnabled(true);
            } else {
                goButton.setEnabled(false);
            }
        }
    }

    /**
     * Lists every node attribute whose type is TYPE_FLOATING and hands the same Vector to both
     * sample lists, so an index refers to the same attribute in either list. It replaces the
     * placeholder items that initComponents installs.
     */
    public void setOptionsPanelListsAttributes() {
        //get node attributes
        cyNodeAttrs = Cytoscape.getNodeAttributes();
        String[] names = cyNodeAttrs.getAttributeNames();
        // v keeps the order in which getAttributeNames returned the names; an attribute of any
        // other type never appears in either list.
        Vector v = new Vector();
        for (int i = 0; i < names.length; i++) {
            if (cyNodeAttrs.getType(names[i]) == CyAttributes.TYPE_FLOATING) {
                v.add(names[i]);
            }
        }
        Arrays.sort(names);
        sample1List.setListData(v);
        sample2List.setListData(v);
    }

    /**
     * Runs when GO starts a run. The network label, both lists, both end labels and GO are
     * disabled, while the toggle buttons and depth boxes are left enabled.
     */
    private void hideComponents() {
        jLabel2.setEnabled(false);
        sample1List.setEnabled(false);
        sample2List.setEnabled(false);
        sourceLabel.setEnabled(false);
        targetLabel.setEnabled(false);
        goButton.setEnabled(false);
        jPanel1.setEnabled(false);
    }

    /**
     * Re-enables GO without checking the four flags; the source and target labels keep whatever
     * state the run left them in.
     */
    private void unhideComponents() {
        jLabel2.setEnabled(true);
        sample1List.setEnabled(true);
        sample2List.setEnabled(true);
        goButton.setEnabled(true);
        jPanel1.setEnabled(true);
    }

    /**
     * The box offers "1" to "6", so index 0 to 5 maps to depth 1 to 6; the default index 2 yields
     * 3. The box is read live, so it may differ from the depth shown in sourceLabel.
     */
    public int getSourceNeighborhoodExplorationDepth() {
        return sourceDepthComboBox.getSelectedIndex() + 1;
    }

    /**
     * Same index-plus-one mapping for the target side, also read live.
     */
    public int getTargetNeighborhoodExplorationDepth() {
        return targetDepthComboBox.getSelectedIndex() + 1;
    }

    public boolean isSourceNeighborhood() {
        return isSourceNeighborhood;
    }

    public boolean isTargetNeighborhood() {
        return isTargetNeighborhood;
    }

    /**
     * Returns the edge view's own label text when it is non-null and passes the comparison;
     * otherwise it builds "Edge(A,B)" from the label texts of the source and target node views in
     * networkView.
     */
    private String getEdgeLabel(EdgeView inputEdgeView) {
        String label;
        if (inputEdgeView.getLabel().getText() != null && inputEdgeView.getLabel().getText() != "") {
            label = inputEdgeView.getLabel().getText();
        } else {
            CyNode tempSource = (CyNode) inputEdgeView.getEdge().getSource();
            CyNode tempTarget = (CyNode) inputEdgeView.getEdge().getTarget();
            label = "Edge(" + networkView.getNodeView(tempSource).getLabel().getText() + "," + networkView.getNodeView(tempTarget).getLabel().getText() + ")";
        }
        return label;
    }

    /**
     * Returns the node view's label text, falling back to the node identifier under the same test
     * used in getEdgeLabel.
     */
    private String getNodeLabel(NodeView inputNodeView) {
        String label;
        if (inputNodeView.getLabel().getText() != null && inputNodeView.getLabel().getText() != "") {
            label = inputNodeView.getLabel().getText();
        } else {
            label = inputNodeView.getNode().getIdentifier();
        }
        return label;
    }

    /**
     * Returns the live field, so it reflects the most recent tagging and is empty after the toggle
     * is released.
     */
    public Set<CyNode> getSourceNodes() {
        return sourceNodes;
    }

    public Set<CyNode> getTargetNodes() {
        return targetNodes;
    }

    /**
     * Null until GO has been pressed with both samples selected.
     */
    public List<Object> getSelectedSample1Attrs() {
        return selectedSample1Attrs;
    }

    public List<Object> getSelectedSample2Attrs() {
        return selectedSample2Attrs;
    }

    public String[] getAttrValues() {
        return attrValues;
    }

    public String[] getEdgeType() {
        return edgeType;
    }

    public double[] getEdgeWeight() {
        return edgeWeight;
    }

    public String getSelectedEdgeAttribute() {
        return selectedEdgeAttribute;
    }

    public void setTargetLabelText(String str) {
        targetLabel.setText(str);
    }

    public void setSourceLabelText(String str) {
        sourceLabel.setText(str);
    }

    /**
     * The value is truncated to int for the bar, so 42.9 shows as 42. setString(null) first
     * restores the bar's default percentage text. Exactly 100 marks the run as finished, so the
     * next Cancel closes the panel. Exactly 0 shows "Error!" and re-enables the inputs but leaves
     * finished false, so Cancel still goes through the stop branch.
     */
    public void setProgressBar(double i) {
        progressBar.setValue((int) i);
        progressBar.setString(null);

        if (i == 100) {
            unhideComponents();
            progressBar.setString("Done!");
            cancelButton.setText("Cancel");
            finished = true;
        }
        if (i == 0) {
            unhideComponents();
            progressBar.setString("Error!");
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jPopupMenu1 = new javax.swing.JPopupMenu();
        jPanel1 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        jPanel16 = new javax.swing.JPanel();
        sourceToggleButton = new javax.swing.JToggleButton();
        jPanel8 = new javax.swing.JPanel();
        sourceNeighborhoodExplorerToggleButton = new javax.swing.JToggleButton();
        jPanel11 = new javax.swing.JPanel();
        sourceDepthLabel = new javax.swing.JLabel();
        sourceDepthComboBox = new javax.swing.JComboBox();
        jPanel12 = new javax.swing.JPanel();
        jPanel15 = new javax.swing.JPanel();
        targetToggleButton = new javax.swing.JToggleButton();
        jPanel13 = new javax.swing.JPanel();
        targetNeighborhoodExplorerToggleButton = new javax.swing.JToggleButton();
        jPanel14 = new javax.swing.JPanel();
        targetDepthLabel = new javax.swing.JLabel();
        targetDepthComboBox = new javax.swing.JComboBox();
        jPanel4 = new javax.swing.JPanel();
        jPanel17 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        sample1List = new javax.swing.JList();
        jPanel6 = new javax.swing.JPanel();
        jScrollPane4 = new javax.swing.JScrollPane();
        sample2List = new javax.swing.JList();
        jPanel18 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel7 = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        networkLabel = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        networkTypeLabel = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        sourceLabel = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        targetLabel = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        sample1Label = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        sample2Label = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel23 = new javax.swing.JPanel();
        progressBar = new javax.swing.JProgressBar();
        jPanel24 = new javax.swing.JPanel();
        cancelButton = new javax.swing.JButton();
        goButton = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.PAGE_AXIS));

        jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.Y_AXIS));

        jPanel9.setBorder(javax.swing.BorderFactory.createTitledBorder("Start of Pathways to Explore"));
        jPanel9.setLayout(new javax.swing.BoxLayout(jPanel9, javax.swing.BoxLayout.Y_AXIS));

        sourceToggleButton.setText("Tag selected nodes/edges");
        sourceToggleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sourceToggleButtonActionPerformed(evt);
            }
        });

        jPanel16.add(sourceToggleButton);

        jPanel9.add(jPanel16);

        jPanel8.setLayout(new javax.swing.BoxLayout(jPanel8, javax.swing.BoxLayout.LINE_AXIS));

        sourceNeighborhoodExplorerToggleButton.setText("Neighborhood");
        sourceNeighborhoodExplorerToggleButton.setActionCommand("Neighborhood exploration");
        sourceNeighborhoodExplorerToggleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sourceNeighborhoodExplorerToggleButtonActionPerformed(evt);
            }
        });

        jPanel8.add(sourceNeighborhoodExplorerToggleButton);

        jPanel11.setLayout(new javax.swing.BoxLayout(jPanel11, javax.swing.BoxLayout.LINE_AXIS));

        sourceDepthLabel.setText("Depth:");
        jPanel11.add(sourceDepthLabel);

        // Depth choices 1 to 6, with index 2 ("3") preselected; the getters add one to the index.
        sourceDepthComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"1", "2", "3", "4", "5", "6"}));
        sourceDepthComboBox.setSelectedIndex(2);
        sourceDepthComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sourceDepthComboBoxActionPerformed(evt);
            }
        });

        jPanel11.add(sourceDepthComboBox);

        jPanel8.add(jPanel11);

        jPanel9.add(jPanel8);

        jPanel3.add(jPanel9);

        jPanel12.setBorder(javax.swing.BorderFactory.createTitledBorder("End of Pathways to Explore"));
        jPanel12.setLayout(new javax.swing.BoxLayout(jPanel12, javax.swing.BoxLayout.Y_AXIS));

        targetToggleButton.setText("Tag selected nodes/edges");
        targetToggleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                targetToggleButtonActionPerformed(evt);
            }
        });

        jPanel15.add(targetToggleButton);

        jPanel12.add(jPanel15);

        jPanel13.setLayout(new javax.swing.BoxLayout(jPanel13, javax.swing.BoxLayout.LINE_AXIS));

        targetNeighborhoodExplorerToggleButton.setText("Neighborhood");
        targetNeighborhoodExplorerToggleButton.setActionCommand("Neighborhood exploration");
        targetNeighborhoodExplorerToggleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                targetNeighborhoodExplorerToggleButtonActionPerformed(evt);
            }
        });

        jPanel13.add(targetNeighborhoodExplorerToggleButton);

        jPanel14.setLayout(new javax.swing.BoxLayout(jPanel14, javax.swing.BoxLayout.LINE_AXIS));

        targetDepthLabel.setText("Depth:");
        jPanel14.add(targetDepthLabel);

        targetDepthComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"1", "2", "3", "4", "5", "6"}));
        targetDepthComboBox.setSelectedIndex(2);
        targetDepthComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                targetDepthComboBoxActionPerformed(evt);
            }
        });

        jPanel14.add(targetDepthComboBox);

        jPanel13.add(jPanel14);

        jPanel12.add(jPanel13);

        jPanel3.add(jPanel12);

        jPanel1.add(jPanel3);

        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Expression", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.TOP));
        jPanel4.setLayout(new java.awt.BorderLayout());

        jPanel17.setLayout(new javax.swing.BoxLayout(jPanel17, javax.swing.BoxLayout.LINE_AXIS));

        jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Sample 1", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.TOP));
        jPanel5.setLayout(new java.awt.BorderLayout());

        // Placeholder items, replaced by setOptionsPanelListsAttributes right after this method
        // returns.
        sample1List.setModel(new javax.swing.AbstractListModel() {
            String[] strings = {"Item 1", "Item 2", "Item 3", "Item 4", "Item 5"};
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jScrollPane3.setViewportView(sample1List);

        jPanel5.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        jPanel17.add(jPanel5);

        jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Sample 2", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.TOP));
        jPanel6.setLayout(new java.awt.BorderLayout());

        sample2List.setModel(new javax.swing.AbstractListModel() {
            String[] strings = {"Item 1", "Item 2", "Item 3", "Item 4", "Item 5"};
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jScrollPane4.setViewportView(sample2List);

        jPanel6.add(jScrollPane4, java.awt.BorderLayout.CENTER);

        jPanel17.add(jPanel6);

        jPanel4.add(jPanel17, java.awt.BorderLayout.CENTER);

        jPanel18.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jLabel1.setText("Hint: hold CTRL for multiple selection");
        jPanel18.add(jLabel1);

        jPanel4.add(jPanel18, java.awt.BorderLayout.SOUTH);

        jPanel1.add(jPanel4);

        jPanel7.setBorder(javax.swing.BorderFactory.createTitledBorder("Summary"));
        jPanel7.setLayout(new java.awt.BorderLayout());

        // Zero rows and two columns, so each caption and its value label form one row in the order
        // they are added.
        jPanel10.setLayout(new java.awt.GridLayout(0, 2));

        jLabel2.setText("Network: ");
        jPanel10.add(jLabel2);

        networkLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        networkLabel.setText("Network");
        jPanel10.add(networkLabel);

        jLabel3.setText("Network Type: ");
        jPanel10.add(jLabel3);

        networkTypeLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        networkTypeLabel.setText("Directed");
        jPanel10.add(networkTypeLabel);

        jLabel6.setText("Source: ");
        jPanel10.add(jLabel6);

        sourceLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        sourceLabel.setText("Source");
        sourceLabel.setEnabled(false);
        jPanel10.add(sourceLabel);

        jLabel7.setText("Target: ");
        jPanel10.add(jLabel7);

        targetLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        targetLabel.setText("Target");
        targetLabel.setEnabled(false);
        jPanel10.add(targetLabel);

        jLabel8.setText("Sample1: ");
        jPanel10.add(jLabel8);

        sample1Label.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        sample1Label.setText("Sampel1");
        sample1Label.setEnabled(false);
        jPanel10.add(sample1Label);

        jLabel10.setText("Sample2: ");
        jPanel10.add(jLabel10);

        sample2Label.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        sample2Label.setText("Sample2");
        sample2Label.setEnabled(false);
        jPanel10.add(sample2Label);

        jPanel7.add(jPanel10, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel7);

        add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel23.setLayout(new java.awt.BorderLayout());

        // The bar stays disabled and without text until GO enables it.
        progressBar.setEnabled(false);
        jPanel23.add(progressBar, java.awt.BorderLayout.CENTER);

        jPanel2.add(jPanel23, java.awt.BorderLayout.CENTER);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        jPanel24.add(cancelButton);

        goButton.setText("GO");
        // GO starts disabled and is turned on only by the four-flag checks or by unhideComponents.
        goButton.setEnabled(false);
        goButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                goButtonActionPerformed(evt);
            }
        });

        jPanel24.add(goButton);

        jPanel2.add(jPanel24, java.awt.BorderLayout.EAST);

        add(jPanel2, java.awt.BorderLayout.SOUTH);

    }

    /**
     * With an active, unfinished run, this stops it and restores the panel. In every other case it
     * removes the panel from the west CytoPanel and tells telraBex that the plugin is gone.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (core != null && finished == false) {
            // After the cancel request the reference is dropped, so a second Cancel takes the
            // close branch.
            core.cancel(true);
            core = null;
            progressBar.setString(null);
            progressBar.setStringPainted(false);
            progressBar.setEnabled(false);
            cancelButton.setText("Cancel");
            // Re-enables the inputs without re-checking the four flags.
            unhideComponents();

        } else {
            // Removing the listener as well leaves the network view without a reference to this
            // panel.
            ctrlPanel.remove(this);
            networkView.removeGraphViewChangeListener(graphViewChangeListener);
            telraBex.setPluginNotExist();
        }

    }

    private void goButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // A toggle can enable GO again during a run; that run stays the one Stop stops.
        if (core != null && !core.isDone()) {
            return;
        }
        // The labels are checked as a guard: sourceLabel reads "Source" only when neither a tagged
        // set nor a neighborhood is active on that side.
        if ("Source".equals(sourceLabel.getText()) || targetLabel.getText() == "Target") {
            JOptionPane.showMessageDialog(Cytoscape.getDesktop(), "Please select Source/Target");
        } else {
            if (sample1List.isSelectionEmpty() || sample2List.isSelectionEmpty()) {
                JOptionPane.showMessageDialog(Cytoscape.getDesktop(), "Please select Expression Samples");
            } else {
                // Fixes the chosen attributes at GO time, so later list clicks do not change the
                // inputs of a running Core.
                selectedSample1Attrs = Arrays.asList(sample1List.getSelectedValues());
                selectedSample2Attrs = Arrays.asList(sample2List.getSelectedValues());

                progressBar.setEnabled(true);
                progressBar.setStringPainted(true);
                cancelButton.setText("Stop");
                // Reset so that Cancel during this run stops it instead of closing the panel.
                finished = false;
                hideComponents();
                // A new Core is built for each run and receives this panel, whose getters expose
                // the tagged nodes, depths and samples.
                core = new Core(telraBex, cyCurrentNetwork, isDWG, this);
                core.execute();
            }
        }
    }

    /**
     * Makes the source end a neighborhood. The label records the depth at click time; for example,
     * index 2 gives "Neighborhood of depth: 3". Tagging on this side and every target neighborhood
     * control are disabled, so both ends cannot be neighborhoods at once. On release, the target
     * neighborhood controls come back only if the target is not tagged.
     */
    private void sourceNeighborhoodExplorerToggleButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (sourceNeighborhoodExplorerToggleButton.isSelected()) {
            // The depth box stays enabled and its handler is empty, so the label is not refreshed
            // if the depth changes afterwards.
            sourceLabel.setText("Neighborhood of depth: " + new Integer(sourceDepthComboBox.getSelectedIndex() + 1).toString());
            sourceLabel.setEnabled(true);
            sourceToggleButton.setEnabled(false);
            targetNeighborhoodExplorerToggleButton.setEnabled(false);
            targetDepthLabel.setEnabled(false);
            targetDepthComboBox.setEnabled(false);
            sourceSelected = true;
            isSourceNeighborhood = true;
        } else {
            sourceLabel.setText("Source");
            sourceLabel.setEnabled(false);
            sourceToggleButton.setEnabled(true);
            targetNeighborhoodExplorerToggleButton.setEnabled(!targetToggleButton.isSelected());
            targetDepthLabel.setEnabled(!targetToggleButton.isSelected());
            targetDepthComboBox.setEnabled(!targetToggleButton.isSelected());
            sourceSelected = false;
            isSourceNeighborhood = false;
        }

        if (sourceSelected & targetSelected & sample1Selected & sample2Selected) {
            goButton.setEnabled(true);
        } else {
            goButton.setEnabled(false);
        }

    }

    /**
     * Intentionally empty; the depth is read through getSourceNeighborhoodExplorationDepth when
     * needed.
     */
    private void sourceDepthComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Mirror of the source neighborhood toggle: it sets the target end to a neighborhood and locks
     * out target tagging and the source neighborhood controls.
     */
    private void targetNeighborhoodExplorerToggleButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (targetNeighborhoodExplorerToggleButton.isSelected()) {
            targetLabel.setText("Neighborhood of depth: " + new Integer(targetDepthComboBox.getSelectedIndex() + 1).toString());
            targetLabel.setEnabled(true);
            targetToggleButton.setEnabled(false);
            sourceNeighborhoodExplorerToggleButton.setEnabled(false);
            sourceDepthLabel.setEnabled(false);
            sourceDepthComboBox.setEnabled(false);
            targetSelected = true;
            isTargetNeighborhood = true;
        } else {
            targetLabel.setText("Target");
            targetLabel.setEnabled(false);
            targetToggleButton.setEnabled(true);
            sourceNeighborhoodExplorerToggleButton.setEnabled(!sourceToggleButton.isSelected());
            sourceDepthLabel.setEnabled(!sourceToggleButton.isSelected());
            sourceDepthComboBox.setEnabled(!sourceToggleButton.isSelected());
            targetSelected = false;
            isTargetNeighborhood = false;
        }

        if (sourceSelected & targetSelected & sample1Selected & sample2Selected) {
            goButton.setEnabled(true);
        } else {
            goButton.setEnabled(false);
        }

    }

    /**
     * Empty, like the source counterpart; getTargetNeighborhoodExplorationDepth reads the box
     * directly.
     */
    private void targetDepthComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Tags the source end from the network's current selection: selected nodes plus both endpoints
     * of each selected edge. For example, selecting node A and edge B–C tags {A, B, C}. If nothing
     * is selected, the toggle is popped back out and the source stays unset.
     */
    private void sourceToggleButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (sourceToggleButton.isSelected()) {
            sourceNodes.clear();
            sourceNodes.addAll(cyCurrentNetwork.getSelectedNodes());
            // endpoints of selected edges are tagged as well
            Iterator<CyEdge> selectedEdgesIterator = cyCurrentNetwork.getSelectedEdges().iterator();
            while (selectedEdgesIterator.hasNext()) {
                CyEdge tempEdge = selectedEdgesIterator.next();
                sourceNodes.add((CyNode) tempEdge.getSource());
                sourceNodes.add((CyNode) tempEdge.getTarget());
            }
            // With a non-empty set, the neighborhood option for this side is disabled, since an
            // end is either tagged or a neighborhood.
            if (!(sourceNodes.isEmpty())) {
                sourceLabel.setText("Tagged nodes/edges");
                sourceLabel.setEnabled(true);
                sourceNeighborhoodExplorerToggleButton.setEnabled(false);
                sourceDepthLabel.setEnabled(false);
                sourceDepthComboBox.setEnabled(false);
                // Marks the edge endpoints as selected too, so the highlighted nodes match the
                // tagged set; the redraw makes this visible.
                cyCurrentNetwork.setSelectedNodeState(sourceNodes, true);
                networkView.redrawGraph(false, true);

                sourceSelected = true;
            } else {
                // Undoes the press so the toggle's visual state matches the empty set.
                sourceToggleButton.setSelected(false);
                sourceSelected = false;
            }
        } else {
            // Releasing the toggle clears the tag. The neighborhood button is re-enabled only when
            // the target neighborhood is not active, because the two neighborhood options exclude
            // each other.
            sourceNodes.clear();
            sourceLabel.setText("Source");
            sourceLabel.setEnabled(false);
            if (targetNeighborhoodExplorerToggleButton.isSelected() == false) {
                sourceNeighborhoodExplorerToggleButton.setEnabled(true);
            } else {
                sourceNeighborhoodExplorerToggleButton.setEnabled(false);
            }
            sourceDepthLabel.setEnabled(true);
            sourceDepthComboBox.setEnabled(true);
            sourceSelected = false;
        }

        if (sourceSelected & targetSelected & sample1Selected & sample2Selected) {
            goButton.setEnabled(true);
        } else {
            goButton.setEnabled(false);
        }

    }

    /**
     * Same tagging logic as the source toggle, applied to targetNodes: selected nodes plus the
     * endpoints of selected edges. An empty result pops the toggle back out.
     */
    private void targetToggleButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (targetToggleButton.isSelected()) {
            targetNodes.clear();
            targetNodes.addAll(cyCurrentNetwork.getSelectedNodes());
            // endpoints of selected edges are tagged as well
            Iterator<CyEdge> selectedEdgesIterator = cyCurrentNetwork.getSelectedEdges().iterator();
            while (selectedEdgesIterator.hasNext()) {
                CyEdge tempEdge = selectedEdgesIterator.next();
                targetNodes.add((CyNode) tempEdge.getSource());
                targetNodes.add((CyNode) tempEdge.getTarget());
            }

            // A non-empty tag disables the target neighborhood controls, keeping tagging and
            // neighborhood exclusive on this side.
            if (!(targetNodes.isEmpty())) {
                targetLabel.setText("Tagged nodes/edges");
                targetLabel.setEnabled(true);
                targetNeighborhoodExplorerToggleButton.setEnabled(false);
                targetDepthLabel.setEnabled(false);
                targetDepthComboBox.setEnabled(false);
                cyCurrentNetwork.setSelectedNodeState(targetNodes, true);
                networkView.redrawGraph(false, true);

                targetSelected = true;
            } else {
                targetToggleButton.setSelected(false);
                targetSelected = false;
            }
        } else {
            // Releasing the toggle clears targetNodes. The neighborhood button returns only when
            // the source neighborhood is not active.
            targetNodes.clear();
            targetLabel.setText("Target");
            targetLabel.setEnabled(false);
            if (sourceNeighborhoodExplorerToggleButton.isSelected() == false) {
                targetNeighborhoodExplorerToggleButton.setEnabled(true);
            } else {
                targetNeighborhoodExplorerToggleButton.setEnabled(false);
            }
            targetDepthLabel.setEnabled(true);
            targetDepthComboBox.setEnabled(true);
            targetSelected = false;
        }

        if (sourceSelected & targetSelected & sample1Selected & sample2Selected) {
            goButton.setEnabled(true);
        } else {
            goButton.setEnabled(false);
        }
    }

    private javax.swing.JButton cancelButton;
    private javax.swing.JButton goButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel15;
    private javax.swing.JPanel jPanel16;
    private javax.swing.JPanel jPanel17;
    private javax.swing.JPanel jPanel18;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel23;
    private javax.swing.JPanel jPanel24;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JPopupMenu jPopupMenu1;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JLabel networkLabel;
    private javax.swing.JLabel networkTypeLabel;
    private javax.swing.JProgressBar progressBar;
    private javax.swing.JLabel sample1Label;
    private javax.swing.JList sample1List;
    private javax.swing.JLabel sample2Label;
    private javax.swing.JList sample2List;
    private javax.swing.JComboBox sourceDepthComboBox;
    private javax.swing.JLabel sourceDepthLabel;
    private javax.swing.JLabel sourceLabel;
    private javax.swing.JToggleButton sourceNeighborhoodExplorerToggleButton;
    private javax.swing.JToggleButton sourceToggleButton;
    private javax.swing.JComboBox targetDepthComboBox;
    private javax.swing.JLabel targetDepthLabel;
    private javax.swing.JLabel targetLabel;
    private javax.swing.JToggleButton targetNeighborhoodExplorerToggleButton;
    private javax.swing.JToggleButton targetToggleButton;

    // Greys out entries that are already selected in the Sample 2 list
    class sample1ListCellRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

            // The base call sets the text, colors and selection look before the enabled state is
            // adjusted.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);


            // Index i refers to the same attribute in both lists because they share one data
            // Vector. The cell is only painted as disabled and can still be selected here.
            if (sample2List.isSelectedIndex(index)) {
                setEnabled(false);

            } else {
                setEnabled(true);
            }
            return this;
        }
    }

    // Greys out entries that are already selected in the Sample 1 list
    class sample2ListCellRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);


            // Mirror check against sample1List; sample1ListSelectionChanged repaints this list so
            // the grey-out follows each change there.
            if (sample1List.isSelectedIndex(index)) {
                setEnabled(false);
            } else {
                setEnabled(true);
            }
            return this;
        }
    }
}
