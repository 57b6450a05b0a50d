/*
 * Holds one stored result unit as a JPA entity keyed by unitID, with four descriptive strings and
 * the list of its PathwayDB rows. The public constructor sets every field, and afterwards they are
 * only read through the getters. Because the cascade is ALL, persisting or removing a unit does
 * the same to its pathways.
 */
package telrabex;

import java.io.Serializable;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;

/**
 * One unit stored in the small-molecule database: a small molecule given at one concentration to
 * one cell line, measured on one platform, with the pathways found for it.
 */
@Entity
public class UnitDBForResults implements Serializable {

    /**
     * Kept fixed so that a database file stays readable after the class is recompiled.
     */
    private static final long serialVersionUID = 1L;

    /**
     * unitID is the primary key, so two units with equal IDs are one stored entity.
     */
    @Id
    private String unitID;
    private String unitSmallMolecule;
    private String unitConcentration;
    private String unitCell; // cell line
    private String unitArray; // platform
    /**
     * Fetched with the unit, because the units are read after their EntityManager is closed.
     */
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<PathwayDB> pathways;

    /**
     * JPA builds stored units through this constructor.
     */
    protected UnitDBForResults() {
    }

    public UnitDBForResults(String unitID, String unitSmallMolecule, String unitConcentration, String unitCell,
            String unitArray, List<PathwayDB> pathways) {
        this.unitID = unitID;
        this.unitSmallMolecule = unitSmallMolecule;
        this.unitConcentration = unitConcentration;
        this.unitCell = unitCell;
        this.unitArray = unitArray;
        // The list is stored as passed, without a copy, so later changes the caller makes to it
        // show through getPathways.
        this.pathways = pathways;
    }

    public String getUnitID() {
        return unitID;
    }

    public String getUnitSmallMolecule() {
        return unitSmallMolecule;
    }

    public String getUnitConcentration() {
        return unitConcentration;
    }

    public String getUnitCell() {
        return unitCell;
    }

    public String getUnitArray() {
        return unitArray;
    }

    public List<PathwayDB> getPathways() {
        return pathways;
    }
}
