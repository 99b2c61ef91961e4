/*
 * Shows the levels defined for a policy in a single-selection table and lets the user apply one of
 * them to a column or drop one. retrieve must run first. It stores the column object, takes the
 * policy name from an ancestor tree node, and loads the levels with a query built from the sql
 * prefix set in jbInit. The Modify handler also fires when a row is double-clicked. It calls
 * set_column_level for the selected row's level inside a manual transaction, then copies the new
 * level into the tree node's object. The Delete handler asks for confirmation, calls
 * Drop_Level_byNum, then removes the row from the model and moves the selection.
 */
package com.fenvevo.policy;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.policy.tablemodel.PolicyLevelAddCellEditor;
import com.fenvevo.policy.tablemodel.PolicyLevelModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.PreparedStatement;
import java.sql.Types;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class AlterColumnApple extends PolicyWorkPanel {
    /**
     * Query prefix built in jbInit; it ends at "macpolname = " so retrieve can append the quoted
     * policy name and the ordering clause.
     */
    String sql = "";
    /**
     * Name of the policy whose levels are listed; null until retrieve sets it, and every database
     * call in the handlers passes it along.
     */
    String policy_name = null;
    /**
     * Starts with no model; retrieve installs a PolicyLevelModel, whose cells the handlers read by
     * column index or by header name.
     */
    JTable table = new JTable( (TableModel) null);
    BorderLayout borderlayout1 = new BorderLayout();
    BorderLayout borderlayout2 = new BorderLayout();
    JTabbedPane jtabbedpane = new JTabbedPane();
    JPanel jpaneltab = new JPanel();
    TitledBorder titledborder = new TitledBorder(BorderFactory.createMatteBorder(1,
        1, 1, 1,
        Color.gray),
        UniverLanguage.getString("LevelPolicyPanel.setRank"));// 等级策略设置
    JButton add = new JButton();
    JButton del = new JButton();
    JButton update = new JButton();
    JPanel commends = new JPanel();
    /**
     * 2 is FlowLayout.RIGHT, so the button bar is right-aligned.
     */
    FlowLayout flowlayout1 = new FlowLayout(2);
    /**
     * Column being edited; only retrieve sets it and the Modify handler dereferences it, so
     * retrieve must precede any Modify click.
     */
    SomeOneColumnObject col_object = null;

    /**
     * Builds the components only; no data is loaded until retrieve is called.
     */
    public AlterColumnApple(Connection con, Object parent, JTree tree,
                            TreePath tp) {
        super(con, parent, tree, tp);
        jbInit();
    }

    /**
     * Only delegates to the base class; policy_name and col_object are not re-read here, so
     * retrieve must run again for a new path to take effect.
     */
    public void setTreePath(TreePath tp) {
        super.setTreePath(tp);
    }

    /**
     * Lays out the titled panel with one tab holding the scrolling level table, sets the query
     * prefix, and wires the Add, Modify, Delete and double-click handlers; only the Modify button
     * is placed in the button bar.
     */
    private void jbInit() {
        this.setBackground(new Color(244, 244, 244));
        this.setLayout(borderlayout1);
        this.setBorder(titledborder);
        this.add(jtabbedpane, BorderLayout.CENTER);
        jpaneltab.setLayout(borderlayout2);
        // The select list comes from two resource strings, so those entries must hold valid SQL
        // text; the join limits levels to the policy matched by name.
        sql = UniverLanguage.getString("LevelPolicyPanel.arankName") +
            UniverLanguage.getString("LevelPolicyPanel.srank") +
            " from info_schem.sys_mac_level ,info_schem.sys_mac_policy  " +
            " where info_schem.sys_mac_policy.macpolid = info_schem.sys_mac_level.macpolid  and macpolname = ";
        table.setColumnSelectionAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        // Single-row selection means getSelectedRow in the handlers always names one row or
        // returns -1.
        table.getSelectionModel().setSelectionMode(
            ListSelectionModel.SINGLE_SELECTION);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        JScrollPane tablescroll = new JScrollPane(table);
        tablescroll.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        tablescroll.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        new Font("Dialog", Font.PLAIN, 13);
        add.setText(UniverLanguage.getString("LevelPolicyPanel.add"));
        del.setText(UniverLanguage.getString("LevelPolicyPanel.delete"));
        update.setText(UniverLanguage.getString("LevelPolicyPanel.modify"));
        commends.setLayout(flowlayout1);
        commends.add(update);

        // Opens the add-level dialog over the parent frame with the table and policy name; once
        // its constructor returns, Modify and Delete are enabled if the table holds any rows.
        add.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new Dialog_Add_Level(getConnection(),
                                     (Frame) parent(),
                                     table,
                                     policy_name);
                if (table.getRowCount() > 0) {
                    update.setEnabled(true);
                    del.setEnabled(true);
                }
            }
        });

        update.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // With nothing selected there is no level to apply.
                int sr = table.getSelectedRow();
                if (sr < 0) {
                    return;
                }
                Connection localConnection = getConnection();
                // Column 2 of the model holds the level number; it is parsed as an int below, so
                // it must be integer text.
                String level_num = table.getModel().getValueAt(sr, 2).toString();
                String update_sql = "select set_column_level(?,?,?,?,?)";
                PreparedStatement sta = null;
                try {
                    // Auto-commit is switched off so the function call runs in its own
                    // transaction, committed here or rolled back in the catch; auto-commit is
                    // restored on both paths.
                    localConnection.setAutoCommit(false);
                    sta = localConnection.prepareStatement(update_sql);
                    sta.setString(1, col_object.getSchema());
                    sta.setString(2, col_object.getTable());
                    sta.setString(3, col_object.getCol());
                    sta.setString(4, policy_name);
                    sta.setInt(5, Integer.valueOf(level_num).intValue());
                    sta.execute();
                    localConnection.commit();
                    sta.close();
                    localConnection.setAutoCommit(true);

                    // The column object and tree node change only after the commit succeeds, so a
                    // rejected level leaves the tree untouched.
                    col_object.setLevel(Integer.valueOf(level_num).intValue());
                    ((DefaultMutableTreeNode) getTreePath().
                     getLastPathComponent()).setUserObject(col_object);
                }
                catch (SQLException ex) {
                    // Rollback failures are ignored so the original error is still the one shown.
                    try {
                        localConnection.rollback();
                        localConnection.setAutoCommit(true);
                    }
                    catch (SQLException ex2) {
                    }

                    JOptionPane.showMessageDialog( (Component) parent(),
                                                  ex.getLocalizedMessage(),
                                                  UniverLanguage.
                                                  getString(
                        "LevelPolicyPanel.oscarPolicyAnalyst"),
                                                  JOptionPane.
                                                  ERROR_MESSAGE);
                }
                finally {
                    // On success the statement was already closed above; JDBC treats a second
                    // close as a no-op, and this close covers the error path.
                    if (sta != null) {
                        try {
                            sta.close();
                        }
                        catch (SQLException ex) {
                        }
                    }
                }
                return;
            }

        });

        del.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int sr = table.getSelectedRow();
                if (sr < 0) {
                    return; //如果行号为负
                }

                // The column is located by its localized header text, so the model's column names
                // must match these resource strings.
                int cn = table.getColumn(UniverLanguage.getString(
                    "LevelPolicyPanel.rankName")).getModelIndex();
                if (cn < 0) {
                    // 无法找到“等级名”列
                    JOptionPane.showMessageDialog( (Component) parent(),
                                                  UniverLanguage.getString(
                        "LevelPolicyPanel.column"),
                                                  UniverLanguage.
                                                  getString(
                        "LevelPolicyPanel.oscarPolicyAnalyst"),
                                                  JOptionPane.
                                                  ERROR_MESSAGE);
                    return;
                }
                String levelname = (String) table.getModel().getValueAt(sr, cn);
                int YesNo = JOptionPane.showConfirmDialog( (Component) parent(),
                    UniverLanguage.getString("LevelPolicyPanel.rank[") +
                    policy_name + "(" + levelname +
                    ")" + UniverLanguage.getString("LevelPolicyPanel.continue"),
                    UniverLanguage.getString("LevelPolicyPanel.oscarPolicyAnalyst"),
                    JOptionPane.YES_NO_OPTION);

                // showConfirmDialog returns 0 only for Yes; No or closing the dialog gives another
                // value and aborts.
                if (YesNo != 0) {
                    return;
                }

                cn = table.getColumn(UniverLanguage.getString(
                    "LevelPolicyPanel.rank")).getModelIndex();
                if (cn < 0) {
                    // 无法找到“等级”列
                    JOptionPane.showMessageDialog( (Component) parent(),
                                                  UniverLanguage.getString(
                        "LevelPolicyPanel.rankColumn"),
                                                  UniverLanguage.
                                                  getString(
                        "LevelPolicyPanel.oscarPolicyAnalyst"),
                                                  JOptionPane.
                                                  ERROR_MESSAGE);
                    return;
                }

                Object key = null;

                // The rank column's cells must be Integer objects, as the cast requires.
                Integer level = (Integer) table.getModel().getValueAt(sr, cn);
                PreparedStatement del_st = null;
                try {

                    // No transaction is opened here, unlike the Modify handler; the call runs
                    // under the connection's current commit mode.
                    String del_sql = " select Drop_Level_byNum( ? , ? )";
                    del_st = getConnection().prepareStatement(del_sql);
                    del_st.setString(1, policy_name);
                    del_st.setObject(2, level, Types.INTEGER);
                    del_st.execute();
                    del_st.close();
                }
                catch (Exception ex) {
                    // On failure the handler returns before removeRow, so the row stays listed.
                    JOptionPane.showMessageDialog( (Component) parent(),
                                                  ex.getLocalizedMessage(),
                                                  UniverLanguage.
                                                  getString(
                        "LevelPolicyPanel.oscarPolicyAnalyst"),
                                                  JOptionPane.
                                                  ERROR_MESSAGE);
                    return;
                }
                finally {
                    if (del_st != null) {
                        try {
                            del_st.close();
                        }
                        catch (SQLException ex) {
                        }
                    }
                }

                ( (PolicyTableModel) table.getModel()).removeRow(sr);
                // With no rows left both buttons are disabled; otherwise the same index is
                // reselected, or the previous one when the last row went: deleting row 2 of 3
                // leaves 2 rows, so sr becomes 1.
                if (table.getRowCount() <= 0) {
                    del.setEnabled(false);
                    update.setEnabled(false);
                }
                else {
                    if (sr == table.getRowCount()) {
                        sr--;
                    }
                    table.getSelectionModel().setSelectionInterval(
                        sr, sr);
                }
            }
        }

        );

        jpaneltab.add(tablescroll, BorderLayout.CENTER);
        jtabbedpane.add(jpaneltab, UniverLanguage.getString("LevelPolicyPanel.rank"));
        this.add(commends, BorderLayout.SOUTH);

        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Double-clicking a row runs the Modify handler, which reads the table's selected
                // row; rowAtPoint returns -1 for clicks below the last row, and those are ignored.
                if (e.getClickCount() != 2) {
                    return;
                }
                int row = table.rowAtPoint(e.getPoint());
                if (row < 0) {
                    return;
                }
                update.doClick();
            }
        });
    }

    /**
     * Loads the levels of the policy that owns the given column and remembers the column for the
     * Modify handler.
     */
    public void retrieve(SomeOneColumnObject object) {
        col_object = object;
        int select_level = object.getLevel();
        // The policy node sits five levels above the selected column node in the tree path; the
        // text of its user object is the policy name.
        policy_name = ( (DefaultMutableTreeNode) this.getTreePath().
                       getParentPath().getParentPath().getParentPath().
                       getParentPath().getParentPath().getLastPathComponent()).
            getUserObject().toString();
        // Single quotes in the name are doubled for the SQL literal, so a'b becomes 'a''b'.
        String level_sql = sql + "'" + policy_name.replace("'", "''") + "' order by maclevabbr";
        PolicyLevelModel model = null;
        try {
            // The column's current level is handed to the model together with the query.
            model = new PolicyLevelModel(getConnection(), level_sql, select_level);
            table.setModel(model);
            table.getColumnModel().getColumn(0).setCellEditor(new
                PolicyLevelAddCellEditor()); // 容许编辑等级别名
        }
        catch (SQLException ex) {
            // On failure the previous model stays in the table, while col_object and policy_name
            // already hold the new values.
            JOptionPane.showMessageDialog( (Component) this.parent(),
                                          ex.getLocalizedMessage(),
                                          UniverLanguage.getString(
                                              "LevelPolicyPanel.oscarPolicyAnalyst"),
                                          JOptionPane.ERROR_MESSAGE);
        }
    }
}
