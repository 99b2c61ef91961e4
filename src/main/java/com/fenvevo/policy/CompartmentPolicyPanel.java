/*
 * Shows the compartments of one security policy in a single-selection table inside a tab, with
 * add, delete and modify buttons below it. retrieve takes the policy name from the tree, appends
 * it as a quoted literal to the query prefix that jbInit builds, and replaces the table model with
 * a PolicyTableModel loaded from that query. The modify and delete handlers find cells by their
 * column header text in the selected row. Delete calls Drop_Compartment_byNum on the connection
 * and removes the row only if that call succeeds. The enabled state of modify and delete follows
 * whether the table has rows.
 */
package com.fenvevo.policy;

import com.fenvevo.anywhere.UniverLanguage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Panel listing the compartments of a security policy.
 */
class CompartmentPolicyPanel extends PolicyWorkPanel {
    /**
     * Query prefix ending in "macpolname = "; jbInit fills it and retrieve appends the quoted
     * policy name, so jbInit must run first.
     */
    String sql = "";
    /**
     * Set by retrieve; until then the handlers pass null as the policy name.
     */
    String policy_name = null;
    /**
     * Its model is replaced by each successful retrieve.
     */
    JTable table = new JTable(null);

    BorderLayout borderlayout1 = new BorderLayout();
    BorderLayout borderlayout2 = new BorderLayout();

    JTabbedPane jtabbedpane = new JTabbedPane();
    JPanel jpaneltab = new JPanel();

    /**
     * One-pixel gray matte border titled with a localized caption.
     */
    TitledBorder titledborder = new TitledBorder(BorderFactory.createMatteBorder(1, 1, 1,
            1, Color.gray), UniverLanguage.getString("CompartmentPolicyPanel.setSeparate"));

    JButton add = new JButton();
    JButton del = new JButton();
    JButton update = new JButton();

    JPanel commends = new JPanel();
    FlowLayout flowlayout1 = new FlowLayout(FlowLayout.RIGHT);

    public CompartmentPolicyPanel(Connection conn, Object parent,
            JTree tree, TreePath path) {
        super(conn, parent, tree, path);

        jbInit();
    }

    public void setTreePath(TreePath path) {
        super.setTreePath(path);
    }

    /** Doubles single quotes so the value can sit inside an SQL string literal. */
    private static String quoteLiteral(String value) {
        // A null value stays null; for example o'x becomes o''x.
        return value == null ? null : value.replace("'", "''");
    }

    private void jbInit() {
        setBackground(new Color(244, 244, 244));
        this.setLayout(borderlayout1);
        this.setBorder(titledborder);	//默认设置边框

        this.add(jtabbedpane, BorderLayout.CENTER);
        jpaneltab.setLayout(borderlayout2);
        // The selected columns come from localized strings, and the two system tables are joined
        // on macpolid.
        sql = UniverLanguage.getString("CompartmentPolicyPanel.sseparateName") + UniverLanguage.getString("CompartmentPolicyPanel.mseparateSymbol") +
                " from info_schem.sys_mac_policy , info_schem.sys_mac_comp " +
                " where info_schem.sys_mac_policy.macpolid = info_schem.sys_mac_comp.macpolid and macpolname = ";
        table.setColumnSelectionAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        table.getSelectionModel().setSelectionMode(
                javax.swing.ListSelectionModel.SINGLE_SELECTION);

        // With auto-resize off, columns keep their widths and the horizontal scrollbar appears
        // when they overflow.
        table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);

        JScrollPane jSP = new JScrollPane(table);
        jSP.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jSP.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        Font boldFont = new Font("Dialog", Font.PLAIN, 13);

        add.setText(UniverLanguage.getString("CompartmentPolicyPanel.add"));
        del.setText(UniverLanguage.getString("CompartmentPolicyPanel.delete"));
        update.setText(UniverLanguage.getString("CompartmentPolicyPanel.modify"));

        commends.setLayout(flowlayout1);
        commends.add(add);
        commends.add(del);
        commends.add(update);

        /**"添加"按钮监听器*/
        add.addActionListener(new java.awt.event.ActionListener() {

            // --------------------  添加----------------
            public void actionPerformed(ActionEvent e) {
                Dialog_Add_Compartment dialog1 =
                        new Dialog_Add_Compartment(getConnection(), (Frame) parent(), table, policy_name);

                // Turns modify and delete on once the table has rows; it never turns them off
                // here.
                if (table.getRowCount() > 0) {
                    update.setEnabled(true);
                    del.setEnabled(true);
                }
            }
        });

        /**"修改"按钮监听器*/
        update.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Returns -1 when no row is selected, so the handler does nothing.
                int row = table.getSelectedRow();

                if (row < 0) {
                    return;
                }

                int column = -1;

                // Maps the header text to a model column index, which getModel().getValueAt needs.
                column = table.getColumn(UniverLanguage.getString("CompartmentPolicyPanel.separateName")).getModelIndex();
                if (column < 0) {
                    JOptionPane.showMessageDialog(
                            (Component) parent(),
                            UniverLanguage.getString("CompartmentPolicyPanel.columnNotHaveSeparateName"), UniverLanguage.getString("CompartmentPolicyPanel.oscarPolicyAnalyst"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                String separate_name = (String) table.getModel().getValueAt(row, column);

                column = table.getColumn(UniverLanguage.getString("CompartmentPolicyPanel.description")).getModelIndex();
                if (column < 0) {
                    JOptionPane.showMessageDialog((Component) parent(),
                            UniverLanguage.getString("CompartmentPolicyPanel.columnNotHaveDescription"), UniverLanguage.getString("CompartmentPolicyPanel.oscarPolicyAnalyst"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                String comment = (String) table.getModel().getValueAt(row, column);

                column = table.getColumn(UniverLanguage.getString("CompartmentPolicyPanel.separateSymbol")).getModelIndex();
                if (column < 0) {
                    JOptionPane.showMessageDialog((Component) parent(),
                            UniverLanguage.getString("CompartmentPolicyPanel.columnNotHaveSeparateSymbol"), UniverLanguage.getString("CompartmentPolicyPanel.oscarPolicyAnalyst"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Uses toString because this cell need not be a String; the delete handler reads
                // the same column as an Integer.
                String separate_symbol =
                        table.getModel().getValueAt(row, column).toString();

                Dialog_Update_Compartment dialog1 =
                        new Dialog_Update_Compartment(getConnection(), (Frame) parent(),
                        table, policy_name, separate_name, comment, separate_symbol);
            }
        });

        /**"删除"按钮监听器*/
        del.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                int row = table.getSelectedRow();

                if (row < 0) {
                    return;
                }

                String separate_name = null;
                int column = -1;

                column = table.getColumn(UniverLanguage.getString("CompartmentPolicyPanel.separateName")).getModelIndex();
                if (column < 0) {
                    JOptionPane.showMessageDialog((Component) parent(),
                            UniverLanguage.getString("CompartmentPolicyPanel.columnNotHaveSeparateName"), UniverLanguage.getString("CompartmentPolicyPanel.oscarPolicyAnalyst"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                separate_name = (String) table.getModel().getValueAt(row, column);

                // For policy p1 and compartment c1 the prompt contains "p1(c1)". Only YES
                // continues, so closing the dialog counts as no.
                int selectedNum = JOptionPane.showConfirmDialog(
                        (Component) parent(),
                        UniverLanguage.getString("CompartmentPolicyPanel.separates") + policy_name + "(" + separate_name + ")" + UniverLanguage.getString("CompartmentPolicyPanel.continue"),
                        UniverLanguage.getString("CompartmentPolicyPanel.oscarPolicyAnalyst"),
                        JOptionPane.YES_NO_OPTION);
                if (selectedNum != JOptionPane.YES_OPTION) {
                    return;
                }

                // The symbol, not the name, identifies the compartment in the drop call.
                column = table.getColumn(UniverLanguage.getString("CompartmentPolicyPanel.separateSymbol")).getModelIndex();
                if (column < 0) {
                    JOptionPane.showMessageDialog((Component) parent(),
                            UniverLanguage.getString("CompartmentPolicyPanel.columnNotHaveSeparateSymbol"), UniverLanguage.getString("CompartmentPolicyPanel.oscarPolicyAnalyst"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                Integer separate_symbol = null;
                separate_symbol = (Integer) table.getModel().getValueAt(row, column);

                // For policy o'x and symbol 3 this gives " select Drop_Compartment_byNum( 'o''x'
                // ,3 )". The symbol goes in unquoted as a number.
                String sql = " select Drop_Compartment_byNum( '" + quoteLiteral(policy_name) + "' ," + separate_symbol + " )";

                try {
                    // try-with-resources closes the statement. Any failure shows its message and
                    // leaves the row in place.
                    try (Statement state = getConnection().createStatement()) {
                        state.execute(sql);
                    }
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog((Component) parent(),
                            ex.getLocalizedMessage(), UniverLanguage.getString("CompartmentPolicyPanel.oscarPolicyAnalyst"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // Removal happens only after the database call succeeds, so the table keeps
                // matching the stored compartments.
                PolicyTableModel tableModel = (PolicyTableModel) table.getModel();
                tableModel.removeRow(row);

                // With the table empty, nothing can be modified or deleted, so both buttons are
                // turned off.
                if (table.getRowCount() <= 0) {
                    del.setEnabled(false);
                    update.setEnabled(false);
                } else {
                    // If the last row was deleted, its index now equals the row count. For
                    // example, deleting row 2 of 3 leaves 2 rows, so row 1 gets selected.
                    if (row == table.getRowCount()) {
                        row--;
                    }
                    table.getSelectionModel().setSelectionInterval(row, row);
                }
            }
        });

        jpaneltab.add(jSP, BorderLayout.CENTER);
        jtabbedpane.add(jpaneltab, UniverLanguage.getString("CompartmentPolicyPanel.separate"));

        this.add(commends, BorderLayout.SOUTH);

        table.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                // A double click on a row runs the modify path through doClick. A click below the
                // last row gives -1 and is ignored.
                if (e.getClickCount() == 2) {
                    Point pt = e.getPoint();
                    int row = table.rowAtPoint(pt);
                    if (row >= 0) {
                        update.doClick();
                    }
                }
            }
        });
    }

    public void retrieve() {
        // The policy name is the user object of the node two levels above this panel's tree node.
        policy_name =
                ((DefaultMutableTreeNode) this.getTreePath().getParentPath().getParentPath().
                getLastPathComponent()).getUserObject().toString();

        String local_sql = this.sql + "'" + quoteLiteral(policy_name) + "'";
        Statement state = null;
        try {
            // If the query fails, the message is shown and the old model and button states stay as
            // they were.
            table.setModel(new PolicyTableModel(this.getConnection(), local_sql, 2));
        } catch (SQLException e) {
            JOptionPane.showMessageDialog((Component) parent(), e.getLocalizedMessage(),
                    UniverLanguage.getString("CompartmentPolicyPanel.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Preselects the first row so modify and delete have a target once they are enabled.
        if (table.getRowCount() > 0) {
            table.getSelectionModel().setSelectionInterval(0, 0);
            del.setEnabled(true);
            update.setEnabled(true);
        } else {
            del.setEnabled(false);
            update.setEnabled(false);
        }
    }

}
