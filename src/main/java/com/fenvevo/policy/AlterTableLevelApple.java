/*
 * Shows a table's level under a policy and lets the user change it. setTreePath reads the names,
 * ids and current level of the table, its schema and its policy from the selected tree path.
 * retrieve fills a level table from a query on that policy's levels and shows the qualified table
 * name. The panel starts in view mode, and Modify switches it to edit mode. OK applies the
 * selected row's level with SET_MAC_TAB_LEVEL and updates the tree node's object, while Cancel
 * only restores the button state. If the apply fails, a plain ROLLBACK statement undoes it before
 * auto-commit is restored.
 */
package com.fenvevo.policy;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.policy.tablemodel.PolicyLevelAddCellEditor;
import com.fenvevo.policy.tablemodel.PolicyLevelModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class AlterTableLevelApple extends JPanel {
  private Connection con = null;
  /**
   * Owner frame used as the parent of the success message and the constructor's error dialog.
   */
  private JFrame parent = null;
  private JTree tree = null;
  /**
   * Path to the selected table node; set by setTreePath and used by apple to update that node's
   * object.
   */
  private TreePath tp = null;
  /**
   * These names, ids and the level are filled in from tp by setTreePath and stay fixed until it is
   * called again.
   */
  private String policy_name = null;
  private int policy_id;
  private String schema_name = null;
  private int schema_id;
  private String table_name = null;
  private int table_id;
  int id;
  /**
   * Table's current level, handed to the level model in retrieve.
   */
  private int level = 0;
  boolean enabled;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  BorderLayout borderLayout3 = new BorderLayout();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  FlowLayout flowLayout1 = new FlowLayout();
  JButton jb_cancel = new JButton();
  JButton jb_sure = new JButton();
  /**
   * Modify gets its label here; OK and Cancel get their text in jbInit.
   */
  JButton jb_update = new JButton(UniverLanguage.getString("AlterTableApple.modify"));
  JPanel jPanel4 = new JPanel();
  BorderLayout borderLayout4 = new BorderLayout();
  Border border1;
  TitledBorder titledBorder1;
  JPanel editor = new JPanel();
  Border border2;
  TitledBorder titledBorder2;
  BorderLayout borderLayout6 = new BorderLayout();
  Border border3;
  TitledBorder titledBorder3;
  Border border4;
  TitledBorder titledBorder4;
  ButtonGroup buttonGroup1 = new ButtonGroup();
  JPanel jPanel7 = new JPanel();
  BorderLayout borderLayout5 = new BorderLayout();
  JPanel jPanel8 = new JPanel();
  JPanel jPanel9 = new JPanel();
  JPanel jPanel10 = new JPanel();
  BorderLayout borderLayout7 = new BorderLayout();
  JLabel jLabel2 = new JLabel();
  BorderLayout borderLayout10 = new BorderLayout();
  JCheckBox jCheckBox1 = new JCheckBox();
  JPanel jPanel11 = new JPanel();
  JLabel jLabel1 = new JLabel();
  /**
   * Shows the quoted schema and table name; retrieve disables it after a successful load.
   */
  JTextField jTextField1 = new JTextField();
  FlowLayout flowLayout2 = new FlowLayout();
  private JScrollPane scrollPane = new JScrollPane();
  private JTable table = new JTable();

  public TreePath getTreePath() {
    return tp;
  }

  /**
   * Expects tp to end at a table node whose parent is a schema node and whose fourth ancestor is a
   * policy node; the casts below throw ClassCastException if the user objects are of other types.
   */
  public void setTreePath(TreePath tp) {
    this.tp = tp;
    DefaultMutableTreeNode table = (DefaultMutableTreeNode) tp.
                                   getLastPathComponent();
    DefaultMutableTreeNode schema = (DefaultMutableTreeNode) tp.
                                    getParentPath().getLastPathComponent();
    // Four getParentPath steps up from the table node reach the policy node.
    DefaultMutableTreeNode policy = (DefaultMutableTreeNode) tp.
                                    getParentPath().
                                   getParentPath().getParentPath().
                                    getParentPath().getLastPathComponent();

    policy_name = policy.getUserObject().toString();
    policy_id = ( (SomeOnePolicyObject) policy.getUserObject()).getId();
    schema_name = schema.getUserObject().toString();
    schema_id = ( (Schema_TablesLevelObject) schema.getUserObject()).getId();
    table_name = table.getUserObject().toString();
    table_id = ( (SomeOneTableLevelObject) table.getUserObject()).getId();
    level = ( (SomeOneTableLevelObject) table.getUserObject()).getLevel();
  }

  /**
   * setTreePath runs first because retrieve builds its query from the names it fills in; a jbInit
   * failure is shown in a dialog and retrieve still runs.
   */
  public AlterTableLevelApple(JFrame parent, JTree tree, TreePath tp,
                 Connection con
                 ) throws SQLException {
    this.parent = parent;
    this.tree = tree;
    this.con = con;

    setTreePath(tp);

    try {
      jbInit();
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(parent, e.getLocalizedMessage(),
                                    UniverLanguage.getString("AlterTableApple.oscarPolicyAnalyst"),
                                    JOptionPane.ERROR_MESSAGE);
    }
    retrieve();

  }

  /**
   * Builds two tabs, one with the table name field and one with the scrolling single-selection
   * level table, plus a right-aligned bar holding OK, Cancel and Modify, then wires those three
   * buttons.
   */
  private void jbInit() throws Exception {
    this.setBorder(new TitledBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
        Color.gray), UniverLanguage.getString("SomeOnePolicy.tableLevel")));

    this.setBackground(new Color(244, 244, 244));
    jPanel1.setBackground(new Color(244, 244, 244));
    jPanel2.setBackground(new Color(244, 244, 244));
    jPanel3.setBackground(new Color(244, 244, 244));
    border1 = BorderFactory.createLineBorder(SystemColor.controlShadow, 1);
    titledBorder1 = new TitledBorder(border1, UniverLanguage.getString("AlterTableApple.illustrate"));
    border2 = BorderFactory.createLineBorder(SystemColor.controlShadow, 1);
    titledBorder2 = new TitledBorder(border2, UniverLanguage.getString("AlterTableApple.edit"));
    border3 = BorderFactory.createLineBorder(SystemColor.controlShadow, 1);
    titledBorder3 = new TitledBorder(BorderFactory.createEmptyBorder(), UniverLanguage.getString("AlterTableApple.chooseSchema"));
    border4 = BorderFactory.createLineBorder(SystemColor.controlShadow, 2);
    titledBorder4 = new TitledBorder(BorderFactory.createLineBorder(SystemColor.
        controlShadow, 1), "");
    this.setLayout(borderLayout1);
    jPanel1.setLayout(borderLayout2);
    jPanel2.setLayout(borderLayout3);
    jPanel3.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    jb_cancel.setFont(new Font("Dialog", 0, 13));
    jb_cancel.setText(UniverLanguage.getString("AlterTableApple.cancel"));
    jb_sure.setFont(new Font("Dialog", 0, 13));
    jb_sure.setMaximumSize(new Dimension(60, 25));
    jb_sure.setMinimumSize(new Dimension(60, 25));
    jb_sure.setVerifyInputWhenFocusTarget(true);
    jb_sure.setText(UniverLanguage.getString("AlterTableApple.ok"));
    jPanel4.setLayout(borderLayout4);
    editor.setFont(new Font("Dialog", 0, 13));
    editor.setBorder(null);
    editor.setLayout(borderLayout6);
    jPanel7.setLayout(borderLayout5);
    jPanel9.setDebugGraphicsOptions(0);
    jPanel9.setLayout(borderLayout7);
    // Blank spacer text that pads the row above the name field.
    jLabel2.setText("　　　");
    jPanel10.setLayout(borderLayout10);
    jCheckBox1.setVisible(false);
    jCheckBox1.setFont(new Font("Dialog", 0, 13));
    jCheckBox1.setText(UniverLanguage.getString("AlterTableApple.hidePolicyColumnName"));
    jPanel11.setLayout(flowLayout2);
    jLabel1.setFont(new Font("Dialog", 0, 13));
    jLabel1.setText(UniverLanguage.getString("AlterTableApple.tableName"));
    jTextField1.setFont(new Font("Dialog", 0, 13));
    jTextField1.setPreferredSize(new Dimension(200, 22));
    flowLayout2.setAlignment(FlowLayout.LEFT);
    jPanel7.setMinimumSize(new Dimension(103, 120));
    jPanel7.setOpaque(true);
    jPanel7.setPreferredSize(new Dimension(254, 120));
    jPanel7.setRequestFocusEnabled(true);
    this.add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jPanel2, BorderLayout.CENTER);
    jPanel2.add(jTabbedPane1, BorderLayout.CENTER);
    jTabbedPane1.add(jPanel4, UniverLanguage.getString("AlterTableApple.basicAttributes"));
    jPanel1.add(jPanel3, BorderLayout.SOUTH);
    jPanel3.add(jb_sure, null);
    jPanel3.add(jb_cancel, null);
    jPanel3.add(jb_update, null);
    jPanel4.add(editor, BorderLayout.NORTH);
    editor.add(jPanel7, BorderLayout.NORTH);
    jPanel7.add(jPanel8, BorderLayout.NORTH);
    jPanel8.add(jLabel2, null);
    jPanel7.add(jPanel9, BorderLayout.CENTER);
    jPanel7.add(jPanel10, BorderLayout.SOUTH);
    jPanel10.add(jCheckBox1, BorderLayout.WEST);

    JPanel panel = new JPanel();
    panel.setFont(new Font("Dialog", Font.PLAIN, 13));
    jTabbedPane1.add(panel, UniverLanguage.getString("AlterTableLevelApple.controlLevel"));
    panel.setLayout(new BorderLayout(0, 0));
    panel.add(scrollPane, BorderLayout.CENTER);
    table.setColumnSelectionAllowed(false);
    table.getTableHeader().setReorderingAllowed(false);
    table.getSelectionModel().setSelectionMode(
        ListSelectionModel.SINGLE_SELECTION);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    scrollPane.setViewportView(table);

    jPanel9.add(jPanel11, BorderLayout.CENTER);
    jPanel11.add(jLabel1, null);
    jPanel11.add(jTextField1, null);
    jb_sure.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // On success the panel returns to view mode and reports it. On an SQLException the error
        // is shown, the transaction apple opened is rolled back and auto-commit is restored, and
        // the buttons stay in edit mode so the user can retry.
        try {
          apple();
        }
        catch (SQLException ex) {
          JOptionPane.showMessageDialog(AlterTableLevelApple.this,ex.toString());
          try {
          // The rollback is sent as a plain statement; any failure here is ignored so the earlier
          // message stays the only one shown.
          Statement st = con.createStatement();
          st.execute("ROLLBACK");
          con.setAutoCommit(true);
          if(st!=null) st.close();
          }
          catch(SQLException sex) { }
          return;
        }
        reset();
        jb_sure.setEnabled(false);
        jb_cancel.setEnabled(false);
        jb_update.setEnabled(true);
        JOptionPane.showMessageDialog(AlterTableLevelApple.this.parent,
                                      UniverLanguage.getString("AlterTableApple.modifySuccessfully"));
      }
    });
    jb_cancel.addActionListener(new java.awt.event.ActionListener() {
      // Cancel restores view mode; the table selection is left as it is and nothing is sent to the
      // database.
      public void actionPerformed(ActionEvent e) {
        jb_sure.setEnabled(false);
        jb_cancel.setEnabled(false);
        jb_update.setEnabled(true);
      }
    });
    jb_update.addActionListener(new java.awt.event.ActionListener() {
      // Switches to edit mode: OK and Cancel become usable and Modify stays disabled until one of
      // them is pressed.
      public void actionPerformed(ActionEvent e) {
        jb_sure.setEnabled(true);
        jb_cancel.setEnabled(true);
        jb_update.setEnabled(false);
      }
    });
  }

  /**
   * Applies the selected row's level to the table. With no row selected it returns before touching
   * the connection. Otherwise auto-commit is turned off, SET_MAC_TAB_LEVEL runs with schema,
   * table, policy and level, and the commit follows. On an exception the statement is closed and
   * the error propagates with auto-commit still off, which the OK handler then restores.
   */
  private void apple() throws SQLException {
    int sr=table.getSelectedRow();
    if (sr<0) return;
    con.setAutoCommit(false);
    String sdf,sql;
    sdf = null;
    // Column 2 holds the level number; it goes to the database as text and is parsed as an int for
    // the tree object, so it must be integer text.
    String level_num=table.getModel().getValueAt(sr,2).toString();
    sql = "select SET_MAC_TAB_LEVEL(? , ? , ? , ?)";
    PreparedStatement st = con.prepareStatement(sql);
    try {
    st.setString(1, schema_name);
    st.setString(2, table_name);
    st.setString(3, policy_name);
    st.setString(4, level_num);
        st.execute();
    con.commit();
    } finally {
    st.close();
    }
    // Auto-commit is restored only on success, after which the tree node's object takes the new
    // level to match the database.
    con.setAutoCommit(true);
    ( (SomeOneTableLevelObject) ( (DefaultMutableTreeNode) tp.getLastPathComponent()).
     getUserObject()).setLevel(Integer.valueOf(level_num).intValue());
  }

  /**
   * Reloads the level list for the current policy and puts the panel into view mode.
   */
  public void retrieve() throws SQLException {
    clear();
    // Shows the name as a quoted identifier pair: schema s1 and table t1 give "s1"."t1".
    jTextField1.setText("\"" + schema_name + "\"." + "\"" + table_name + "\"");

    // The select list comes from two resource strings, and the join restricts levels to the policy
    // matched by name.
    String sql = UniverLanguage.getString("LevelPolicyPanel.arankName") +
        UniverLanguage.getString("LevelPolicyPanel.srank") +
        " from info_schem.sys_mac_level ,info_schem.sys_mac_policy  " +
        " where info_schem.sys_mac_policy.macpolid = info_schem.sys_mac_level.macpolid  and macpolname = ";

    // Single quotes in the policy name are doubled, so a'b becomes 'a''b' inside the literal.
    sql = sql + "'" + policy_name.replace("'", "''") +
        "' order by maclevabbr";

    PolicyLevelModel model = null;
    try {
      // The table's current level from setTreePath goes to the model with the query.
      model = new PolicyLevelModel(con, sql, level);
      table.setModel(model);
      table.getColumnModel().getColumn(0).setCellEditor(new
          PolicyLevelAddCellEditor()); // 容许编辑等级别名
    }
    catch (SQLException ex) {
      // On failure the old model stays and the buttons keep their previous state, because the
      // return skips the view-mode reset below.
      JOptionPane.showMessageDialog(getParent(),
                                    ex.getLocalizedMessage(),
                                    UniverLanguage.getString("LevelPolicyPanel.oscarPolicyAnalyst"),
                                    JOptionPane.ERROR_MESSAGE);
      return;
    }

    // View mode: the name field is read-only and only Modify is enabled.
    jTextField1.setEnabled(false);
    jb_cancel.setEnabled(false);
    jb_sure.setEnabled(false);
    jb_update.setEnabled(true);

  }

  private void clear() {
  }

  private void reset() {
  }

}
