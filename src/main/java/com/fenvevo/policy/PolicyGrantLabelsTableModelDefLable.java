/*
 * Backs a grant table with compartment, description, WRITE and DEFAULT columns, where ticking
 * DEFAULT moves it off the previous default row. Loading fills desp with the policy's compartments
 * and adds a row per compartment of the user's max read label. It then ticks WRITE from the min
 * write label and DEFAULT from the default label, and appends a blank row.
 */
package com.fenvevo.policy;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class PolicyGrantLabelsTableModelDefLable
    extends PolicyGrantLabelsTableModel {

  /**
   *modify the cell data
   * @param aValue Object
   * @param row int
   * @param column int
   */
  public void setValueAt(Object aValue, int row, int column) {
    if (! (row >= 0 && row < getRowCount() && column >= 0 && column < getColumnCount()))
      return;

    if (column == 0) {
      if (aValue == null)
        return;

      // The replaced compartment is unmarked so getNoSelectedCompartmemt offers it again, and the
      // new one is marked so it is no longer offered.
      Object oldcomp = getValueAt(row, column);
      CompDesp oldcomp_item = null;
      if (oldcomp != null)
        oldcomp_item = (CompDesp) desp.get(oldcomp);

      if (oldcomp_item != null)
        oldcomp_item.setSelected(false);

      CompDesp newcomp_item = (CompDesp) desp.get(aValue);

      // This inner call runs the else branch, which already appends the blank row when the
      // trailing row is edited; e.g. editing row 5 of 6 grows the table to 7, so the outer check
      // sees 5 != 6 and adds none.
      setValueAt(newcomp_item.getDesp(), row, 1);

      newcomp_item.setSelected(true);

      ( (Vector) data.get(row)).set(column, aValue);
      fireTableCellUpdated(row, column);

    }
    else if (column == 2 && !( (Boolean) aValue).booleanValue()) {
      ( (Vector) data.get(row)).set(3, Boolean.FALSE);
      ( (Vector) data.get(row)).set(column, aValue);
      // Both cells refresh because unticking WRITE also cleared DEFAULT, so only writable rows can
      // be the default.
      fireTableCellUpdated(row, column);
      fireTableCellUpdated(row, 3);

    }
    else if (column == 3 && ( (Boolean) aValue).booleanValue()) {
      // Only a row that already names a compartment can become the default.
      if ( ( (Vector) data.get(row)).get(0) != null) {
        ( (Vector) data.get(row)).set(2, Boolean.TRUE);
        ( (Vector) data.get(row)).set(3, Boolean.TRUE);
        fireTableCellUpdated(row, 2);
        fireTableCellUpdated(row, 3);
        // The previous default row, if it is another row, is unticked.
        if (this.defaultSelectedRow >= 0 && this.defaultSelectedRow != row) {
          ( (Vector) data.get(this.defaultSelectedRow)).set(3, Boolean.FALSE);
          fireTableCellUpdated(this.defaultSelectedRow, 3);

        }
        this.defaultSelectedRow = row;

      }

    }
    else {
      ((Vector)data.get(row)).set(column, aValue);
      fireTableCellUpdated(row, column);
    }

    if (row == getRowCount() - 1) {
      addEmptyRow();
      fireTableRowsInserted(row + 1, row + 1);

    }

  }

  /**
   *add a empty row to let user click
   */
  public void addEmptyRow() {
    Vector v = new Vector();
    v.add(null);
    v.add(null);
    v.add(Boolean.FALSE);
    v.add(Boolean.FALSE);
    data.add(v);

  }

  /**
   *delete current selected row
   * @param rowIndex int
   */
  public void removeRow(int rowIndex) {
    // The trailing blank row cannot be removed.
    if (! (rowIndex >= 0 && rowIndex < getRowCount() - 1))
      return;
    if (! (getValueAt(rowIndex, 0) == null)) {
      ( (CompDesp) desp.get(getValueAt(rowIndex, 0))).setSelected(false);
    }
    data.remove(rowIndex);
    // defaultSelectedRow follows its row: removing that row clears the index, and removing an
    // earlier row shifts it, e.g. default 4, remove 2, becomes 3.
    if (this.defaultSelectedRow == rowIndex)
      this.defaultSelectedRow = -1;
    else if (this.defaultSelectedRow > rowIndex)
      this.defaultSelectedRow--;
    fireTableRowsDeleted(rowIndex, rowIndex);
  }

  /**
   * Constructor
   * @param con Connection
   * @param policy_id int
   * @param user_id int
   * @throws SQLException
   */
  public PolicyGrantLabelsTableModelDefLable(Connection con, int policy_id,
                                             int user_id) throws SQLException {
    // The base constructor calls retrieve, which dispatches to this class's initData and
    // addEmptyRow.
    super(con, policy_id, user_id);
  }

  /**
   *
   * @param policy_id int
   * @param user_id int
   * @throws SQLException
   */
  public void retrieve(int policy_id, int user_id) throws SQLException {
    initData(policy_id, user_id);
    addEmptyRow();

  }

  protected void initData(int policy_id, int user_id) throws SQLException {
    String sql = null;
    ResultSet rs = null;
    Statement stmt = null;
    sql =
        " select maccompabbr , maccompname "
        + "  from sys_mac_comp "
        + " where macpolid = " + policy_id;
    stmt = con.createStatement();
    try {
    rs = null;
    rs = stmt.executeQuery(sql);
    while (rs.next()) {
      desp.put(rs.getString("maccompabbr"),
               new CompDesp(rs.getString("maccompname")));

    }
//this is a new user without policy
    if (user_id < 0)
      return;
    // Adds the default label as a third column.
    sql =
        " select label_to_char( macauthmaxreadlabel :: label )as maxreadlabel , "
        + " label_to_char( macauthminwritelabel :: label )as minwritelabel , "
        + "label_to_char( macauthdeflable :: label )as rowdeflabel "
        + " from sys_mac_auth  "
        + " where macpolid = "+policy_id+" and macuserid = "+user_id;
    rs  = stmt.executeQuery(sql);
    if(rs.next()){
        String maxreadlabel=rs.getString(1);
        String minwritelabel= rs.getString(2);
        String rowdeflabel = rs.getString(3);
        rs.close();
        // resolveMaxRead runs first because it creates the rows the later calls find by
        // compartment; a label like NV:1,2,3 yields 1, 2 and 3.
        resolveMaxRead(maxreadlabel);
        resolveMaxWrite(minwritelabel);
        // The inherited parser calls the setRowDef override below, so the default lands in column
        // 3.
        resolveRowDef(rowdeflabel);

    }else
        rs.close();
    } finally {
      stmt.close();
    }
  }

  /**
   * add a note to model
   * @param cmp String
   */
  protected void addCompartment(String cmp) {
    Vector rowData = new Vector();
    rowData.add(cmp);
    CompDesp comp = (CompDesp) desp.get(cmp);
    rowData.add(comp.getDesp());
    comp.setSelected(true);
    rowData.add(new Boolean(false));
    rowData.add(new Boolean(false));
    data.add(rowData);
  }

  /**
   *mark this note has been choiced
   * @param cmp String
   */
  protected void setRowDef(String cmp) {
    int i = 0;
    for (; i < getRowCount(); i++) {
      if (getValueAt(i, 0).equals(cmp))
        break;
    }
    ( (Vector) data.get(i)).set(3, Boolean.TRUE);
    // Recorded so a later DEFAULT tick in setValueAt can untick this row.
    this.defaultSelectedRow = i;
  }

}
