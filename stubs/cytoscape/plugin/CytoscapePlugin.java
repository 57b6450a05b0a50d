/* Stand-in for the Cytoscape 2 host (not the real program): the base class of a plugin, which the host creates. */
package cytoscape.plugin;

public abstract class CytoscapePlugin {
}
