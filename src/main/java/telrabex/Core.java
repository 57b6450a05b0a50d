/*
 * Runs a pathway p-value analysis over the current network as a background Swing task.
 * doInBackground reads the options panel and builds a node-indexed adjacency matrix, an expression
 * matrix with a sample class vector, and a weighted directed graph. It then creates one NetGSA
 * object that scores each path matrix built between node pairs. Pairs come either from the
 * selected source and target sets (go) or from the neighbourhood of each selected node
 * (neighborhoodGo). Up to 100 best-ranked paths per pair become PathRepresentation objects in one
 * list, which is sorted and then numbered and shown by done(). The build steps must run in order
 * because each reads arrays the previous one fills, and progress must reach 100 for done() to
 * treat the run as finished.
 */
package telrabex;

import cytoscape.CyEdge;
import cytoscape.CyNetwork;
import cytoscape.CyNode;
import cytoscape.Cytoscape;
import cytoscape.data.CyAttributes;
import cytoscape.view.cytopanels.CytoPanelImp;

import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import org.jgrapht.Graphs;
import org.jgrapht.WeightedGraph;
import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.DirectedWeightedMultigraph;

/**
 * Implement core computations of model-based p-value computations for pathways.
 * Builds the adjacency matrix, the expression matrix and the network graph,
 * then ranks the paths between the selected nodes by their p-values.
 */


public final class Core extends SwingWorker<Void, Void> {
    private final TelraBex telraBex;
    
    private final CyNetwork cyCurrentNetwork;
    /**
     * Weights indexed in the order of nodes; a nonzero entry at [i][j] becomes an edge from node j
     * to node i in networkGraph, and the rows and columns of nodes lacking expression data are set
     * to zero.
     */
    double [][] adjMatrix;
    private String[] attrValues;
    private String[] edgeType;
    private double[] edgeWeight;
    private String selectedEdgeAttribute;
    List<Object> selectedSample1Attrs, selectedSample2Attrs;
    /**
     * One entry per sample column: 1 for columns from the first sample group, 2 for columns from
     * the second.
     */
    int[] classIndicator;
    /**
     * Rows follow nodes; columns follow the first group's attributes, then the second group's.
     */
    double [][] expressionMatrix;
    List<CyNode> nodes;
    private CyAttributes cyNodeAttrs;
    boolean isDWG;
    WeightedGraph <CyNode,DefaultWeightedEdge> networkGraph;
    NetGSA netGSA;
    private CyAttributes cyEdgeAttrs;
    /**
     * One row per edge attribute value, holding [value, edge type, weight]. It is filled only for
     * weighted directed runs; while it stays null, the path edge lookup keeps every edge it finds.
     */
    Object[][] edgeProperties = null;
    String edgeTypeAttr;
    private CytoPanelImp ctrlPanel;
    JProgressBar progressBar;    
    /**
     * Collects the top-ranked paths of every pair; it is sorted at the end of the run and numbered
     * in done().
     */
    List<PathRepresentation> expressedPathsList = new ArrayList();
    /**
     * Copy of adjMatrix taken before nodes lacking expression values are disconnected, so it still
     * holds their edges.
     */
    double[][] adjMatrixWithGhosts;
    /**
     * The same value is handed to every PathMatrixBuilder and to the NetGSA constructor.
     */
    static final int maxPathNumber = 6000;
    /**
     * Set to 1 at [s][t], indexed like nodes, once pair (s, t) has been scored. In undirected runs
     * either orientation counts, so (a, b) and (b, a) are scored only once.
     */
    int[][] sourceTargetMatrix;
    Set<CyNode> sourceNodes, targetNodes;
    OptionsPanel optionsPanel;
    boolean isSourceNeighborhood, isTargetNeighborhood;
    /**
     * Maps each key node to the neighbours found around it; keys are target nodes in
     * source-neighbourhood mode and source nodes in target-neighbourhood mode.
     */
    private Map<CyNode, ArrayList<CyNode> > neighborhoodNodeMap;
    
    public Core (TelraBex inputTelraBex, CyNetwork inputCyCurrentNetwork, boolean inputIsDWG, OptionsPanel inputOptionsPanel) {
        telraBex = inputTelraBex;
        // Name of the edge attribute holding each edge's type; it is used when building the
        // adjacency matrix and when filtering the edges of a found path.
        edgeTypeAttr = "EDGE_TYPE_DIRECTION";
        cyCurrentNetwork = inputCyCurrentNetwork;
       isDWG = inputIsDWG;
       optionsPanel = inputOptionsPanel;
    }
    
    @Override
    /**
     * Core method of SwingWorker, it implements all the computations.
     * @return nothing
     */    
    protected Void doInBackground() {
       // Cancellation is checked between steps so that a cancelled run returns early; done() then
       // shows nothing, because it acts only on uncancelled runs.
       if (isCancelled()) {
           System.out.println("Canceled with return");
           return null;
       }

        // Progress values 1 to 5 mark the setup stages; the pair loops then spread the remaining
        // 95 points over the pairs.
        setProgress(1);
        updateProgressBar();  
     
        // All inputs are read once here; later steps use these fields, not the panel.
        selectedSample1Attrs = optionsPanel.getSelectedSample1Attrs();
        selectedSample2Attrs = optionsPanel.getSelectedSample2Attrs();
        sourceNodes = optionsPanel.getSourceNodes();
        targetNodes = optionsPanel.getTargetNodes();
        // The order of this list fixes each node's row and column index in every matrix of this
        // run.
        nodes = cyCurrentNetwork.nodesList();
        cyNodeAttrs = Cytoscape.getNodeAttributes();
        cyEdgeAttrs = Cytoscape.getEdgeAttributes();
        ctrlPanel = (CytoPanelImp) Cytoscape.getDesktop().getCytoPanel(SwingConstants.WEST);

        // Starts with every pair marked as unscored.
        sourceTargetMatrix = new int[nodes.size()][nodes.size()];
        for (int i = 0; i < nodes.size(); i++) {
            for (int j = 0; j < nodes.size(); j++) {
                sourceTargetMatrix [i][j] = 0;
            }
        }
        
       if (isCancelled()) {
           System.out.println("Canceled with return");
           return null;
       }
        
        // Order matters: the expression step zeroes the adjacency rows of nodes with missing data,
        // and the graph is built from the matrix afterwards, so those nodes get no edges and count
        // as ghosts.
        bulidAdjMatrix (); // build adjacency matrix
        if (isCancelled()) {
           System.out.println("Canceled with return");
           return null;
       }
        buildExpressionMatrixAndClassIndicator ();
        
        setProgress(2);
        updateProgressBar();
        
           if (isCancelled()) {
           System.out.println("Canceled with return");
           return null;
       }
        
        buildNetworkGraph ();
        
        setProgress(3);
        updateProgressBar();
        
        if (isCancelled()) {
           System.out.println("Canceled with return");
           return null;
       }
        
        setProgress(4);
        updateProgressBar();

        try {
            // On failure the message is shown and the run is cancelled, so no later step runs and
            // done() neither shows a second message nor adds a results panel.
            netGSA = new NetGSA (adjMatrix, adjMatrix, expressionMatrix, classIndicator, maxPathNumber);
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(Cytoscape.getDesktop(), e.getMessage());

            setProgress(0);
            updateProgressBar();
            cancel(false);
            return null;
        }

         if (isCancelled()) {
           System.out.println("Canceled with return");
           return null;
       }
        
         if (isCancelled()) {
           System.out.println("Canceled with return");
           return null;
       }
         
        setProgress(5);
        updateProgressBar();
        
        // Either neighbourhood option sends the run to neighborhoodGo; the explicit source and
        // target sets are paired only when both options are off.
        if (optionsPanel.isSourceNeighborhood() || optionsPanel.isTargetNeighborhood()) {
            neighborhoodGo ();
        }
        else {
            go ();
        }

        return null;
    }
    
    /**
     * Scores paths between each key node and every node in its neighbourhood list, using
     * source-neighbourhood mode when that option is on and target mode otherwise. Each key gets an
     * equal share of the 95 progress points, split again among its neighbours. Ghost keys, and
     * neighbours that are ghosts, equal to the key or already scored, skip the path work but still
     * advance progress.
     */
    private void neighborhoodGo () {
 
         if (optionsPanel.isSourceNeighborhood()) {
            this.neighborhoodNodeMap = createNeighborhoodSourceNodeMap ();
        }
        else {
           this.neighborhoodNodeMap = createNeighborhoodTargetNodeMap ();
        }

        if (isCancelled()) {
           System.out.println("Canceled with return");
           return;
       }
      
        double progress = 5;
        // Example: 4 keys give 23.75 points each, and a key with 5 neighbours adds 4.75 per
        // neighbour. An empty map makes this value infinite, but the loop then never runs and
        // progress is set to 100 at the end.
        double pace = 95.0 / neighborhoodNodeMap.size();
        
        if (isCancelled()) {
                       System.out.println("Canceled with return");

           return ;
       }

        if (isCancelled()) {
           System.out.println("Canceled with return");
           return;
       }

        cyCurrentNetwork.unselectAllNodes();
        
        // The key order follows the HashMap and is unspecified; the final sort orders the
        // collected paths regardless of it.
        for (Map.Entry<CyNode, ArrayList<CyNode>> entry: neighborhoodNodeMap.entrySet()) {
            if (isCancelled()) {
                           System.out.println("Canceled with return");

               return ;
           }

            CyNode tempKeyNode = entry.getKey();
            List <CyNode> tempNeighborhoodList = entry.getValue();

            System.out.println("#############################################################################");
            System.out.println("KeyNode: " + tempKeyNode.getIdentifier());
            
            if (tempKeyNode != null)  {   
                if (!isGhostNode (tempKeyNode, networkGraph)) {
                    
                    double innerPace = pace / tempNeighborhoodList.size();
                    Iterator<CyNode> jt = tempNeighborhoodList.iterator();
                    while (jt.hasNext()) {
        if (isCancelled()) {
                       System.out.println("Canceled with return");

           return ;
       }

                        CyNode tempNeighborNode = jt.next();
                    if (tempNeighborNode != null) {
                        if (!isGhostNode(tempNeighborNode, networkGraph) && tempNeighborNode != tempKeyNode) {
                            // In undirected runs, a pair already scored in either orientation is
                            // skipped but still advances progress.
                            if (!isDWG) {
                                int s = nodes.indexOf(tempKeyNode);
                                int t = nodes.indexOf(tempNeighborNode);
                                if (sourceTargetMatrix[s][t] == 1 || sourceTargetMatrix[t][s] == 1) {
                                    progress = progress + innerPace;
                                    setProgress((int) progress);
                                    updateProgressBar();
                                    continue;
                                }
                            }
                            
                            if (isCancelled()) {
                                           System.out.println("Canceled with return");

                               return ;
                           }
                            
                            PathMatrixBuilder pathMatrixBuilder;
                            
                            // In source-neighbourhood mode the neighbour is the path start and the
                            // key is the end; in target mode the key is the start.
                            if (this.optionsPanel.isSourceNeighborhood()) {
                                pathMatrixBuilder = new PathMatrixBuilder (
                                        cyCurrentNetwork, networkGraph, tempNeighborNode, tempKeyNode, maxPathNumber, 0);
                            }
                            
                            else {
                                pathMatrixBuilder = new PathMatrixBuilder (
                                        cyCurrentNetwork, networkGraph, tempKeyNode, tempNeighborNode, maxPathNumber, 0);
                            }

                            if (isCancelled()) {
                               System.out.println("Canceled with return");
                               return;
                             }

                            // A null matrix means no paths were produced for this pair; the pair
                            // is left unmarked and the loop moves on.
                            if (pathMatrixBuilder.getPathMatrix() == null) {
                                progress = progress + innerPace;
                                setProgress((int) progress);
                                updateProgressBar();

                                continue;
                            }

                            int[][] pathMatrix = pathMatrixBuilder.getPathMatrix();

                              if (isCancelled()) {
                                               System.out.println("Canceled with return");

                                   return;
                               }

                             // A failure for one pair shows its message and skips that pair; the
                             // other pairs still run.
                             try {
                                 netGSA.calculatepValues (pathMatrix);
                             }
                             catch (Exception e) {
                                 JOptionPane.showMessageDialog(Cytoscape.getDesktop(), e.getMessage());

                                 progress = progress + innerPace;
                                 setProgress((int) progress);
                                 updateProgressBar();

                                 continue;
                               }

                          if (isCancelled()) {
                                               System.out.println("Canceled with return");

                                   return;
                               }

                             double[] pValues = netGSA.getPValues();
                             double[] pValuesSequentialRanks = netGSA.getPVluesSequentialRanking();
                              
                              if (isCancelled()) {
                                               System.out.println("Canceled with return");

                                   return;
                               }

                           // Both maps are keyed by the sequential rank NetGSA gives each path
                           // row. One maps the rank to the p-value, the other to the row index in
                           // pathMatrix. Example: p-values {0.30, 0.01, 0.20} with ranks {3, 1, 2}
                           // give rank 1 -> 0.01 at row 1 and rank 2 -> 0.20 at row 2.
                           Map<Double,Double> pValueMap = new TreeMap();
                          Map<Double,Integer> pValueIndexMap = new TreeMap();

                            for (int i = 0; i < pValues.length; i++) {
                                pValueMap.put(pValuesSequentialRanks[i], pValues[i]);
                                pValueIndexMap.put(pValuesSequentialRanks[i], i);
                            }

                           // From here on, only the maps and pathMatrix are read, so NetGSA can be
                           // reset before the next pair.
                           netGSA.clearResults();
                          if (isCancelled()) {
                                            System.out.println("Canceled with return");

                         return;
                     }

                      // At most 100 paths per pair are kept; if there are fewer, all of them are
                      // kept.
                      int maxPathsNumber = (pValues.length < 100) ? pValues.length : 100;
                          
                            for (int i = 0; i < maxPathsNumber ; i++) {

                                int rank = i + 1;

                                // Ranks are looked up as the doubles 1.0, 2.0 and so on, so the
                                // lookup expects NetGSA's ranks to be whole numbers starting at 1.
                                Double pValue = pValueMap.get(Double.valueOf(rank));
                                int pathIndex = pValueIndexMap.get(Double.valueOf(rank));

                                // The adjusted p-value is stored as equal to the raw p-value.
                                double adjPValue = pValue;
                                
                                // Row pathIndex of pathMatrix holds each node's position on the
                                // path. It is turned into the ordered node list, and then into the
                                // network edges between consecutive nodes.
                                List<CyNode> tempPathNodes = getAllNodesOfPathSorted(pathMatrix[pathIndex]);
                                List <CyEdge> tempPathEdges = fromPathNodeListToEdgeList (tempPathNodes, null);

                                
                                 if (isCancelled()) {
                                               System.out.println("Canceled with return");

                                   return;
                               }

                                PathRepresentation pathRepresentation = new PathRepresentation (
                                        tempPathEdges,
                                        tempPathNodes,
                                        cyCurrentNetwork, 
                                        null);

                                // Placeholder number; done() renumbers all paths after sorting.
                                pathRepresentation.setPathNumber(1);
                                pathRepresentation.setPathPValue(pValue);
                                pathRepresentation.setPathAdjPValue(adjPValue);

                              if (isCancelled()) {
                                               System.out.println("Canceled with return");

                                   return;
                               }

                                expressedPathsList.add(pathRepresentation);
                           }

                            // Marks the pair as scored, always as [key][neighbour], even in source
                            // mode where the neighbour was the path start.
                            sourceTargetMatrix[nodes.indexOf(tempKeyNode)][nodes.indexOf(tempNeighborNode)] = 1;
                            
                            progress = progress + innerPace;
                            setProgress((int) progress);
                            updateProgressBar();
                       } else {
                            progress = progress + innerPace;
                            setProgress((int) progress);
                            updateProgressBar();                        
                        }
                    } else {
                        progress = progress + innerPace;
                        setProgress((int) progress);
                        updateProgressBar();
                    }       
                    }
            if (isCancelled()) {
                           System.out.println("Canceled with return");

               return;
           }
          } else {
                    progress = progress + pace;
                    setProgress((int) progress);
                    updateProgressBar();                
                }
          } else  {
                progress = progress + pace;
                setProgress((int) progress);
                updateProgressBar();            
            }
        }
         
        // Orders the paths of all pairs together, using PathRepresentation's own ordering.
        Collections.sort(expressedPathsList);

                 if (isCancelled()) {
               System.out.println("Canceled with return");
               return ;
           }

        // Setting exactly 100 is what tells done() the run finished.
        progress = 100;
        setProgress((int) progress);
        updateProgressBar();
    }
   
    /**
     * Create all simple paths between the source and target nodes and compute
     * the sample p-value for each path.
     */
    private void go () {

           if (isCancelled()) {
               System.out.println("Canceled with return");
               return ;
           }
      
        double progress = 5;        
        cyCurrentNetwork.unselectAllNodes();
        
        // With an empty source or target set there are no pairs: a message is shown and progress
        // jumps to 100, so done() still shows a results panel with an empty list.
        if (!sourceNodes.isEmpty() && !targetNodes.isEmpty()) {
            // Each source-target pair gets an equal share. Example: 3 sources and 4 targets give
            // 95/12, about 7.92 points per pair. A ghost source adds only one share, so the
            // running total can stay below 100 until it is set there at the end.
            double pace = 95.0 / (sourceNodes.size() * targetNodes.size());
            
                  if (isCancelled()) {
               System.out.println("Canceled with return");
               return ;
           }
            
            Iterator<CyNode> it = sourceNodes.iterator();
            while (it.hasNext()) {
  
                if (isCancelled()) {
               System.out.println("Canceled with return");
               return ;
           }
                
                CyNode tempSourcePathNode = it.next();
                
                if (tempSourcePathNode != null)  {   
                    if (!isGhostNode (tempSourcePathNode, networkGraph)) {

                        
                        Iterator<CyNode> jt = targetNodes.iterator();
                       while (jt.hasNext()) {
 
                                if (isCancelled()) {
                                System.out.println("Canceled with return");
                return ;
            }
                           CyNode tempTargetPathNode = jt.next();
                           if (tempTargetPathNode != null) {
                               if (!isGhostNode(tempTargetPathNode, networkGraph) && tempSourcePathNode != tempTargetPathNode) {
                                   // In undirected runs, a pair already scored in either
                                   // orientation is skipped but still advances progress.
                                   if (!isDWG) {
                                       int s = nodes.indexOf(tempSourcePathNode);
                                       int t = nodes.indexOf(tempTargetPathNode);
                                       if (sourceTargetMatrix[s][t] == 1 || sourceTargetMatrix[t][s] == 1) {
                                           progress = progress + pace;
                                           setProgress((int) progress);
                                           updateProgressBar();
                                           continue;
                                       }
                                   }
                                   
                              if (isCancelled()) {
                              System.out.println("Canceled with return");
               return ;
           }
                                   
                       // Builds the path matrix for this ordered pair; each row is one path, given
                       // as node positions and read by getAllNodesOfPathSorted.
                       PathMatrixBuilder pathMatrixBuilder = new PathMatrixBuilder (
                               cyCurrentNetwork, networkGraph, tempSourcePathNode, tempTargetPathNode, maxPathNumber, 2);
          
                    if (isCancelled()) {
           System.out.println("Canceled with return");
           return;
         }

                    if (pathMatrixBuilder.getPathMatrix() == null) {
                        progress = progress + pace;
                        setProgress((int) progress);
                        updateProgressBar();

                        continue;
                    }

                    int[][] pathMatrix = pathMatrixBuilder.getPathMatrix();
                    System.out.println("pathMatrix.length:  " + pathMatrix.length);

                              if (isCancelled()) {
               System.out.println("Canceled with return");
               return ;
           }

                     // A failure for one pair shows its message and skips that pair; the other
                     // pairs still run.
                     try {
                         netGSA.calculatepValues (pathMatrix);
                     }
                     catch (Exception e) {
                         JOptionPane.showMessageDialog(Cytoscape.getDesktop(), e.getMessage());

                         progress = progress + pace;
                         setProgress((int) progress);
                         updateProgressBar();

                         continue;
                       }
                     
                     System.out.println("Calculating p-values....Done.");
                     if (isCancelled()) {
                                           System.out.println("Canceled with return");

                                   return;
                               }

                     double[] pValues = netGSA.getPValues();
                     double[] pValuesSequentialRanks = netGSA.getPVluesSequentialRanking();
                     System.out.println("pValues.lenght: " + pValues.length);
                     
                      if (isCancelled()) {
                                       System.out.println("Canceled with return");

                           return;
                       }

                   // Rank-keyed maps as in neighborhoodGo: rank to p-value, and rank to row index
                   // in pathMatrix.
                   Map<Double,Double> pValueMap = new TreeMap();
                  Map<Double,Integer> pValueIndexMap = new TreeMap();

                    for (int i = 0; i < pValues.length; i++) {
                        pValueMap.put(pValuesSequentialRanks[i], pValues[i]);
                        pValueIndexMap.put(pValuesSequentialRanks[i], i);
                    }

                   netGSA.clearResults();
                  if (isCancelled()) {
System.out.println("Canceled with return");

 return;
}

      // At most 100 paths per pair are kept.
      int maxPathsNumber = (pValues.length < 100) ? pValues.length : 100;
          
            for (int i = 0; i < maxPathsNumber ; i++) {

                        int rank = i + 1;

                        // Unboxing here throws if a rank is absent, so the ranks must cover 1 up
                        // to maxPathsNumber.
                        double pValue = pValueMap.get(Double.valueOf(rank));
                        int pathIndex = pValueIndexMap.get(Double.valueOf(rank));

                        double adjPValue = pValue;
                        
                        List<CyNode> tempPathNodes = getAllNodesOfPathSorted(pathMatrix[pathIndex]);
                        List <CyEdge> tempPathEdges = fromPathNodeListToEdgeList (tempPathNodes, null);
                        if (isCancelled()) {
                                                       System.out.println("Canceled with return");

                                           return;
                                       }

                        PathRepresentation pathRepresentation = new PathRepresentation (
                                tempPathEdges,
                                tempPathNodes,
                                cyCurrentNetwork, 
                                null);
                              
                        pathRepresentation.setPathNumber(1);
                        pathRepresentation.setPathPValue(pValue);
                        pathRepresentation.setPathAdjPValue(adjPValue);

                      if (isCancelled()) {
                                      System.out.println("Canceled with return");

                        return;
                    }


                        expressedPathsList.add(pathRepresentation);
                     }
                    if (isCancelled()) {
                                   System.out.println("Canceled with return");

                       return;
                   }

                        // Marks the ordered pair as scored so that the undirected check above
                        // skips its reverse.
                        sourceTargetMatrix[nodes.indexOf(tempSourcePathNode)][nodes.indexOf(tempTargetPathNode)] = 1;	
                                   progress = progress + pace;
                                   setProgress((int) progress);
                                   updateProgressBar();
				} else {
		    		progress = progress + pace;
		    		setProgress((int) progress);
		    		updateProgressBar();                        
				}
                           } else {
                        progress = progress + pace;
                        setProgress((int) progress);
                        updateProgressBar();
                    }
                       }
                        } else {
                                progress = progress + pace;
                            setProgress((int) progress);
                            updateProgressBar();                
                            }
                    } else {
                    progress = progress + pace;
                    setProgress((int) progress);
                    updateProgressBar();            
                    }
           }
             
            if (isCancelled()) {
                           System.out.println("Canceled with return");

               return;
           }

            // Orders the paths of all pairs together, using PathRepresentation's own ordering.
            Collections.sort(expressedPathsList);
            
                 if (isCancelled()) {
               System.out.println("Canceled with return");
               return ;
           }


              // Setting exactly 100 is what tells done() the run finished.
              progress = 100;
              setProgress((int) progress);
              updateProgressBar();
              System.out.println("Done go().");
    
    }
    else {
        JOptionPane.showMessageDialog(Cytoscape.getDesktop(), "No pathways.");
        	 
        progress = 100;
        setProgress((int) progress);
        updateProgressBar();                       
    }       
}

    @Override
   /**
    * Numbers the found paths and shows them in a results panel.
    */
    public void done() {
        // This is also reached when doInBackground throws, since progress then stays below 100.
        // The message ends the run; the host application keeps running.
        if (getProgress() < 100 & !isCancelled()) {
            JOptionPane.showMessageDialog(Cytoscape.getDesktop(), 
                    "Computational error. Probably the network is to large to process with your memory.", "Error",
                    JOptionPane.ERROR_MESSAGE);

            return;
        }
        // Results are shown only for a finished, uncancelled run.
        if (!isCancelled()) {
            Toolkit.getDefaultToolkit().beep();

           List expressedPathList = getExpressedPathList();

            // Numbers follow the sorted order starting at 1, replacing the placeholder 1 each path
            // got when it was built.
            int pathNumber = 1;
            for (Iterator it = expressedPathList.iterator(); it.hasNext();) {
                ((PathRepresentation) it.next()).setPathNumber(pathNumber);
                pathNumber++;
            }

            ResultsPanel cyResultsPanel = new ResultsPanel(cyCurrentNetwork, expressedPathList);
            // The panel is added to the west control panel, captured in doInBackground, and
            // brought to the front.
            ctrlPanel.add("TelraBex-Results", cyResultsPanel);

            int cyResultsPanelIndex = ctrlPanel.indexOfComponent(cyResultsPanel);
            ctrlPanel.setSelectedIndex(cyResultsPanelIndex);
        }
    } 
    
    /**
     * Pushes the worker's current progress to the options panel's bar; it is called from the
     * worker thread after each setProgress.
     */
    private void updateProgressBar() {
        optionsPanel.setProgressBar (this.getProgress());      
    }    
    
    private int getProgressBarValue () {
       return progressBar.getValue();
    }
    
    private List<PathRepresentation> getExpressedPathList () {       
        return expressedPathsList;
    }
    
    
   /**
    * Setup the adjacency matrix.
    */      
    private void bulidAdjMatrix () { 
        // Weighted directed mode uses the per-attribute-value edge types and weights from the
        // options panel; otherwise only the network and the edge type attribute define the matrix.
        if (isDWG) {
            attrValues = optionsPanel.getAttrValues ();    
            edgeType = optionsPanel.getEdgeType();
            edgeWeight = optionsPanel.getEdgeWeight();        
            selectedEdgeAttribute = optionsPanel.getSelectedEdgeAttribute();
            int uniqueAttrNumber = attrValues.length;
            // Rows join the parallel option arrays by index, so a path edge's configured weight
            // can later be found from its attribute value.
            edgeProperties = new Object[uniqueAttrNumber][3];

            for (int i = 0; i < uniqueAttrNumber; i++) {
                edgeProperties[i][0] = attrValues[i];
                edgeProperties[i][1] = edgeType[i];
                edgeProperties[i][2] = edgeWeight[i];
            }

            AdjacencyMatrix adjMatrixCurrentNetwork = new AdjacencyMatrix(cyCurrentNetwork, 
                                                                                                                               attrValues, edgeType, edgeWeight, selectedEdgeAttribute, edgeTypeAttr);
            adjMatrix = adjMatrixCurrentNetwork.getAdjacencyMatrix();       
        }
        else {
            AdjacencyMatrix adjMatrixCurrentNetwork = new AdjacencyMatrix(cyCurrentNetwork, edgeTypeAttr);
            adjMatrix = adjMatrixCurrentNetwork.getAdjacencyMatrix();    
        }
        
        // The copy is taken before buildExpressionMatrixAndClassIndicator zeroes rows, and it
        // copies nodes.size() columns from each row.
        adjMatrixWithGhosts = new double [nodes.size()][nodes.size()];
      
        for (int i = 0; i < nodes.size(); i++) {
            System.arraycopy(adjMatrix[i], 0, adjMatrixWithGhosts[i], 0, nodes.size());
        }
   }
    
   /**
    * Builds the expression matrix and the class indicator from the selected
    * sample attributes; nodes with missing values are disconnected.
    */     
    private void buildExpressionMatrixAndClassIndicator () {             
        // Columns are the first group's attributes followed by the second's, and the class labels
        // follow the same order. Example: 3 first-group and 2 second-group attributes give {1, 1,
        // 1, 2, 2}.
        ArrayList mergedS1S2 = new ArrayList(selectedSample1Attrs);
        mergedS1S2.addAll(selectedSample2Attrs);
      
        classIndicator = new int [mergedS1S2.size()];   
        for (int i = 0; i < mergedS1S2.size(); i++) {
            if (i < selectedSample1Attrs.size()) {
                classIndicator[i] = 1;
            }
            else {
                classIndicator[i] = 2;
            }
        }

        expressionMatrix = new double [nodes.size()][mergedS1S2.size()];
        ListIterator<CyNode> it = nodes.listIterator();
        
        while (it.hasNext()) {
            CyNode node = it.next();
            boolean empty = false;
            
            ListIterator<Object> jt = mergedS1S2.listIterator();
            while (jt.hasNext()) {
                Object attr = jt.next();
                // The value is read as a Double keyed by the node identifier; a null result counts
                // as missing.
                Double attrValue = cyNodeAttrs.getDoubleAttribute(node.getIdentifier(), attr.toString());
                
                if (attrValue == null) {
                    empty = true;
                    expressionMatrix[nodes.indexOf(node)][mergedS1S2.indexOf(attr)] = 0;
                }
                else {
                    expressionMatrix[nodes.indexOf(node)][mergedS1S2.indexOf(attr)] = attrValue.doubleValue();
                }
            }
            
            // A node missing any sample value loses all its incoming and outgoing entries in
            // adjMatrix, so it becomes a ghost in the graph built next.
            if (empty) {
                for (int i = 0; i < nodes.size(); i++) {
                    adjMatrix[nodes.indexOf(node)][i] = 0;
                    adjMatrix[i][nodes.indexOf(node)] = 0;
                }
            }
        }    
        
        // The maximum is taken over the raw values before the floor below; because it starts at 0,
        // data with no positive value never triggers the log step.
        double max = 0;
        for (int i = 0; i < expressionMatrix.length; i++) {
            for (int j = 0; j < expressionMatrix[0].length; j++) {
                 double element = expressionMatrix[i][j];
                 
                 if (element > max ) {
                     max = element;
                 }
                 
                 // Zero and negative values, including missing values stored as 0, are floored at
                 // 0.00001 so the logarithm below stays finite.
                 if (element <= 0) {
                     expressionMatrix[i][j] = 0.00001;
                 }
            }
        }
        
        System.out.println("Maximum element: " + max);
        
        // A maximum above 20 switches the whole matrix to log2. Example: 1024 becomes 10, and the
        // floor 0.00001 becomes about -16.6.
        if (max > 20) {
            System.out.println("Log2 processing");
            double denominator = Math.log(2);
            for (int i = 0; i < expressionMatrix.length; i++) {
                for (int j = 0; j < expressionMatrix[0].length; j++) {
                    expressionMatrix[i][j] = Math.log(expressionMatrix[i][j]) / denominator;
                }
            }
        }
 
    }
    
    /**
     * Builds a directed weighted multigraph with every network node as a vertex and one edge from
     * node j to node i for each nonzero adjMatrix[i][j]. The edge weight is the entry's absolute
     * value, so -2 and 2 both give weight 2.
     */
    private void buildNetworkGraph () {
        networkGraph = new DirectedWeightedMultigraph<CyNode,DefaultWeightedEdge>(DefaultWeightedEdge.class);
      
        Iterator<CyNode> it = nodes.listIterator();
       while (it.hasNext()) {
           networkGraph.addVertex(it.next());       
       }

       for (int j = 0; j < adjMatrix.length; j++) {    
            for (int i = 0; i < adjMatrix.length; i++) {
                if (adjMatrix[i][j] != 0) {
                   DefaultWeightedEdge dwe = networkGraph.addEdge(nodes.get(j), nodes.get(i));
                     networkGraph.setEdgeWeight(dwe, Math.abs(adjMatrix[i][j]));
                 }
            }
        }
    }
    
    /**
     * Returns true when the node has no neighbour in either direction. Such nodes are never used
     * as the ends of a pair.
     */
    private boolean isGhostNode (CyNode tempNode, WeightedGraph<CyNode,DefaultWeightedEdge> inputGraph) {
        boolean ghost = false;
                
        // Neighbours are counted over incoming and outgoing edges, so a node with only incoming
        // edges is not a ghost.
        List<CyNode> neighborListOf = Graphs.neighborListOf(inputGraph, tempNode);
        if (neighborListOf.isEmpty()) ghost = true;
       
        return ghost;
    }
    /**
     * Get all the nodes of single path
     * @param inputVector
     * @return 
     */
    private List getAllNodesOfPathSorted (int[] inputVector) {

	       List pathNodes = new ArrayList();
	       Vector<Integer> indexVector = new Vector();
	       Vector<Integer> orderVector = new Vector();

	       // The input holds, for each node index, that node's 1-based position on the path, or 0
	       // for nodes off the path.
	       for (int i = 0; i < inputVector.length; i++) {
	    	   if (inputVector[i] > 0) {
	    		   indexVector.add(i);
	    		   orderVector.add(inputVector[i]);
	    	   }
	       }
	       
	       // For each position 1, 2 and so on, the matching entry is found by linear search, which
	       // expects the positions to be exactly 1 to the number of nonzero entries. Example: {0,
	       // 2, 1, 0, 3} gives indices {1, 2, 4} with orders {2, 1, 3}, so the result is nodes 2,
	       // 1, 4.
	       int orderIterator = 1;
	       for (int i = 0; i < orderVector.size(); i++) {
	    	   int k = 0;
	    	   while (orderVector.get(k) != orderIterator) {
	    		   
	    		   k++;
	    	   }
                   
                pathNodes.add(nodes.get(indexVector.get(k)));
                orderIterator++;	    	   
	       }

	       return pathNodes;
	}

   /**
    * Give access to adjacency matrix
    */  
    public double[][] getAdjacencyMatrix () {       
        return adjMatrix;
    }
    
    /**
     * For each consecutive pair (a, b) of path nodes, collects the network's edges for (a, b) and
     * for (b, a). With edge properties set, an (a, b) edge is kept only if its type is not
     * "Discard", and a (b, a) edge only if its type is "Undirected". Both also need
     * adjMatrix[b][a] to equal the weight configured for the edge's attribute value. Without edge
     * properties, every edge found is kept.
     */
    private List fromPathNodeListToEdgeList (List<CyNode> inputNodes, List<CyNode> inputPathGroupingEmptyNodes) {

       List<CyEdge> edgeList = new ArrayList();
       
       for (int i = 0; i < inputNodes.size() - 1; i++) {
            List <CyEdge> tempEdgeList = cyCurrentNetwork.edgesList(inputNodes.get(i),
                    inputNodes.get(i+1)); 
          
            if (edgeProperties != null && selectedEdgeAttribute != null) {
                for (CyEdge tempEdge : tempEdgeList) {
                    String edgeTypeString = cyEdgeAttrs.getAttribute(tempEdge.getIdentifier(), edgeTypeAttr).toString();
                    String edgeAttrValue = cyEdgeAttrs.getAttribute(tempEdge.getIdentifier(), selectedEdgeAttribute.toString()).toString();

                    int j = 0;
                    // Finds the first edgeProperties row whose value equals the edge's attribute
                    // value; the search expects such a row to exist.
                    while (edgeProperties[j][0].toString() == null ? edgeAttrValue != null : !edgeProperties[j][0].toString().equals(edgeAttrValue)) {
                        j++;                
                    }

                    double edgeWeightTemp = Double.valueOf(edgeProperties[j][2].toString());

                    // A null type passes this test, because the comparison of the literal with
                    // null is then true.
                    if ((edgeTypeString == null ? "Discard" != null : !edgeTypeString.equals("Discard") )
                        && adjMatrix[nodes.indexOf(inputNodes.get(i+1))][nodes.indexOf(inputNodes.get(i))] 
                            == edgeWeightTemp) {
                        edgeList.add(tempEdge);                   
                    }
                }
            }
            else {
                edgeList.addAll(tempEdgeList);
            }
            
            
            List <CyEdge> tempEdgeList2 = cyCurrentNetwork.edgesList(inputNodes.get(i+1),
                    inputNodes.get(i)); 
             
            if (edgeProperties != null && selectedEdgeAttribute != null) {
                for (CyEdge tempEdge: tempEdgeList2) {
                    String edgeTypeString = cyEdgeAttrs.getAttribute(tempEdge.getIdentifier(), edgeTypeAttr).toString();
                    
                     String edgeAttrValue = cyEdgeAttrs.getAttribute(tempEdge.getIdentifier(), selectedEdgeAttribute.toString()).toString();

                    int j = 0;
                    // Same row search as for the forward edges.
                    while (edgeProperties[j][0].toString() == null ? edgeAttrValue != null : !edgeProperties[j][0].toString().equals(edgeAttrValue)) {
                        j++;                
                    }

                    double edgeWeightTemp = Double.valueOf(edgeProperties[j][2].toString());
                    
                    // A null type fails this test, so only edges typed "Undirected" are taken in
                    // the reverse direction.
                    if ((edgeTypeString == null ?"Undirected" == null:edgeTypeString.equals("Undirected"))
                        && adjMatrix[nodes.indexOf(inputNodes.get(i+1))][nodes.indexOf(inputNodes.get(i))] 
                            == edgeWeightTemp) {                   
                        edgeList.add(tempEdge);
                    }
                }      
            }
            else {
                edgeList.addAll(tempEdgeList2);
            }       
      }
       
       // Both callers in this class pass null, so this block adds no edges in these runs.
       if (inputPathGroupingEmptyNodes != null) {
            Iterator<CyNode> it = inputPathGroupingEmptyNodes.iterator();
            while (it.hasNext()) {
                List <CyEdge> tempEdgeList = cyCurrentNetwork.edgesList(it.next(),
                        inputNodes.get(0)); 
            
                edgeList.addAll(tempEdgeList);            
            }            
       }
        
       return edgeList;
    }
    
    /**
     * Keys every target node to the nodes NodeNeighborSearcher returns for the
     * source-neighbourhood depth; neighborhoodGo then searches paths from each of those nodes to
     * the key.
     */
    private Map<CyNode, ArrayList<CyNode> >  createNeighborhoodSourceNodeMap () {
        Map<CyNode, ArrayList<CyNode> > tempNeighborhoodSourceNodeMap = new HashMap();
        int depth = optionsPanel.getSourceNeighborhoodExplorationDepth();
        NodeNeighborSearcher nodeNeighborSearcher = new NodeNeighborSearcher(networkGraph);
        Iterator<CyNode> it = targetNodes.iterator();
        while (it.hasNext()) {
            CyNode tempTarget = it.next();
            tempNeighborhoodSourceNodeMap.put(tempTarget, 
                    new ArrayList(nodeNeighborSearcher.getNodeKthDistanceNeighboursAsSource(tempTarget, depth)));  
        }
        
        return tempNeighborhoodSourceNodeMap;
    }
    
    /**
     * Keys every source node to the nodes NodeNeighborSearcher returns for the
     * target-neighbourhood depth; neighborhoodGo then searches paths from the key to each of them.
     */
    private Map<CyNode, ArrayList<CyNode> > createNeighborhoodTargetNodeMap () {
        Map<CyNode, ArrayList<CyNode> > tempNeighborhoodTargetNodeMap = new HashMap();
        int depth = optionsPanel.getTargetNeighborhoodExplorationDepth();
        NodeNeighborSearcher nodeNeighborSearcher = new NodeNeighborSearcher(networkGraph);
        Iterator<CyNode> it = sourceNodes.iterator();
        while (it.hasNext()) {
            CyNode tempSource = it.next();
            ArrayList<CyNode> tempList = new ArrayList(nodeNeighborSearcher.getNodeKthDistanceNeighboursAsTarget(tempSource, depth));
            tempNeighborhoodTargetNodeMap.put(tempSource, tempList);
        }
        
        return tempNeighborhoodTargetNodeMap;
    }
}
