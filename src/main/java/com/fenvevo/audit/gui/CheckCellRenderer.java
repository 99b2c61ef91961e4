/*
 * A single check box that is reused to draw every switch cell.
 */
package com.fenvevo.audit.gui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * The switch column of a configuration table, shown as a check box.
 */
public class CheckCellRenderer extends JCheckBox implements TableCellRenderer {
	public CheckCellRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// A null or non-Boolean value shows as unchecked.
		setSelected(Boolean.TRUE.equals(value));
		// Follows the table's selection colour so selected rows stay highlighted.
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		return this;
	}
}
