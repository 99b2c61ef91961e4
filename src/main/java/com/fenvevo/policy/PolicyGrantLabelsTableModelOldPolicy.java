/*
 * Loads a user's grant in the five-column layout, compartment, description, WRITE, DEFAULT and
 * ROW, and reuses the base class's parsing and editing rules, under which unticking WRITE clears
 * ROW and ticking ROW ticks WRITE.
 */
package com.fenvevo.policy;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class PolicyGrantLabelsTableModelOldPolicy
    extends PolicyGrantLabelsTableModel {

  /**
   * Five cells to match those five columns, with every flag unticked.
   */
  public void addEmptyRow() {
    Vector v = new Vector();
    v.add(null);
    v.add(null);
    v.add(Boolean.FALSE);
    v.add(Boolean.FALSE);
    v.add(Boolean.FALSE);
    data.add(v);
  }

  public PolicyGrantLabelsTableModelOldPolicy(Connection con, int policy_id,
                                              int user_id) throws SQLException {
    // The base constructor's retrieve call dispatches to the initData and addEmptyRow here.
    super(con, policy_id, user_id);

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
    // Reads five labels; here the WRITE column is filled from the max write label rather than the
    // min write one.
    sql =
        " select label_to_char( macauthmaxreadlable :: label )as maxreadlabel , "
        + " label_to_char( macauthmaxwritelable :: label )as maxwritelabel, "
        + " label_to_char( macauthminwritelable :: label )as minwritelabel , "
        + " label_to_char( macauthdeflable :: label )as deflabel , "
        + " label_to_char( macauthdefrowlable :: label )as rowdeflabel "
        + " from sys_mac_auth  "
        + " where macpolid = "+policy_id+" and macuserid = "+user_id;
    rs  = stmt.executeQuery(sql);
    if(rs.next()){
        String maxreadlabel=rs.getString(1);
        String maxwritelabel = rs.getString(2);
        String minwritelabel= rs.getString(3);
        String deflabel = rs.getString(4);
        String rowdeflabel =rs.getString(5);
        rs.close();
        // Rows come from the max read label, so it is resolved before the others, which look rows
        // up by compartment.
        resolveMaxRead(maxreadlabel);
        resolveMaxWrite(maxwritelabel);
        resolveDef(deflabel);
        resolveRowDef(rowdeflabel);

    }else
        rs.close();
    } finally {
      stmt.close();
    }
  }

}
