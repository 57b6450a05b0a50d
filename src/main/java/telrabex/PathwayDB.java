/*
 * JPA entity for one pathway in the small-molecule database; it holds the pathway's genes as
 * Entrez IDs and as symbols, so that Database can match a path label against either form.
 */
package telrabex;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * A pathway stored in the small-molecule database, as two parallel lists of its genes: position
 * k holds the same gene's Entrez ID in one list and its symbol in the other.
 */
@Entity
public class PathwayDB implements Serializable {

    /**
     * Kept fixed so that a database file stays readable after the class is recompiled.
     */
    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue
    private long id; // the stored pathway's key, which JPA requires
    private List<String> pathwayNodesEntrez; // Entrez IDs of the pathway's genes
    private List<String> pathwayNodesSymbol; // symbols of the same genes, in the same order

    /**
     * JPA builds stored pathways through this constructor.
     */
    protected PathwayDB() {
    }

    /**
     * Stores the given lists as they are. Database only checks membership in each list, while the
     * pathway tab shows the symbols.
     */
    public PathwayDB(List<String> pathwayNodesEntrez, List<String> pathwayNodesSymbol) {
        this.pathwayNodesEntrez = pathwayNodesEntrez;
        this.pathwayNodesSymbol = pathwayNodesSymbol;
    }

    public List<String> getPathwayNodesEntrez() {
        return pathwayNodesEntrez;
    }

    public List<String> getPathwayNodesSymbol() {
        return pathwayNodesSymbol;
    }
}
