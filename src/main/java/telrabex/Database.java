/*
 * Searches an ObjectDB database of UnitDBForResults for the units whose pathways contain the genes
 * of the selected result paths, and orders them by the best p-value among those paths. The file
 * path is set first through setSMDDPath. Each search opens the database, reads all stored units
 * and closes it, then does the matching and sorting in memory, so no connection outlives a call.
 */
package telrabex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * The small-molecule database of a results panel: an ObjectDB file of UnitDBForResults, searched
 * for the units whose pathways hold the selected paths.
 */
public class Database {

    /**
     * The database file. "" means no file has been chosen yet.
     */
    private String smddbPath = "";

    /**
     * The search does not use the panel, so null may be passed.
     */
    public Database(ResultsPanel resultsPanel) {
    }

    public String getSMDDBPath() {
        return smddbPath;
    }

    public void setSMDDPath(String path) {
        smddbPath = path;
    }

    /**
     * Returns, once each, the stored units with a pathway that holds every label of at least one
     * selected path, where a label matches a gene's Entrez ID or its symbol. The units are ordered
     * by the smallest p-value among the paths they match, smallest first; units with equal
     * p-values keep their stored order. With no file chosen or no path selected, the list is
     * empty and the file is not opened.
     * @param pathLabels the node labels of each selected path
     * @param pathPValues the p-value of each selected path, in the same order
     */
    public List<UnitDBForResults> getSmallMoleculesFromPathList(List<String[]> pathLabels, double[] pathPValues) {
        List<UnitDBForResults> foundUnits = new ArrayList<UnitDBForResults>();
        // Checked before opening, so an unset path never reaches Persistence.
        if ("".equals(smddbPath) || pathLabels.isEmpty()) {
            return foundUnits;
        }
        // Each found unit with the smallest p-value among the paths it matches.
        final Map<UnitDBForResults, Double> unitPValues = new LinkedHashMap<UnitDBForResults, Double>();
        // The factory and the manager are opened for each search and closed in finally, even when
        // the query throws.
        EntityManagerFactory entityManagerFactory = Persistence.createEntityManagerFactory(smddbPath);
        EntityManager entityManager = entityManagerFactory.createEntityManager();
        try {
            // Every stored unit is read, and the filtering happens here rather than in the query.
            List<UnitDBForResults> storedUnits = entityManager.createQuery("SELECT u FROM UnitDBForResults u").getResultList();
            for (UnitDBForResults unit : storedUnits) {
                // pathPValues is indexed in step with pathLabels, so it needs at least as many
                // entries.
                for (int i = 0; i < pathLabels.size(); i++) {
                    // Keeps the minimum: a unit that matches paths with p-values 0.04 and 0.01
                    // ends at 0.01, whatever order the paths come in.
                    if (hasPathwayWithAllLabels(unit, pathLabels.get(i))
                            && (!unitPValues.containsKey(unit) || pathPValues[i] < unitPValues.get(unit))) {
                        unitPValues.put(unit, pathPValues[i]);
                    }
                }
            }
        } finally {
            entityManager.close();
            entityManagerFactory.close();
        }
        // The LinkedHashMap keys are in first-match order, which follows the stored order of the
        // units.
        foundUnits.addAll(unitPValues.keySet());
        // The sort is stable, so units with equal p-values stay in stored order.
        Collections.sort(foundUnits, new Comparator<UnitDBForResults>() {
            public int compare(UnitDBForResults unit1, UnitDBForResults unit2) {
                return unitPValues.get(unit1).compareTo(unitPValues.get(unit2));
            }
        });
        return foundUnits;
    }

    /**
     * True when a single pathway of the unit holds all the labels. Labels spread over several of
     * its pathways do not count.
     */
    private boolean hasPathwayWithAllLabels(UnitDBForResults unit, String[] labels) {
        for (PathwayDB pathway : unit.getPathways()) {
            boolean holdsAll = true;
            for (String label : labels) {
                // A label counts if it is in either list, so a path that mixes Entrez IDs and
                // symbols can still match one pathway.
                if (!pathway.getPathwayNodesEntrez().contains(label) && !pathway.getPathwayNodesSymbol().contains(label)) {
                    holdsAll = false;
                    break;
                }
            }
            if (holdsAll) {
                return true;
            }
        }
        return false;
    }
}
