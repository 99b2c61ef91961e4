package com.fenvevo.audit.gui;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * A read-only grid of texts with a title and a width for each column: the trail, security-event
 * and clique tables.
 */
public class PropertyTableData extends AbstractTableModel {
	private static final int DEFAULT_WIDTH = 100;

	private String[] titles;
	private String[][] data;
	private int[] widths;

	public PropertyTableData(String[] titles, String[][] data) {
		modifyData(titles, data, null);
	}

	/** Null data gives an empty grid; widths may be null or longer than titles. */
	public void modifyData(String[] titles, String[][] data, int[] widths) {
		this.titles = titles;
		this.data = data == null ? new String[0][] : data;
		this.widths = widths;
		fireTableStructureChanged();
	}

	public TableColumn getColumn(int column) {
		return new TableColumn(column, widths != null && column < widths.length ? widths[column] : DEFAULT_WIDTH);
	}

	public int getColumnCount() {
		return titles.length;
	}

	public String getColumnName(int column) {
		return titles[column];
	}

	public int getRowCount() {
		return data.length;
	}

	public Object getValueAt(int row, int column) {
		return column < data[row].length ? data[row][column] : null;
	}
}
