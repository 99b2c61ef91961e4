package com.fenvevo.audit.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cells of the trail tables: every other row shaded, a failed operation in red, the full text as
 * tool tip.
 */
public class ColoredTableCellRenderer extends DefaultTableCellRenderer {
	private static final Color SHADE = new Color(238, 242, 250);

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setFont(AuditResource.myFont);
		setToolTipText(value == null ? null : value.toString());
		if (!isSelected) {
			setBackground(row % 2 == 0 ? Color.white : SHADE);
			setForeground(AuditResource.OPT_FAIL.equals(value) ? Color.red : Color.black);
		}
		return this;
	}
}
