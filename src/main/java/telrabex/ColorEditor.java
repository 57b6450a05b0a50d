/*
 * Table cell editor for Color values that shows a borderless button painted with the cell's color;
 * clicking it opens a color chooser and ends the edit.
 */
package telrabex;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a Color cell: a click opens a color chooser, and the chosen color becomes the cell's
 * value. Cancelling the chooser keeps the old color.
 */
public class ColorEditor extends AbstractCellEditor implements TableCellEditor {

    private final JButton button = new JButton();
    /**
     * Set by getTableCellEditorComponent before each edit and replaced only when a color is
     * chosen.
     */
    private Color currentColor;

    public ColorEditor() {
        button.setBorderPainted(false);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // showDialog blocks until the chooser closes and returns null on cancel.
                Color chosenColor = JColorChooser.showDialog(button, "Path color", currentColor);
                if (chosenColor != null) {
                    currentColor = chosenColor;
                }
                // Editing stops even on cancel, so the table then reads back the unchanged color.
                fireEditingStopped();
            }
        });
    }

    public Object getCellEditorValue() {
        return currentColor;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The cast expects the edited column to hold Color values.
        currentColor = (Color) value;
        button.setBackground(currentColor);
        return button;
    }
}
