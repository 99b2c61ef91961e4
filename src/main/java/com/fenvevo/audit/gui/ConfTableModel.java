package com.fenvevo.audit.gui;

import com.fenvevo.audit.conf.AuditConf;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * The rows of an audit configuration table: statement, switch, result mode. The rows are copies
 * of the node's settings, so that editing them leaves the node's list as the server has it.
 */
public class ConfTableModel extends AbstractTableModel {
	private static final int[] WIDTH = { 250, 80, 150, 150 };

	protected String[] titles;
	protected Vector tableData = new Vector();
	protected Vector tableID = new Vector();

	public ConfTableModel(String[] titles, ArrayList rows) {
		modifyData(titles, rows);
	}

	public void modifyData(String[] titles, ArrayList rows) {
		this.titles = titles;
		tableData.clear();
		tableID.clear();
		for (int i = 0; i < rows.size(); i++) {
			AuditConf conf = ((AuditConf) rows.get(i)).copy();
			tableData.add(conf);
			tableID.add(Integer.valueOf(conf.ID));
		}
		fireTableStructureChanged();
	}

	/** The width of a column; the model index stays as given. */
	public TableColumn getColumn(int column) {
		return new TableColumn(column, WIDTH[column]);
	}

	public Vector getTableData() {
		return tableData;
	}

	public Vector getTableID() {
		return tableID;
	}

	public int getColumnCount() {
		return titles.length;
	}

	public String getColumnName(int column) {
		return titles[column];
	}

	public int getRowCount() {
		return tableData.size();
	}

	public boolean isCellEditable(int row, int column) {
		return column != 0;
	}

	public Object getValueAt(int row, int column) {
		AuditConf conf = (AuditConf) tableData.get(row);
		switch (column) {
			case 0:
				return conf.stmt;
			case 1:
				return Boolean.valueOf(conf.audit);
			default:
				return AuditResource.OPT_RESULT[conf.mode];
		}
	}

	public void setValueAt(Object value, int row, int column) {
		AuditConf conf = (AuditConf) tableData.get(row);
		if (column == 1)
			conf.audit = ((Boolean) value).booleanValue();
		else if (column == 2)
			conf.mode = indexOf(AuditResource.OPT_RESULT, value);
		fireTableCellUpdated(row, column);
	}

	protected static int indexOf(String[] labels, Object value) {
		for (int i = 0; i < labels.length; i++)
			if (labels[i].equals(value))
				return i;
		return 0;
	}
}
