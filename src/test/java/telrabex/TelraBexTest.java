package telrabex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cytoscape.Cytoscape;
import cytoscape.view.cytopanels.CytoPanelImp;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.ListModel;
import javax.swing.SwingConstants;

import org.junit.Test;

public class TelraBexTest {

    @Test
    public void pluginsMenuOpensTheOptionsPanelInEachMode() throws Exception {
        RunTest.loadExample();
        final CytoPanelImp west = Cytoscape.getDesktop().getCytoPanel(SwingConstants.WEST);
        Gui.onEdt(() -> {
            // Emptying the west panel first makes the tab counts asserted below start from zero,
            // whatever an earlier test left there.
            west.removeAll();
            new TelraBex();
        });
        JMenu plugins = Cytoscape.getDesktop().getCyMenus().getOperationsMenu();
        final JMenuItem item = plugins.getItem(plugins.getItemCount() - 1);
        assertEquals("TelraBex", item.getText());

        Gui.answer("Undirected");
        Gui.onEdt(item::doClick);
        final OptionsPanel undirected = (OptionsPanel) west.getSelectedComponent();
        assertFalse(undirected.isDWG);
        ListModel samples = Gui.find(undirected, JList.class).get(0).getModel();
        assertEquals("ctrl1", samples.getElementAt(0));
        assertEquals("treat3", samples.getElementAt(5));
        // while the panel is open the item opens no other
        Gui.onEdt(item::doClick);
        assertEquals(1, west.getTabCount());

        Gui.onEdt(() -> Gui.button(undirected, "Cancel", 0).doClick());
        assertEquals(0, west.getTabCount());
        Gui.answer(dialog -> {
            List<JComboBox> boxes = Gui.find(dialog, JComboBox.class);
            // The dialog with one combo box gets the edge attribute and the one with two gets only
            // its first box set, to Discard; the edge types asserted below show the other box
            // keeping Directed.
            if (boxes.size() == 1) {
                boxes.get(0).setSelectedItem("interaction");
            } else if (boxes.size() == 2) {
                boxes.get(0).setSelectedItem("Discard");
            }
        }, "Directed", "OK", "OK");
        Gui.onEdt(item::doClick);
        OptionsPanel directed = (OptionsPanel) west.getSelectedComponent();
        assertTrue(directed.isDWG);
        assertEquals("interaction", directed.getSelectedEdgeAttribute());
        assertArrayEquals(new String[]{"pd", "pp"}, directed.getAttrValues());
        assertArrayEquals(new String[]{"Discard", "Directed"}, directed.getEdgeType());
        assertArrayEquals(new double[]{1, 1}, directed.getEdgeWeight(), 0);
    }
}
