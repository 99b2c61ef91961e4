/*
 * A configuration table model for login audit rows. It adds the action column and moves the result
 * mode to column 3. The statement and switch columns are left to ConfTableModel.
 */
package com.fenvevo.audit.gui;

import com.fenvevo.audit.conf.LogConf;

import java.util.ArrayList;

/**
 * The rows of a login audit configuration table: login type, switch, action (AuditResource.LOG_ACTION)
 * and result mode.
 */
public class LogConfTableModel extends ConfTableModel {
	public LogConfTableModel(String[] titles, ArrayList rows) {
		super(titles, rows);
	}

	public Object getValueAt(int row, int column) {
		// Every row must be a LogConf, or the cast fails.
		LogConf conf = (LogConf) tableData.get(row);
		switch (column) {
			case 2:
				return AuditResource.LOG_ACTION[conf.actionMode];
			case 3:
				return AuditResource.OPT_RESULT[conf.mode];
			default:
				return super.getValueAt(row, column);
		}
	}

	public void setValueAt(Object value, int row, int column) {
		LogConf conf = (LogConf) tableData.get(row);
		// Labels are matched back to their index, and an unknown label becomes 0.
		if (column == 2)
			conf.actionMode = indexOf(AuditResource.LOG_ACTION, value);
		else if (column == 3)
			conf.mode = indexOf(AuditResource.OPT_RESULT, value);
		else
			super.setValueAt(value, row, column);
		fireTableCellUpdated(row, column);
	}
}
