/*
 * Shows the results of a path search as a Swing panel: a table of at most ten paths from a shared
 * list, and a table of small-molecule units found in a database for the selected paths. The
 * constructor maps table rows to list positions through indexesShowedPathwayTable, builds both
 * table models, and colors every visible path's edges through PathVisualizator. Selecting, hiding,
 * deleting or recoloring pathway rows updates both the edge styling and the hidden flag stored in
 * each path. The database search fills resultingUnitTable, which the unit table, its tooltip
 * renderer and the unit selection handler all read. The inner models capture the data arrays when
 * they are constructed, so each initialize*TableModel call fills those arrays before it creates
 * its model, and initComponents needs both models to exist already.
 */
package telrabex;

import cytoscape.CyEdge;
import cytoscape.CyNetwork;
import cytoscape.CyNode;
import cytoscape.Cytoscape;
import cytoscape.view.CyNetworkView;
import cytoscape.view.cytopanels.CytoPanelImp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Also listens to Cytoscape's property changes so the panel can close itself when a session is
 * loaded or when its network loses its view.
 */
public class ResultsPanel extends JPanel implements PropertyChangeListener {

    /**
     * Each element holds the path's edges, nodes, label text, p-value, index, color and hidden
     * flag; the panel writes the color and hidden flag back into the elements.
     */
    List<PathRepresentation> pathRepresentationList; // list of paths to show
    /**
     * Starts empty, so the first unit model has no rows; each database search replaces the whole
     * list, and unit table row i is always element i.
     */
    List<UnitDBForResults> resultingUnitTable = new ArrayList<UnitDBForResults>(); // list of units searched in database
    CyNetwork cyNetwork; // cytoscape network
    CytoPanelImp ctrlPanel; // control panel in cytoscape
    /**
     * Entry i is the position in pathRepresentationList of the path shown in pathway table row i;
     * it has at most ten ascending entries and is rebuilt by the Delete action.
     */
    int[] indexesShowedPathwayTable; // indexes of pathways which are stored in pathRepresentationList, they are showed in pathway table
    TableModel myPathwayTableModel; // default pathway table model
    TableModel myUnitTableModel; // default unit table model
    /**
     * Texts written into the Status column (column 4) when a path is hidden or shown again.
     */
    String statustNameHidden = "Hidden"; // Hidden status name
    String statusNameUnhidden = "Emphasized"; // Unhidden status name
    /**
     * Preferred viewport heights, 16 pixels per row; the unit height is capped at ten rows.
     */
    int pathwayResultsTableHeight; //  pathway table height
    int unitResultsTableHeight; //  unit table height
    Database database;
    PathVisualizator pathVisualizator;

    /**
     * Replaced each time a model is built; a model keeps the array it saw at construction, so
     * later replacements don't affect a model already set on a table.
     */
    Object[][] pathwayTableData; // pathway table data
    Object[][] unitTableData; // unit table data
    String[] columnNamesDataPathwayTable; // pathway column table names
    String[] columnNamesDataUnitTable; // unit column table names

    /**
     * Row i of the pathway table takes color i % 10 from this array; Delete replaces the array
     * with the current colors of the rows in their new order, so a surviving path keeps its color
     * when it moves up.
     */
    Color[] tableColorVector = {Color.BLACK,
        Color.BLUE,
        Color.CYAN,
        Color.GRAY,
        Color.GREEN,
        Color.MAGENTA,
        Color.ORANGE,
        Color.PINK,
        Color.LIGHT_GRAY,
        Color.YELLOW}; // vector of colors to show

    /**
     * All network nodes, read once in the constructor; label matching in the selection methods
     * scans this list.
     */
    List<CyNode> nodes;

    private CyNetworkView networkView;
    /**
     * East panel that receives the "Database pathways" tab built by the Show paths action.
     */
    CytoPanelImp resultsPanel;
    /**
     * Tab index of the last added database pathways panel, or -1 while none has been added; used
     * to remove the old tab before a new one is added.
     */
    int pathwaysFromDatabaseJPanelIndex = -1;
    /**
     * Number of unit rows to show: 0 before any search, otherwise 10 times the combo box position
     * plus one, capped at the result count.
     */
    int unitsToShow = 0;

    /**
     * Wires the panel to the given network and path list; the order of steps matters because later
     * steps read fields that earlier ones set.
     */
    public ResultsPanel(CyNetwork imputNetwork, List<PathRepresentation> inputPathRepresentationList) {
        pathRepresentationList = inputPathRepresentationList;
        ctrlPanel = (CytoPanelImp) Cytoscape.getDesktop().getCytoPanel(SwingConstants.WEST);
        database = new Database(this);
        cyNetwork = imputNetwork;
        nodes = cyNetwork.nodesList();
        networkView = Cytoscape.getNetworkView(cyNetwork.getIdentifier());
        resultsPanel = (CytoPanelImp) Cytoscape.getDesktop().getCytoPanel(SwingConstants.EAST);
        // Example: 25 paths give rows for positions 0 to 9; 3 paths give three rows for positions
        // 0, 1 and 2.
        int indexesShowedLength = (pathRepresentationList.size() < 10) ? pathRepresentationList.size() : 10;
        indexesShowedPathwayTable = new int[indexesShowedLength];
        for (int i = 0; i < indexesShowedLength; i++) {
            indexesShowedPathwayTable[i] = i;
        }
        pathVisualizator = new PathVisualizator(cyNetwork);
        // Both models must exist before initComponents, which installs them on the tables; the
        // unit model has zero rows at this point because unitsToShow is 0.
        myPathwayTableModel = initializePathwayTableModel();
        myUnitTableModel = initializeUnitTableModel();
        initComponents();
        // The pathway model reports the Color class for column 2 (taken from the first row's
        // value), so this renderer and editor handle exactly the color column.
        jPathwayResultTable.setDefaultRenderer(Color.class, new ColorRenderer(true));
        jPathwayResultTable.setDefaultEditor(Color.class, new ColorEditor());
        // Column widths are set only after setModel in initComponents has created the columns.
        initializePathwayTableFeatures(jPathwayResultTable);
        initializeUnitTableFeatures(jUnitResultTable);
        jPathwayResultTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                jPathwayTableSelectionChanged(e);
            }
        });
        jUnitResultTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                jUnitTableSelectionChanged(e);
            }
        });
        // Paints the edges of the initially visible, non-hidden paths in their row colors.
        emphasizePathsIndexesShowed();
        Cytoscape.getSwingPropertyChangeSupport().addPropertyChangeListener(this);
    }

    /**
     * Both cases act like the Cancel button: the default visual style is restored and the panel is
     * removed from the west control panel.
     */
    public void propertyChange(PropertyChangeEvent e) {
        if (e.getPropertyName().equalsIgnoreCase(Cytoscape.SESSION_LOADED)) {
            ResultsPanel.this.jButtonCancelActionPerformed(null);
        }

        if (e.getPropertyName().equalsIgnoreCase("NETWORK_VIEW_FOCUSED")) {
            CyNetworkView networkView = Cytoscape.getNetworkView(cyNetwork.getIdentifier());
            // After a view focus change, a null view for this network means its view was closed,
            // so the panel no longer has anything to draw on.
            if (networkView.equals(Cytoscape.getNullNetworkView())) {
                ResultsPanel.this.jButtonCancelActionPerformed(null);
            }
        }
    }

    /**
     * Builds the unit model from the first unitsToShow entries of resultingUnitTable; callers cap
     * unitsToShow at the list size before calling, so the get calls stay in range.
     */
    private TableModel initializeUnitTableModel() {

        String[] columnNames = {"Nr",
            "Small molecule",
            "Concentration"
        };

        columnNamesDataUnitTable = columnNames;
        Object[][] tempData = new Object[unitsToShow][3];
        for (int i = 0; i < tempData.length; i++) {
            // Row labels are one-based with a trailing dot, e.g. row 0 shows "1.".
            tempData[i][0] = (new Integer(i + 1)).toString().concat(".");
            tempData[i][1] = resultingUnitTable.get(i).getUnitSmallMolecule();
            tempData[i][2] = resultingUnitTable.get(i).getUnitConcentration();
            System.out.println("Nr: " + i + ", Small molecule: " + resultingUnitTable.get(i).getUnitSmallMolecule()
                    + ", Concentration: " + resultingUnitTable.get(i).getUnitConcentration());
        }
        unitTableData = tempData;
        // The new model copies references to columnNamesDataUnitTable and unitTableData in its
        // field initializers, so both must be assigned above this line.
        TableModel tempMyUnitTableModel = new MyUnitTableModel();
        tempMyUnitTableModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                jUnitTableModelChanged(e);
            }
        });
        return tempMyUnitTableModel;
    }

    /**
     * Builds one row per entry of indexesShowedPathwayTable: the path's own index (not the row
     * number), its node label text, its color, its p-value as text and its status.
     */
    private TableModel initializePathwayTableModel() {

        String[] columnNames = {"Nr",
            "Nodes",
            "Color",
            "P-value",
            "Status"
        };
        columnNamesDataPathwayTable = columnNames;
        Object[][] tempData = new Object[indexesShowedPathwayTable.length][5];
        PathRepresentation tempPath;
        for (int i = 0; i < indexesShowedPathwayTable.length; i++) {
            tempPath = pathRepresentationList.get(indexesShowedPathwayTable[i]);
            tempData[i][0] = (new Integer(tempPath.getPathIndex())).toString().concat(".");
            tempData[i][1] = tempPath.getPathGroupLabelText();
            // The same color is stored in the path itself, so the path's color follows its row;
            // e.g. row 12 would wrap to color 2, but the row count is at most ten.
            tempData[i][2] = tableColorVector[i % 10];
            tempPath.setPathColor(tableColorVector[i % 10]);
            tempData[i][3] = (new Double(tempPath.getPathPValue())).toString();
            System.out.println(tempData[i][3]);
            // The status column reflects the stored hidden flag, so paths hidden before a rebuild
            // stay marked hidden.
            if (tempPath.getPathHidden()) {
                tempData[i][4] = statustNameHidden;
            } else {
                tempData[i][4] = statusNameUnhidden;
            }
        }
        // Must be set before the model is created, since MyPathwayTableModel captures
        // pathwayTableData at construction.
        pathwayTableData = tempData;
        TableModel tempMyTableModel = new MyPathwayTableModel();
        tempMyTableModel.addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent e) {
                jPathwayTableModelChanged(e);
            }
        });
        return tempMyTableModel;
    }

    /**
     * Fixes the number and concentration columns to narrow widths, lets the molecule column
     * stretch, and installs the tooltip renderer on all three columns.
     */
    private void initializeUnitTableFeatures(JTable table) {
        table.getColumnModel().getColumn(0).setPreferredWidth(35);
        table.getColumnModel().getColumn(0).setMinWidth(35);
        table.getColumnModel().getColumn(0).setMaxWidth(35);
        table.getColumnModel().getColumn(0).setResizable(false);
        table.getColumnModel().getColumn(0).setCellRenderer(new ResultsPanel.RowRenderer());
        table.getColumnModel().getColumn(1).setPreferredWidth(90);
        table.getColumnModel().getColumn(1).setMinWidth(50);
        table.getColumnModel().getColumn(1).setResizable(true);
        table.getColumnModel().getColumn(1).setCellRenderer(new ResultsPanel.RowRenderer());
        table.getColumnModel().getColumn(2).setPreferredWidth(100);
        table.getColumnModel().getColumn(2).setMinWidth(90);
        table.getColumnModel().getColumn(2).setMaxWidth(90);
        table.getColumnModel().getColumn(2).setResizable(false);
        table.getColumnModel().getColumn(2).setCellRenderer(new ResultsPanel.RowRenderer());
        // Height is 16 pixels per row up to ten rows; e.g. 4 rows give 64 pixels, and 25 rows give
        // 160 with the rest reached by scrolling.
        if (jUnitResultTable.getRowCount() < 10) {
            unitResultsTableHeight = 16 * jUnitResultTable.getRowCount();
        } else {
            unitResultsTableHeight = 160;
        }
        double width = table.getPreferredScrollableViewportSize().getWidth();
        table.setPreferredScrollableViewportSize(new Dimension((int) width, unitResultsTableHeight));
        jScrollPane3.repaint();
    }

    /**
     * Column 1 (node labels) has no limits and takes the remaining width; the height is not capped
     * because the table never has more than ten rows.
     */
    private void initializePathwayTableFeatures(JTable table) {
        table.getColumnModel().getColumn(0).setPreferredWidth(35);
        table.getColumnModel().getColumn(0).setMinWidth(35);
        table.getColumnModel().getColumn(0).setMaxWidth(35);
        table.getColumnModel().getColumn(0).setResizable(false);
        table.getColumnModel().getColumn(2).setPreferredWidth(100);
        table.getColumnModel().getColumn(2).setMinWidth(25);
        table.getColumnModel().getColumn(2).setMaxWidth(100);
        table.getColumnModel().getColumn(2).setResizable(false);
        table.getColumnModel().getColumn(3).setPreferredWidth(35);
        table.getColumnModel().getColumn(3).setMaxWidth(175);
        table.getColumnModel().getColumn(3).setMinWidth(35);
        table.getColumnModel().getColumn(3).setResizable(true);
        table.getColumnModel().getColumn(4).setPreferredWidth(80);
        table.getColumnModel().getColumn(4).setMaxWidth(80);
        table.getColumnModel().getColumn(4).setMinWidth(35);
        table.getColumnModel().getColumn(4).setResizable(true);
        double width = table.getPreferredScrollableViewportSize().getWidth();
        pathwayResultsTableHeight = 16 * jPathwayResultTable.getRowCount();
        table.setPreferredScrollableViewportSize(new Dimension((int) width, pathwayResultsTableHeight));
        jScrollPane1.repaint();
    }

    /**
     * Walks the rows from last to first so that, on an edge shared by several paths, the color of
     * the upper row is applied last.
     */
    private void emphasizePathsIndexesShowed() {
        for (int i = indexesShowedPathwayTable.length - 1; i > -1; i--) {
            if (!pathRepresentationList.get(indexesShowedPathwayTable[i]).getPathHidden()) {
                setEdgesViewEmphasized(pathRepresentationList.get(indexesShowedPathwayTable[i]).getPathEdges(), tableColorVector[i % 10]);
            }
        }
    }

    /**
     * Ignores events while the selection is still being dragged and empty selections; otherwise
     * selects, in the network, the nodes and edges of every pathway stored for each selected unit.
     */
    private void jUnitTableSelectionChanged(ListSelectionEvent ewt) {
        boolean selecting = ewt.getValueIsAdjusting();
        if (selecting || jUnitResultTable.getSelectionModel().isSelectionEmpty()) {
        } else {
            int[] selectedRows = jUnitResultTable.getSelectedRows();
            PathwayDB tempPathway;
            for (int i : selectedRows) {
                // Row i indexes resultingUnitTable directly, which holds because unit rows are
                // built in list order from its start.
                for (Iterator<PathwayDB> unitDBForResultsPathwayIterator = resultingUnitTable.get(i).getPathways().iterator(); unitDBForResultsPathwayIterator.hasNext();) {
                    tempPathway = unitDBForResultsPathwayIterator.next();
                    setSelectedPathFromNodes(tempPathway.getPathwayNodesEntrez(), tempPathway.getPathwayNodesSymbol());
                }
            }
        }
        // The redraw runs even when the event was skipped.
        networkView.redrawGraph(true, true);
    }

    /**
     * Selecting pathway rows shows those paths again: their edges get the row color, their nodes
     * and edges are selected, and the hidden flag and Status cell are cleared.
     */
    private void jPathwayTableSelectionChanged(ListSelectionEvent ewt) {
        boolean selecting = ewt.getValueIsAdjusting();
        if (selecting || jPathwayResultTable.getSelectionModel().isSelectionEmpty()) {
        } else {
            int[] selectedRows = jPathwayResultTable.getSelectedRows();
            for (int i : selectedRows) {
                Color changedColor = (Color) jPathwayResultTable.getValueAt(i, 2);
                setEdgesViewEmphasized(pathRepresentationList.get(indexesShowedPathwayTable[i]).getPathEdges(), changedColor);
                cyNetwork.setSelectedEdgeState(pathRepresentationList.get(indexesShowedPathwayTable[i]).getPathEdges(), true);
                cyNetwork.setSelectedNodeState(pathRepresentationList.get(indexesShowedPathwayTable[i]).getPathNodes(), true);
                pathRepresentationList.get(indexesShowedPathwayTable[i]).setPathHidden(false);
                // This setValueAt fires a model event for column 4, which
                // jPathwayTableModelChanged ignores because it reacts only to column 2.
                jPathwayResultTable.setValueAt(statusNameUnhidden, i, 4);
            }
        }
        networkView.redrawGraph(true, true);
    }

    private void jUnitTableModelChanged(TableModelEvent ewt) {
    }

    /**
     * Reacts to color edits: when column 2 changes, the edges of that row's path are repainted in
     * the new color.
     */
    private void jPathwayTableModelChanged(TableModelEvent ewt) {
        int columnChanged = ewt.getColumn();
        // fireTableCellUpdated reports a single cell, so the last row is the edited row.
        int lastRowChanged = ewt.getLastRow();
        if (columnChanged == 2) {
            Color changedColor = (Color) jPathwayResultTable.getValueAt(lastRowChanged, columnChanged);
            setEdgesViewEmphasized(pathRepresentationList.get(indexesShowedPathwayTable[lastRowChanged]).getPathEdges(), changedColor);
        }
    }

    /**
     * Adds to the current selection every node whose view label text is one of the given labels;
     * it does not clear nodes selected before.
     */
    public void setNodesSelectedByLabel(Set<String> inputLabels) {
        List<CyNode> nodesToSelect = new ArrayList<CyNode>();
        Iterator<CyNode> nodesIterator = nodes.iterator();
        CyNode tempNode;
        while (nodesIterator.hasNext()) {
            tempNode = nodesIterator.next();
            if (inputLabels.contains(networkView.getNodeView(tempNode).getLabel().getText())) {
                nodesToSelect.add(tempNode);
            }
        }
        cyNetwork.setSelectedNodeState(nodesToSelect, true);
    }

    /**
     * Selects a path described by two parallel label lists: nodes are matched by label, ordered by
     * their position in the lists, and edges are selected only between nodes that end up next to
     * each other in that order.
     */
    public void setSelectedPathFromNodes(List<String> nodesEntrez, List<String> nodesSymbol) {
        String tempLabel;
        Map<Integer, CyNode> nodesToSelectMap = new TreeMap<Integer, CyNode>();
        List<CyNode> nodesToSelect = new ArrayList<CyNode>();
        List<CyEdge> edgesToSelect = new ArrayList<CyEdge>();
        Iterator<CyNode> nodesIterator = nodes.iterator();
        CyNode tempNode;
        while (nodesIterator.hasNext()) {
            tempNode = nodesIterator.next();
            tempLabel = networkView.getNodeView(tempNode).getLabel().getText();
            // A label found in the Entrez list wins over the symbol list; the key is the label's
            // list position, and the TreeMap keeps keys sorted.
            if (nodesEntrez.contains(tempLabel)) {
                nodesToSelectMap.put(nodesEntrez.indexOf(tempLabel), tempNode);
            } else if (nodesSymbol.contains(tempLabel)) {
                nodesToSelectMap.put(nodesSymbol.indexOf(tempLabel), tempNode);
            }
        }
        // Positions with no matching node are skipped, so their neighbors become consecutive; e.g.
        // for labels A, B, C with no node labeled B, the order is A, C.
        for (int i = 0; i < nodesSymbol.size(); i++) {
            if (nodesToSelectMap.containsKey(i)) {
                nodesToSelect.add(nodesToSelectMap.get(i));
            }
        }
        // Each consecutive pair is tested in both directions, and all edges either way are added;
        // in the A, C example only edges between A and C are considered.
        for (int i = 0; i < nodesToSelect.size() - 1; i++) {
            if (cyNetwork.edgeExists(nodesToSelect.get(i), nodesToSelect.get(i + 1)) || cyNetwork.edgeExists(nodesToSelect.get(i + 1), nodesToSelect.get(i))) {
                edgesToSelect.addAll(cyNetwork.edgesList(nodesToSelect.get(i), nodesToSelect.get(i + 1)));
                edgesToSelect.addAll(cyNetwork.edgesList(nodesToSelect.get(i + 1), nodesToSelect.get(i)));
            }
        }
        cyNetwork.setSelectedNodeState(nodesToSelect, true);
        cyNetwork.setSelectedEdgeState(edgesToSelect, true);
        networkView.redrawGraph(true, true);
    }

    /**
     * Thin wrappers that route all edge styling through the shared PathVisualizator built for this
     * network.
     */
    private void setEdgesViewEmphasized(List<CyEdge> imputEdges, Color imputColor) {
        pathVisualizator.setEdgesViewEmphasized(imputEdges, imputColor);
    }

    private void setEdgesViewDefault(List<CyEdge> imputEdges) {
        pathVisualizator.setEdgesViewDefault(imputEdges);
    }

    private void setDefaultVisualStyle() {
        pathVisualizator.setDefaultVisualStyle();
    }

    /**
     * Read-only model over the unit rows; it keeps the arrays that were current when it was
     * created.
     */
    class MyUnitTableModel extends AbstractTableModel {

        private String[] columnNames = columnNamesDataUnitTable;
        private Object[][] data = unitTableData;

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return data.length;
        }

        public String getColumnName(int col) {
            return columnNames[col];
        }

        public Object getValueAt(int row, int col) {
            return data[row][col];
        }

        /**
         * The class is taken from the first row's value, so the table picks its renderer from the
         * actual cell type.
         */
        public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }

        public void setValueAt(Object value, int row, int col) {
            data[row][col] = value;
            fireTableCellUpdated(row, col);
        }
    }

    /**
     * Model over the pathway rows in which only the color column can be edited.
     */
    class MyPathwayTableModel extends AbstractTableModel {

        private String[] columnNames = columnNamesDataPathwayTable;

        private Object[][] data = pathwayTableData;

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return data.length;
        }

        public String getColumnName(int col) {
            return columnNames[col];
        }

        public Object getValueAt(int row, int col) {
            return data[row][col];
        }

        public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
        }

        /**
         * Column 2 is the only editable one; edits go through setValueAt, whose update event
         * reaches jPathwayTableModelChanged.
         */
        public boolean isCellEditable(int row, int col) {
            if (col == 2) {
                return true;
            } else {
                return false;
            }
        }

        public void setValueAt(Object value, int row, int col) {
            data[row][col] = value;
            fireTableCellUpdated(row, col);
        }
    }

    /**
     * Renders the cell as usual and adds a tooltip with the unit's cell line and platform, looked
     * up by row in resultingUnitTable.
     */
    class RowRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Uses the row index passed to the renderer, which matches resultingUnitTable because
            // unit rows are built from that list in order.
            UnitDBForResults unitForToolTip = resultingUnitTable.get(row);
            String toolTipText = new StringBuilder().append("<html>Cell Line: ").append(unitForToolTip.getUnitCell()).append("<br>").append("Platform: ").append(unitForToolTip.getUnitArray()).append("</html>").toString();
            setToolTipText(toolTipText);
            return this;
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The pathway table with the Hide and Delete buttons fills the center; the south part
        // stacks the search button, the unit table, the Show paths button with its count chooser,
        // and the Cancel and OK buttons.
        jPanel1 = new JPanel();
        jPanel4 = new JPanel();
        jPanel5 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jPathwayResultTable = new JTable();
        jPanel3 = new JPanel();
        jButton2 = new JButton();
        jButton3 = new JButton();
        jPanel7 = new JPanel();
        jPanel2 = new JPanel();
        jButtonCancel = new JButton();
        jButtonOK = new JButton();
        jPanel6 = new JPanel();
        jPanel8 = new JPanel();
        jButtonDatabaseSearch = new JButton();
        jPanel9 = new JPanel();
        jScrollPane3 = new JScrollPane();
        jUnitResultTable = new JTable();
        jPanel10 = new JPanel();
        jButtonShowPaths = new JButton();
        jLabelShow = new JLabel();
        jComboBoxShowUnits = new JComboBox<String>();

        setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

        jPanel4.setLayout(new BorderLayout());

        jPanel5.setLayout(new BorderLayout());

        jScrollPane1.setRowHeaderView(null);

        // myPathwayTableModel must already exist, which the constructor guarantees by building it
        // first.
        jPathwayResultTable.setModel(myPathwayTableModel);
        jPathwayResultTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jScrollPane1.setViewportView(jPathwayResultTable);

        jPanel5.add(jScrollPane1, BorderLayout.NORTH);

        jPanel4.add(jPanel5, BorderLayout.NORTH);

        jButton2.setLabel("Hide");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton2);

        jButton3.setLabel("Delete");
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton3);

        jPanel4.add(jPanel3, BorderLayout.CENTER);

        jPanel1.add(jPanel4, BorderLayout.NORTH);

        add(jPanel1, BorderLayout.CENTER);

        jPanel7.setLayout(new BorderLayout());

        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        jPanel2.add(jButtonCancel);

        jButtonOK.setText("OK");
        jButtonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        jPanel2.add(jButtonOK);

        jPanel7.add(jPanel2, BorderLayout.SOUTH);

        jPanel6.setLayout(new BorderLayout());

        jButtonDatabaseSearch.setText("Perform small molecule database search");
        jButtonDatabaseSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonDatabaseSearchActionPerformed(evt);
            }
        });
        jPanel8.add(jButtonDatabaseSearch);

        jPanel6.add(jPanel8, BorderLayout.NORTH);

        jPanel9.setLayout(new GridLayout(1, 0));

        // As above, myUnitTableModel was built before this method runs.
        jUnitResultTable.setModel(myUnitTableModel);
        jUnitResultTable.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent evt) {
                jUnitResultTableMouseDragged(evt);
            }
        });
        jScrollPane3.setViewportView(jUnitResultTable);

        jPanel9.add(jScrollPane3);

        jPanel6.add(jPanel9, BorderLayout.CENTER);

        jButtonShowPaths.setText("Show paths from database");
        jButtonShowPaths.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonShowPathsActionPerformed(evt);
            }
        });
        jPanel10.add(jButtonShowPaths);

        jLabelShow.setText("Show:");
        jPanel10.add(jLabelShow);

        // Choice position p gives unitsToShow = 10 * (p + 1), so "30" at position 2 shows up to 30
        // units.
        jComboBoxShowUnits.setModel(new DefaultComboBoxModel<String>(new String[]{"10", "20", "30", "40", "50", "60", "70", "80", "90", "100"}));
        jComboBoxShowUnits.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jComboBoxShowUnitsActionPerformed(evt);
            }
        });
        jPanel10.add(jComboBoxShowUnits);

        jPanel6.add(jPanel10, BorderLayout.SOUTH);

        jPanel7.add(jPanel6, BorderLayout.PAGE_START);

        add(jPanel7, BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Closes the panel but leaves the path colors in the network, unlike Cancel.
     */
    private void jButtonOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonOKActionPerformed
        ctrlPanel.remove(this);
    }//GEN-LAST:event_jButtonOKActionPerformed

    /**
     * Hide: resets the edges of the selected rows, marks those paths hidden, then repaints every
     * still-visible row.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        int[] selectedRows = jPathwayResultTable.getSelectedRows();
        for (int i : selectedRows) {
            setEdgesViewDefault(pathRepresentationList.get(indexesShowedPathwayTable[i]).getPathEdges());
            pathRepresentationList.get(indexesShowedPathwayTable[i]).setPathHidden(true);
            jPathwayResultTable.setValueAt(statustNameHidden, i, 4);
        }
        // Repainting runs bottom-up for the same reason as emphasizePathsIndexesShowed, and puts
        // back colors on edges shared with hidden paths, which the reset above returned to the
        // default style.
        for (int i = indexesShowedPathwayTable.length - 1; i > -1; i--) {
            if (!pathRepresentationList.get(indexesShowedPathwayTable[i]).getPathHidden()) {
                Color changedColor = (Color) jPathwayResultTable.getValueAt(i, 2);
                setEdgesViewEmphasized(pathRepresentationList.get(indexesShowedPathwayTable[i]).getPathEdges(), changedColor);
            }
        }
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Restores the default visual style before removing the panel, so all path coloring is
     * dropped.
     */
    private void jButtonCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        setDefaultVisualStyle();
        ctrlPanel.remove(this);
    }//GEN-LAST:event_jButtonCancelActionPerformed

    /**
     * Delete: hides the selected paths and refills the table with the kept rows followed by the
     * next paths in the list, giving each new row the color of a deleted row.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        int[] selectedRows = jPathwayResultTable.getSelectedRows();
        if (selectedRows.length == 0) {
            return;
        }
        for (int selected : selectedRows) {
            setEdgesViewDefault(pathRepresentationList.get(indexesShowedPathwayTable[selected]).getPathEdges());
            pathRepresentationList.get(indexesShowedPathwayTable[selected]).setPathHidden(true);
        }
        // The entries are ascending, so the last one is the highest position shown.
        int lastOfIndexShowed = indexesShowedPathwayTable[indexesShowedPathwayTable.length - 1];
        // Paths after the last shown plus rows kept; e.g. 25 paths showing 0 to 9 with rows 2 and
        // 5 deleted gives 25 - 10 + 8 = 23, capped to 10 below.
        int tempValueLength = pathRepresentationList.size() - (lastOfIndexShowed + 1) + (indexesShowedPathwayTable.length - selectedRows.length);
        int indexesShowedLength = (tempValueLength < 10) ? tempValueLength : 10;
        int[] tempIndexesVector = new int[indexesShowedLength];
        Color[] tempColorVector = new Color[indexesShowedLength];
        int vectorIterator = 0;
        boolean isSelected;
        // Kept rows keep their order and their current color, including colors changed through the
        // editor.
        for (int i = 0; i < indexesShowedPathwayTable.length; i++) {
            isSelected = false;
            for (int j : selectedRows) {
                if (i == j) {
                    isSelected = true;
                    break;
                }
            }
            if (!isSelected) {
                tempIndexesVector[vectorIterator] = indexesShowedPathwayTable[i];
                tempColorVector[vectorIterator] = (Color) jPathwayResultTable.getValueAt(i, 2);
                vectorIterator++;
            }
        }
        int rejectedColorIterator = 0;
        // Continuing the example, the bound is min(9 + 2, 24) = 11, so positions 10 and 11 are
        // appended with the colors of rows 2 and 5, giving 0, 1, 3, 4, 6, 7, 8, 9, 10, 11.
        int iteratorBrake = (lastOfIndexShowed + selectedRows.length < pathRepresentationList.size() - 1) ? lastOfIndexShowed + selectedRows.length : pathRepresentationList.size() - 1;
        for (int k = lastOfIndexShowed; k < iteratorBrake; k++) {
            tempIndexesVector[vectorIterator] = k + 1;
            tempColorVector[vectorIterator] = tableColorVector[selectedRows[rejectedColorIterator] % 10];
            vectorIterator++;
            rejectedColorIterator++;
        }
        indexesShowedPathwayTable = tempIndexesVector;
        // The new color array has one entry per new row, so initializePathwayTableModel picks each
        // row's color by its new position.
        tableColorVector = tempColorVector;
        // A fresh model is needed because the old one keeps the previous data array; the features
        // are then set again on the new columns.
        jPathwayResultTable.setModel(initializePathwayTableModel());
        initializePathwayTableFeatures(jPathwayResultTable);
        emphasizePathsIndexesShowed();
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * Sends the selected paths to the database search: each path's label text is split on ", "
     * into node names and paired with its p-value, in selection order.
     */
    private void jButtonDatabaseSearchActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonDatabaseSearchActionPerformed
        int[] selectedRows = jPathwayResultTable.getSelectedRows();
        int selectedRowsNumber = selectedRows.length;
        List<String[]> pathLabelNodesAll = new ArrayList<String[]>(selectedRowsNumber);
        double[] pathPvalues = new double[selectedRows.length];
        int k = 0;
        for (int i : selectedRows) {
            pathLabelNodesAll.add(pathRepresentationList.get(indexesShowedPathwayTable[i]).getPathGroupLabelText().split(", "));
            pathPvalues[k] = pathRepresentationList.get(indexesShowedPathwayTable[i]).getPathPValue();
            k++;
        }
        boolean searchCanceled = false;
        // When no database file path is set yet, a file chooser limited to .odb and .objectdb
        // files asks for one; searchCanceled only decides below whether the no-matches message
        // appears.
        if ("".equals(database.getSMDDBPath())) {
            JFileChooser chooser = new JFileChooser();
            FileNameExtensionFilter filter = new FileNameExtensionFilter("ObjectDB files", "odb", "objectdb");
            chooser.setFileFilter(filter);
            int returnVal = chooser.showOpenDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                searchCanceled = false;
                System.out.println("You chose to open this file: " + chooser.getSelectedFile().getName());
                database.setSMDDPath(chooser.getSelectedFile().getPath());
            } else {
                searchCanceled = true;
            }
        }
        resultingUnitTable = database.getSmallMoleculesFromPathList(pathLabelNodesAll, pathPvalues);
        int selectedIndex = jComboBoxShowUnits.getSelectedIndex();
        // The count comes from the combo box, e.g. position 1 gives 20, lowered to the result
        // count when fewer units were found.
        unitsToShow = 10 * (selectedIndex + 1);
        if (resultingUnitTable.size() < unitsToShow) {
            unitsToShow = resultingUnitTable.size();
        }
        System.out.println("Wielko\u015b\u0107 resultUnitTableSorted: " + resultingUnitTable.size());
        if (resultingUnitTable.isEmpty() & !searchCanceled) {
            JOptionPane.showMessageDialog(Cytoscape.getDesktop(), "No matches found. Are you sure you have human network?");
        }
        UnitDBForResults tempUnit;
        for (Iterator<UnitDBForResults> itResultsUnit = resultingUnitTable.iterator(); itResultsUnit.hasNext();) {
            tempUnit = itResultsUnit.next();
            System.out.print("ID: ");
            System.out.println(tempUnit.getUnitID());
            System.out.print("SM: ");
            System.out.println(tempUnit.getUnitSmallMolecule());
            System.out.print("Concentration: ");
            System.out.println(tempUnit.getUnitConcentration());
            System.out.print("Cell: ");
            System.out.println(tempUnit.getUnitCell());
            System.out.print("Array: ");
            System.out.println(tempUnit.getUnitArray());
        }
        // The unit model is rebuilt only after resultingUnitTable and unitsToShow are both
        // updated, since it reads both.
        jUnitResultTable.setModel(initializeUnitTableModel());
        initializeUnitTableFeatures(jUnitResultTable);
    }//GEN-LAST:event_jButtonDatabaseSearchActionPerformed

    /**
     * Opens a "Database pathways" tab in the east panel for the selected units, replacing the tab
     * added by the previous call.
     */
    private void jButtonShowPathsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonShowPathsActionPerformed
        resultsPanel.setVisible(true);
        int[] selectedRows = jUnitResultTable.getSelectedRows();
        List<UnitDBForResults> unitDBForResultsListToShowPathways = new ArrayList<UnitDBForResults>();
        for (int i : selectedRows) {
            unitDBForResultsListToShowPathways.add(resultingUnitTable.get(i));
        }
        // Removing by the stored index keeps at most one such tab from this panel.
        if (pathwaysFromDatabaseJPanelIndex >= 0) {
            resultsPanel.remove(pathwaysFromDatabaseJPanelIndex);
        }
        PathwaysFromDatabaseJPanel pathwaysFromDatabaseJPanel = new PathwaysFromDatabaseJPanel(unitDBForResultsListToShowPathways, this);
        resultsPanel.add("Database pathways", pathwaysFromDatabaseJPanel);
        // The index is read after adding, so the next call removes this tab.
        pathwaysFromDatabaseJPanelIndex = resultsPanel.indexOfComponent(pathwaysFromDatabaseJPanel);
    }//GEN-LAST:event_jButtonShowPathsActionPerformed

    /**
     * Recomputes the unit count from the chosen value and rebuilds the unit table; before any
     * search the result list is empty, so the table stays at zero rows.
     */
    private void jComboBoxShowUnitsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jComboBoxShowUnitsActionPerformed
        int selectedIndex = jComboBoxShowUnits.getSelectedIndex();
        unitsToShow = 10 * (selectedIndex + 1);

        if (unitsToShow > resultingUnitTable.size()) {
            unitsToShow = resultingUnitTable.size();
        }
        jUnitResultTable.setModel(initializeUnitTableModel());
        initializeUnitTableFeatures(jUnitResultTable);
    }//GEN-LAST:event_jComboBoxShowUnitsActionPerformed

    private void jUnitResultTableMouseDragged(MouseEvent evt) {//GEN-FIRST:event_jUnitResultTableMouseDragged
    }//GEN-LAST:event_jUnitResultTableMouseDragged

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButton2;
    /**
     * Delete button; jButton2 above is the Hide button, both labeled in initComponents.
     */
    private JButton jButton3;
    private JButton jButtonCancel;
    private JButton jButtonDatabaseSearch;
    private JButton jButtonOK;
    private JButton jButtonShowPaths;
    private JComboBox jComboBoxShowUnits;
    private JLabel jLabelShow;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    /**
     * Row i shows the path at indexesShowedPathwayTable[i] in pathRepresentationList.
     */
    private JTable jPathwayResultTable;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane3;
    /**
     * Row i shows element i of resultingUnitTable.
     */
    private JTable jUnitResultTable;
    // End of variables declaration//GEN-END:variables
}
