/*
 * Shows a single table row (level abbreviation, description and level number) picked from the rows
 * of a SQL query, and offers every loaded level as a choice for it. The constructor runs the query
 * once into parallel arrays and seeds the row with the level whose number matches the given one. A
 * combo box editor fills itself from showCanSelected, records its pick through setCurrentRowIndex,
 * and writes the chosen Level back through column 1.
 */
package com.fenvevo.policy.tablemodel;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.policy.Level;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class PolicyLevelModel extends AbstractTableModel {
    String[] columnName = new String[3];
    private int[] levelnum = null;
    private String[] levelabbr = null;
    private String[] levelname = null;
    private String[][] data = null;
    private Connection con;
    private String sql;
    private int level;
    /**
     * Four slots indexed by row; setCurrentRowIndex throws for a row outside 0 to 3.
     */
    private boolean[] selected = new boolean[]{false, false, false, false};
    private int[] selected_index = new int[]{-1, -1, -1, -1};
    private Vector v = new Vector();
    int min;
    int max;

    public PolicyLevelModel(Connection con, String _sql, int level) throws SQLException {
        this.columnName[0] = UniverLanguage.getString("PolicyLevelModel.levelname");
        this.columnName[1] = UniverLanguage.getString("PolicyLevelModel.desc");
        this.columnName[2] = UniverLanguage.getString("PolicyLevelModel.level");
        this.con = con;
        this.level = level;
        this.initData(_sql);
    }

    public int getColumnCount() {
        return 3;
    }

    public int getRowCount() {
        return 1;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return columnIndex == 0;
    }

    public String getColumnName(int column) {
        return this.columnName[column];
    }

    /**
     * Only a non-null value sent to column 1 changes anything, and it must be a Level or the cast
     * throws. All three cells are then replaced, so column 0, the editable one, is written only
     * this way.
     */
    public void setValueAt(Object value, int row, int column) {
        if (row >= 0 && row < this.getRowCount()) {
            if (column >= 0 && column < this.getColumnCount()) {
                if (value != null) {
                    if (column == 1) {
                        this.data[row][0] = value.toString();
                        this.data[row][1] = ((Level) value).getLevelname();
                        this.data[row][2] = String.valueOf(((Level) value).getNum());
                        this.fireTableRowsUpdated(row, row);
                    }

                }
            }
        }
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return rowIndex >= 0 && rowIndex < this.getRowCount() ? (columnIndex >= 0 && columnIndex < this.getColumnCount() ? this.data[rowIndex][columnIndex] : null) : null;
    }

    private void initData(String _sql) throws SQLException {
        // A scrollable result set lets rs.last() count the rows for sizing the arrays before
        // beforeFirst() rewinds for the real read.
        Statement stmt = this.con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        try {
        ResultSet rs = stmt.executeQuery(_sql);
        // After last(), getRow() is the row count, so a five-row result gives arrays of length
        // five.
        if (rs.last()) {
            this.levelnum = new int[rs.getRow()];
            this.levelabbr = new String[rs.getRow()];
            this.levelname = new String[rs.getRow()];
        } else {
            this.levelnum = new int[0];
            this.levelabbr = new String[0];
            this.levelname = new String[0];
        }

        rs.beforeFirst();
        int i = 0;
        int id = 0;

        while (rs.next()) {
            this.levelabbr[i] = rs.getString(1);
            this.levelname[i] = rs.getString(2);
            this.levelnum[i] = rs.getInt(3);
            // When several rows match, the last one wins; when none does, id stays 0 and the first
            // row is shown.
            if (rs.getInt(3) == this.level) {
                id = i;
            }

            ++i;
        }

        rs.close();
        // An empty result still yields one row of nulls, so row 0 can always be read.
        this.data = i == 0 ? new String[][]{{null, null, null}} : new String[][]{{this.levelabbr[id], this.levelname[id], String.valueOf(this.levelnum[id])}};
        } finally {
            // Closing the statement also closes its result set under JDBC.
            stmt.close();
        }
    }

    public void setCurrentRowIndex(int row, int index) {
        this.selected[row] = true;
        this.selected_index[row] = index;
    }

    /**
     * Every call clears and refills the same shared Vector, so a caller holding an earlier result
     * sees it change. Each Level carries its array position as its index, and earlier picks do not
     * filter the list.
     */
    public Vector showCanSelected() {
        this.v.removeAllElements();
        int size = this.v.size();
        this.min = this.selected_index.length - 1;
        this.max = this.levelnum.length - 1;

        for (int i = 0; i < this.levelnum.length; ++i) {
            this.v.add(new Level(this.levelnum[i], this.levelabbr[i], this.levelname[i], i));
        }

        return this.v;
    }
}
