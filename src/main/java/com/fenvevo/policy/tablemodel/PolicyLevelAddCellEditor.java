package com.fenvevo.policy.tablemodel;

import com.fenvevo.policy.Level;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Combo-box editor listing every level from PolicyLevelModel; it casts the table model, so it
 * works only with that model.
 */
public class PolicyLevelAddCellEditor extends AbstractCellEditor implements TableCellEditor {
    private JComboBox comboBox = null;
    private JTable table = null;
    private int currentRow = -1;
    private boolean refilling = false;

    public PolicyLevelAddCellEditor() {
        comboBox = new JComboBox();
        comboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Deselections are ignored. Writing through column 1 refills the whole row.
                if (e.getStateChange() == ItemEvent.SELECTED && !refilling) {
                    table.getModel().setValueAt(e.getItem(), currentRow, 1);
                }

            }
        });
    }

    public Object getCellEditorValue() {
        Level level = (Level) comboBox.getSelectedItem();
        if (level == null) {
            return null;
        } else {
            ((PolicyLevelModel) table.getModel()).setCurrentRowIndex(currentRow, level.getIndex());
            return level;
        }
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Adding the first item selects it and fires the listener, so model writes are
        // suppressed while refilling.
        this.table = table;
        Object tem = null;
        refilling = true;
        comboBox.removeAllItems();
        // The model has a single row, so editing always targets row 0.
        this.currentRow = 0;
        Vector v = ((PolicyLevelModel) table.getModel()).showCanSelected();
        for (int i = 0; i < v.size(); ++i) {
            comboBox.addItem(v.elementAt(i));
        }
        // The box starts on the row's own level, so that picking any other one writes it.
        selectValue(comboBox, value);
        refilling = false;

        return this.comboBox;
    }

    /** Selects the item that reads as value, or no item when none does. */
    public static void selectValue(JComboBox box, Object value) {
        box.setSelectedIndex(-1);
        for (int i = 0; i < box.getItemCount(); ++i) {
            if (String.valueOf(box.getItemAt(i)).equals(String.valueOf(value))) {
                box.setSelectedIndex(i);
            }
        }
    }
}
