package com.fenvevo.audit.gui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The statement column of a configuration table, with the statement as tool tip.
 */
public class ConfTipTableCellRenderer extends DefaultTableCellRenderer {
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setFont(AuditResource.myFont);
		setToolTipText(value == null ? null : value.toString());
		return this;
	}
}
