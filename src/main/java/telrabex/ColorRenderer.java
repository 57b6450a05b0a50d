/*
 * Table cell renderer that paints a Color cell as a solid block, optionally framed so that the
 * row's selection state stays visible.
 */
package telrabex;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a Color cell filled with its color. A bordered cell keeps a margin in the table's
 * background, or selection, color around it.
 */
public class ColorRenderer extends JLabel implements TableCellRenderer {

    private final boolean isBordered;

    public ColorRenderer(boolean inputIsBordered) {
        isBordered = inputIsBordered;
        // A JLabel paints its background only when opaque, so without this the color would not
        // show.
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object color, boolean isSelected, boolean hasFocus, int row, int column) {
        setBackground((Color) color);
        if (isBordered) {
            // The matte border is 2 pixels at top and bottom and 5 at the sides; this one label
            // draws every cell, so the border is set again on each call.
            setBorder(BorderFactory.createMatteBorder(2, 5, 2, 5, isSelected ? table.getSelectionBackground() : table.getBackground()));
        }
        return this;
    }
}
