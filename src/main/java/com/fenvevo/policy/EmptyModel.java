/*
 * Table model with no rows and no columns, so any table using it shows nothing.
 */
package com.fenvevo.policy;

import javax.swing.table.AbstractTableModel;

class EmptyModel extends AbstractTableModel {

	public EmptyModel() {
		super();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		return null;
	}

	public int getColumnCount() {
		return 0;
	}

	public int getRowCount() {
		return 0;
	}
	
}
