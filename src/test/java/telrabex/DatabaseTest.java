/*
 * Tests Database.getSmallMoleculesFromPathList against units that are serialised as one list into
 * a temporary file, which is then selected with setSMDDPath. Each path is an array of node labels,
 * paired by index with the p-values array. A unit matches when one of its pathways holds every
 * label of a path, each label found either as an Entrez ID or as a symbol. An unset file and an
 * empty path list both give an empty result.
 */
package telrabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DatabaseTest {

    /**
     * Writes a database file holding the units, as the ObjectDB stand-in reads it, and returns it.
     */
    static File writeDatabaseFile(List<UnitDBForResults> units) throws IOException {
        File file = File.createTempFile("units", ".odb");
        // deleteOnExit removes the file when the JVM ends, so the file stays readable for the rest
        // of the run.
        file.deleteOnExit();
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        try {
            out.writeObject(new ArrayList<UnitDBForResults>(units));
        } finally {
            out.close();
        }
        return file;
    }

    /**
     * A pathway of the genes given as "entrez:symbol".
     */
    private static PathwayDB pathway(String... genes) {
        List<String> entrez = new ArrayList<String>();
        List<String> symbols = new ArrayList<String>();
        for (String gene : genes) {
            // The part before the colon goes to entrez and the part after it to symbols, at the
            // same index; for example, "2:B" gives 2 and B.
            entrez.add(gene.split(":")[0]);
            symbols.add(gene.split(":")[1]);
        }
        return new PathwayDB(entrez, symbols);
    }

    private static UnitDBForResults unit(String id, PathwayDB... pathways) {
        // Every unit shares the same concentration, cell line and platform; only the ID and the
        // sm-prefixed small molecule differ.
        return new UnitDBForResults(id, "sm" + id, "1 uM", "MCF7", "HG-U133A", Arrays.asList(pathways));
    }

    private static List<String> searchIds(List<UnitDBForResults> stored, List<String[]> paths, double[] pValues) throws IOException {
        Database database = new Database(null);
        database.setSMDDPath(writeDatabaseFile(stored).getPath());
        List<String> ids = new ArrayList<String>();
        for (UnitDBForResults found : database.getSmallMoleculesFromPathList(paths, pValues)) {
            ids.add(found.getUnitID());
        }
        return ids;
    }

    @Test
    public void onePathwayMustHoldEveryLabelByEntrezOrSymbol() throws IOException {
        List<UnitDBForResults> stored = Arrays.asList(
                unit("mixed", pathway("1:A", "2:B", "3:C")),
                unit("split", pathway("1:A"), pathway("2:B")),
                unit("partial", pathway("1:A", "3:C")));
        List<String[]> paths = new ArrayList<String[]>();
        // The path mixes an Entrez ID (1) and a symbol (B). Only mixed holds both in one pathway:
        // split has them in two separate pathways, and partial lacks B.
        paths.add(new String[]{"1", "B"});
        assertEquals(Arrays.asList("mixed"), searchIds(stored, paths, new double[]{0.01}));
    }

    @Test
    public void unitsComeOnceOrderedBySmallestMatchedPValue() throws IOException {
        List<UnitDBForResults> stored = Arrays.asList(
                unit("p05", pathway("1:A")),
                unit("p01", pathway("3:C")),
                unit("p001", pathway("1:A", "2:B")));
        List<String[]> paths = new ArrayList<String[]>();
        paths.add(new String[]{"A"});
        paths.add(new String[]{"B"});
        paths.add(new String[]{"C"});
        paths.add(new String[]{"A"});
        // p001 matches A at 0.9, B at 0.001 and A again at 0.5, so its smallest p-value is 0.001.
        // p01 matches only C, at 0.1. p05 matches A at 0.9 and at 0.5, smallest 0.5. Each unit
        // comes once, in the order 0.001, 0.1, 0.5.
        assertEquals(Arrays.asList("p001", "p01", "p05"), searchIds(stored, paths, new double[]{0.9, 0.001, 0.1, 0.5}));
    }

    @Test
    public void noFileChosenGivesEmptyList() {
        List<String[]> paths = new ArrayList<String[]>();
        paths.add(new String[]{"A"});
        // Without a setSMDDPath call the path stays unset.
        assertTrue(new Database(null).getSmallMoleculesFromPathList(paths, new double[]{0.01}).isEmpty());
    }

    @Test
    public void noPathSelectedGivesEmptyList() throws IOException {
        assertTrue(searchIds(Arrays.asList(unit("u", pathway("1:A"))), new ArrayList<String[]>(), new double[0]).isEmpty());
    }
}
