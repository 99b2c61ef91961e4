package com.fenvevo.policy;

import com.fenvevo.anywhere.UniverLanguage;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the compartments granted to one user under one policy. Each row is a Vector
 * holding the abbreviation, the description, then Boolean flags. The last row is always an empty
 * placeholder.
 */
class PolicyGrantLabelsTableModel extends AbstractTableModel {

  /**
   * Pairs a description with whether some row already uses the compartment, so each compartment
   * appears in at most one row.
   */
  public class CompDesp {
    private boolean selected = false;
    private String desp = "";
    public boolean isSelected() {
      return selected;
    }

    public void setSelected(boolean b) {
      selected = b;
    }

    public String getDesp() {
      return desp;
    }

    public CompDesp(String desp) {
      this.desp = desp;
    }
  }

  protected LinkedList data = new LinkedList();
  /**
   * Maps each compartment abbreviation to its CompDesp. It is filled for the whole policy before
   * any row is built.
   */
  protected Hashtable desp = new Hashtable(64);
  protected String[] columnName_newPolicy = null;
  protected Connection con = null;
  protected int policy_id = -1;
  protected int user_id = -1;

  protected int defaultSelectedRow = -1;

  /**
   * Returns the number of rows in the model.
   *
   * @return int
   */
  public int getRowCount() {
    return data.size();
  }

  /**
   * Returns the number of columns in the model.
   *
   * @return int
   */
  public int getColumnCount() {
    return columnName_newPolicy.length;
  }

  /**
   * Returns the column name.
   *
   * @param column int
   * @return String
   */
  public String getColumnName(int column) {
    return columnName_newPolicy[column];
  }

  /**
   *
   * @param columnIndex int
   * @return Class
   */
  public Class getColumnClass(int columnIndex) {
    // Columns 0 and 1 hold text. Every later column holds a Boolean, so the table shows it as a
    // checkbox.
    if (columnIndex <= 1)
      return "".getClass();
    else
      return (new Boolean("")).getClass();
  }

  /**
   * Returns false for the description column, true otherwise.
   *
   * @param row int
   * @param column int
   * @return boolean
   */
  public boolean isCellEditable(int row, int column) {
    return (column == 1 ? false : true);
  }

  /**
   *
   * @param aValue Object
   * @param row int
   * @param column int
   */

  public void setValueAt(Object aValue, int row, int column) {
    if (! (row >= 0 && row < getRowCount() && column >= 0 && column < getColumnCount()))
      return;

    // Unchecking WRITE (column 2) also clears column 4, and checking column 4 also sets WRITE, so
    // column 4 is never true without WRITE.
    if (column == 0) {
      if (aValue == null)
        return;

      // Release the compartment this row held so it is offered again, then claim the new one.
      // aValue must be a key of desp.
      Object oldcomp = getValueAt(row, column);
      CompDesp oldcomp_item = null;
      if (oldcomp != null)
        oldcomp_item = (CompDesp) desp.get(oldcomp); //get the origin item

      if (oldcomp_item != null)
        oldcomp_item.setSelected(false);

      CompDesp newcomp_item = (CompDesp) desp.get(aValue); //get the new select item

      // This nested call takes the last branch. On the last row it already appends the new
      // placeholder, so the check at the end of this call no longer matches and only one row is
      // added.
      setValueAt(newcomp_item.getDesp(), row, 1);

      newcomp_item.setSelected(true);

      ( (Vector) data.get(row)).set(column, aValue);
      fireTableCellUpdated(row, column);

    }
    else if (column == 2 && !( (Boolean) aValue).booleanValue()) {
      // Only the layout with a ROW column (column 4) has a row flag to clear.
      if (getColumnCount() > 4)
        ( (Vector) data.get(row)).set(4, Boolean.FALSE);
      ( (Vector) data.get(row)).set(column, aValue);
      fireTableCellUpdated(row, column);
      fireTableCellUpdated(row, 4);

    }
    else if (column == 4 && ( (Boolean) aValue).booleanValue()) {
      ( (Vector) data.get(row)).set(2, Boolean.TRUE);
      ( (Vector) data.get(row)).set(4, Boolean.TRUE);
      fireTableCellUpdated(row, 2);
      fireTableCellUpdated(row, 4);

    }
    else {
      ((Vector)data.get(row)).set(column, aValue);
      fireTableCellUpdated(row, column);
    }

    //modify the last row,then add a new row
    if (row == getRowCount() - 1) {
      // Editing the placeholder turns it into a real row, so a fresh placeholder keeps one blank
      // row to click.
      addEmptyRow();
      fireTableRowsInserted(row + 1, row + 1);
    }

  }

  /**
   *
   * @param row int
   * @param column int
   * @return Object
   */
  public Object getValueAt(int row, int column) {
    return (row >= 0 && row < getRowCount() && column >= 0 && column < getColumnCount()) ? ( (Vector) data.get(row)).get(column) : null;
  }

  /**
   *add a empty row to let user click
   */
  public void addEmptyRow() {
    // Three cells for the three-column layout. Subclasses with more columns override this with one
    // Boolean per extra column.
    Vector v = new Vector();
    v.add(null);
    v.add(null);
    v.add(Boolean.FALSE);
    data.add(v);
  }

  /**
   *delete sepecified row
   *@param rowIndex index of row
   */
  public void removeRow(int rowIndex) {
    // The placeholder row is never removed. Removing a row releases its compartment so it is
    // offered again, so column 0 must be non-null here.
    if (! (rowIndex >= 0 && rowIndex < getRowCount() - 1))
      return;
    ( (CompDesp) desp.get(getValueAt(rowIndex, 0))).setSelected(false);
    data.remove(rowIndex);
    fireTableRowsDeleted(rowIndex, rowIndex);
  }

  /**
   * Constructor
   * @param con Connection
   * @param policy_id int
   * @param user_id int
   * @throws SQLException
   */
  public PolicyGrantLabelsTableModel(Connection con, int policy_id, int user_id) throws
      SQLException {
    this.con = con;
    this.policy_id = policy_id;
    this.user_id = user_id;
    // hasMACAUTHDEFLABLE takes precedence over isOLDPOLICY. The column count chosen here must
    // match the cells that addEmptyRow and addCompartment give each row.
    if (PolicyAgent.hasMACAUTHDEFLABLE)
      columnName_newPolicy = new String[] {
          UniverLanguage.getString("PolicyGrantLabelsTableModel.separateName"),
          UniverLanguage.getString("PolicyGrantLabelsTableModel.description"),
          "WRITE", "DEFAULT"};
    else if (PolicyAgent.isOLDPOLICY)
      columnName_newPolicy = new String[] {
          UniverLanguage.getString("PolicyGrantLabelsTableModel.separateName"),
          UniverLanguage.getString("PolicyGrantLabelsTableModel.description"),
          "WRITE", "DEFAULT", "ROW"};
    else
      columnName_newPolicy = new String[] {
          UniverLanguage.getString("PolicyGrantLabelsTableModel.separateName"),
          UniverLanguage.getString("PolicyGrantLabelsTableModel.description"),
          "WRITE"};

    // retrieve and the methods it calls can be overridden. They run here, before any subclass
    // constructor body.
    retrieve(policy_id, user_id);

  }

  /**
   * query data of user from DB
   * @param policy_id int
   * @param user_id int
   * @throws SQLException
   */
  public void retrieve(int policy_id, int user_id) throws SQLException {
    initData(policy_id, user_id);
    // Loaded rows come first; the placeholder is always appended last.
    addEmptyRow();

  }

  /**
   * read data from DB by policy_id and user_id
   * @param policy_id int
   * @param user_id int
   * @throws SQLException
   */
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
    // Fill desp before building rows, since addCompartment looks each abbreviation up there. A
    // user id below zero stops after this, leaving only the placeholder row.
    while (rs.next()) {
      desp.put(rs.getString("maccompabbr"),
               new CompDesp(rs.getString("maccompname")));

    }
//this is a new user without policy
    if (user_id < 0)
      return;
    //mark the user's sepcify note
    sql =
        " select label_to_char( macauthmaxreadlabel :: label )as maxreadlabel , "
        + " label_to_char( macauthminwritelabel :: label )as minwritelabel "
        + " from sys_mac_auth  "
        + " where macpolid = "+policy_id+" and macuserid = "+user_id;
    rs  = stmt.executeQuery(sql);
    if(rs.next()){
        String maxreadlabel=rs.getString(1);
        String minwritelabel= rs.getString(2);
        rs.close();
        // Read label first: its compartments become the rows, and the write label only flags rows
        // that already exist. With no matching record only the placeholder remains.
        resolveMaxRead(maxreadlabel);
        resolveMaxWrite(minwritelabel);
    }else
        rs.close();
    } finally {
      stmt.close();
    }
  }

  /**
   *resolve maxreadlabel,ex,NV:1,2,3
   * @param label String
   */
  protected void resolveMaxRead(String label) {
    // Compartments follow the first ':' and are split on ','. For "NV:1,2,3", ':' is at 2, giving
    // "1" (3..4) and "2" (5..6). No ',' after 7 ends the loop, and the tail "3" is added below.
    // Without ':' the whole label becomes one compartment, and an empty label adds nothing.
    int index = 0;
    int begin = 0;
    int end = label.indexOf(":", begin);
    String str=null;
    while (begin < end) {
      begin = end + 1;
      end = label.indexOf(",", begin);
      if (end != -1) {
        str = label.substring(begin, end);
        addCompartment(str);
      }
    }

    if (begin < label.length()) {
      str = label.substring(begin);
      addCompartment(str);
    }

  }

  /**
   * add the note to model
   * @param cmp String
   */
  protected void addCompartment(String cmp) {
    // cmp must be a key of desp. Marking it selected keeps it out of the combo box list. The five
    // cells reach up to column 4.
    Vector rowData = new Vector();
    rowData.add(cmp);
    CompDesp comp = (CompDesp) desp.get(cmp);
    rowData.add(comp.getDesp());
    comp.setSelected(true);
    rowData.add(new Boolean(false));
    rowData.add(new Boolean(false));
    rowData.add(new Boolean(false));
    data.add(rowData);

  }

  /**
   *resolve maxwritelabel label,ex,NV:1,2,3
   * @param label String
   */
  protected void resolveMaxWrite(String label) {
    // Same parsing as resolveMaxRead; each compartment sets WRITE on its row.
    int index = 0;
    int begin = 0;
    String str=null;
    int end = label.indexOf(":", begin);
    while (begin < end) {
      begin = end + 1;
      end = label.indexOf(",", begin);
      if (end != -1) {
        str = label.substring(begin, end);
        setMaxWrite(str);
      }
    }

    if (begin < label.length()) {
      str = label.substring(begin);
      setMaxWrite(str);
    }
  }

  /**
   *mark the user's note that has been set for maxWritelabel
   * @param cmp String
   */
  protected void setMaxWrite(String cmp) {
    // This runs before the placeholder is added, so every row has a compartment. cmp must match a
    // row created from the read label.
    int i = 0;
    for (; i < getRowCount(); i++) {
      if (getValueAt(i, 0).equals(cmp))
        break;
    }
    ( (Vector) data.get(i)).set(2, Boolean.TRUE);
  }

  /**
   *resolve defaultlabel label,ex,NV:1,2,3
   * @param label String
   */
  protected void resolveDef(String label) {
    // Same parsing; each compartment sets column 3.
    int index = 0;
    int begin = 0;
    String str=null;
    int end = label.indexOf(":", begin);
    while (begin < end) {
      begin = end + 1;
      end = label.indexOf(",", begin);
      if (end != -1) {
        str = label.substring(begin, end);
        setdef(str);
      }
    }

    if (begin < label.length()) {
      str = label.substring(begin);
      setdef(str);
    }
  }

  /**
   *mark the user's note that has been set for defLable
   * @param cmp String
   */
  protected void setdef(String cmp) {
    int i = 0;
    for (; i < getRowCount(); i++) {
      if (getValueAt(i, 0).equals(cmp))
        break;
    }
    ( (Vector) data.get(i)).set(3, Boolean.TRUE);
  }

  /**
   *resolve rowDefLable,ex,NV:1,2,3
   * @param label String
   */
  protected void resolveRowDef(String label) {
    // Same parsing; each compartment sets column 4.
    int index = 0;
    int begin = 0;
    int end = label.indexOf(":", begin);
    String str=null;
    while (begin < end) {
      begin = end + 1;
      end = label.indexOf(",", begin);
      if (end != -1) {
        str = label.substring(begin, end);
        setRowDef(str);
      }
    }

    if (begin < label.length()) {
      str = label.substring(begin);
      setRowDef(str);
    }
  }

  /**
   *mark the user's note that has been set for rowDefLable
   * @param cmp String
   */
  protected void setRowDef(String cmp) {
    int i = 0;
    for (; i < getRowCount(); i++) {
      if (getValueAt(i, 0).equals(cmp))
        break;
    }
    ( (Vector) data.get(i)).set(4, Boolean.TRUE);
  }

  /**
   *  the compartments that have not been selected can be choiced to menu of combobox
   * @return Vector
   */
  public Vector getNoSelectedCompartmemt() {
    // Keys of compartments no row uses, in Hashtable order, which is unspecified.
    Vector ret = new Vector();
    for (Map.Entry en : (Set<Map.Entry>)desp.entrySet()) {
      if (!((CompDesp) en.getValue()).isSelected())
        ret.add(en.getKey());
    }
    return ret;
  }

}
