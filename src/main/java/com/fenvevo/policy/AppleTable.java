/*
 * A modal Swing dialog that applies a security policy to one database table and records the result
 * in a policy tree. The user picks control options on a checkbox tab, picks enable or stop with
 * two radio buttons, and can double-click the table-name field to open PolicyTableTree. On OK,
 * apple() sends the options through two database functions inside one transaction, and getChecks()
 * builds the option string. On success, the OK handler adds a schema node and a table node under
 * the selected tree path and closes the dialog. On an SQLException it rolls back, restores
 * autocommit and keeps the dialog open.
 */
package com.fenvevo.policy;

import com.fenvevo.anywhere.UniverLanguage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The constructor does not return until the dialog is closed, because it makes the dialog modal
 * and then shows it.
 */
class AppleTable extends JDialog {

    /**
     * Shared by apple(), the rollback in the OK handler and PolicyTableTree; apple() turns
     * autocommit off and turns it back on after committing.
     */
    private Connection con = null;

    private JFrame parent = null;

    /**
     * Its model is cast to DefaultTreeModel when nodes are inserted, so any other model type makes
     * the OK handler throw a ClassCastException.
     */
    private JTree tree = null;

    /**
     * The last component of this path is the node under which schema and table nodes are added
     * after a successful apply.
     */
    private TreePath tp = null;

    /**
     * Passed as the first argument to both Apply_table_Policy and Enable_table_Policy.
     */
    private String policy_name = null;

    int id;

    /**
     * Read by apple() and the OK handler but never assigned in this class, so it must be set from
     * outside before OK is pressed; it is also matched against child node labels.
     */
    String schema_name;

    /**
     * Stored with schema_name in a new Schema_TablesObject when no child of the selected node
     * matches the schema.
     */
    int schema_id;

    /**
     * Sent as the third argument to both database functions and used to label the new table node.
     */
    String table_name;

    /**
     * Stored with table_name in the SomeOneTableObject of the new leaf node.
     */
    int table_id;

    /**
     * The eight option boxes from here on, together with jAll_Check and jNo_Check, are created in
     * jbInit() and read by getChecks().
     */
    JCheckBox jLabel_Default;

    JCheckBox jControl_Check;

    JCheckBox jRead_Check;

    JCheckBox jWrite_Check;

    JCheckBox jInsert_Check;

    JCheckBox jDelete_Check;

    JCheckBox jLabel_Update;

    JCheckBox jAll_Check;

    JCheckBox jNo_Check;

    JCheckBox jUpdate_Check;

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

    JPanel applecation = new JPanel();

    Border border4;

    TitledBorder titledBorder4;

    /**
     * Groups the two radio buttons so that exactly one of enable or stop stays selected.
     */
    ButtonGroup buttonGroup1 = new ButtonGroup();

    GridLayout gridLayout1 = new GridLayout();

    JPanel jPanel5 = new JPanel();

    JPanel jPanel6 = new JPanel();

    /**
     * Its selection state is the boolean sent to Enable_table_Policy; selecting jRadioButton2
     * instead sends false.
     */
    JRadioButton jRadioButton1 = new JRadioButton();

    JRadioButton jRadioButton2 = new JRadioButton();

    BorderLayout borderLayout8 = new BorderLayout();

    BorderLayout borderLayout9 = new BorderLayout();

    JPanel jPanel7 = new JPanel();

    BorderLayout borderLayout5 = new BorderLayout();

    JPanel jPanel8 = new JPanel();

    JPanel jPanel9 = new JPanel();

    JPanel jPanel10 = new JPanel();

    BorderLayout borderLayout7 = new BorderLayout();

    JLabel jLabel2 = new JLabel();

    BorderLayout borderLayout10 = new BorderLayout();

    /**
     * Hidden in jbInit() and never read by apple() or getChecks(), so its state has no effect on
     * what is sent.
     */
    JCheckBox jCheckBox1 = new JCheckBox();

    JPanel jPanel11 = new JPanel();

    JLabel jLabel1 = new JLabel();

    /**
     * apple() only checks this field for emptiness; the schema and table names that are sent come
     * from the schema_name and table_name fields.
     */
    JTextField jTextField1 = new JTextField();

    FlowLayout flowLayout2 = new FlowLayout();

    /**
     * Stores the references it is given, builds the UI, then sizes, places and shows the dialog.
     */
    public AppleTable(JFrame parent, JTree tree, TreePath tp, Connection con, String policy_name) {
        super(parent);
        this.parent = parent;
        this.tree = tree;
        this.tp = tp;
        this.con = con;
        this.policy_name = policy_name;
        try {
            // A failure while building the UI is shown in an error dialog, and the dialog is still
            // shown afterwards with whatever was built.
            jbInit();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(parent, e.getLocalizedMessage(),
                    UniverLanguage.getString("AppleTable.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE/*错误*/);
        }

        // 350 by 450 pixels fits the absolutely positioned checkboxes, the lowest of which ends at
        // y = 255 + 24 = 279.
        this.setSize(new Dimension(350, 450));
        // Puts the dialog's top-left corner at the parent's horizontal centre, one fifth of the
        // way down; for example, a parent at (100, 50) sized 800 by 600 gives (500, 170).
        this.setLocation(parent.getX() + parent.getWidth() / 2, parent.getY() + parent.getHeight() / 5);
        // Modality must be set before setVisible, so that setVisible blocks until dispose() is
        // called from OK or Cancel.
        this.setModal(true);
        this.setVisible(true);
    }

    /**
     * Creates every component, nests the panels and tabs, and wires all listeners; it must run
     * before the dialog is shown.
     */
    private void jbInit() throws Exception {

        jPanel1.setBackground(new Color(244, 244, 244));
        jPanel2.setBackground(new Color(244, 244, 244));
        jPanel3.setBackground(new Color(244, 244, 244));

        //---------权限操作选择-------------begin--------------------
        jLabel_Default = new JCheckBox();
        jLabel_Default.setFont(new java.awt.Font("Dialog", 0, 13));
        jLabel_Default.setBorder(null);
        jLabel_Default.setToolTipText(UniverLanguage.getString("AppleTable.currentSession"));
        jLabel_Default.setFocusPainted(false);
        jLabel_Default.setText(UniverLanguage.getString("AppleTable.setDefaultLabel"));
        // The options panel uses a null layout, so these bounds alone place each box; rows sit 25
        // pixels apart, from y = 30 down to y = 255.
        jLabel_Default.setBounds(new Rectangle(20, 30, 130, 24));

        jLabel_Update = new JCheckBox();
        jLabel_Update.setFont(new java.awt.Font("Dialog", 0, 13));
        jLabel_Update.setBorder(null);
        jLabel_Update.setToolTipText(UniverLanguage.getString("AppleTable.authorizationRange"));
        jLabel_Update.setFocusPainted(false);
        jLabel_Update.setText(UniverLanguage.getString("AppleTable.protectOfmodifing"));
        jLabel_Update.setBounds(new Rectangle(20, 55, 141, 24));

        jControl_Check = new JCheckBox();
        jControl_Check.setFont(new java.awt.Font("Dialog", 0, 13));
        jControl_Check.setBorder(null);
        jControl_Check.setToolTipText(UniverLanguage.getString("AppleTable.havaAccessPermissionAfterUpdateAndInsert"));
        jControl_Check.setFocusPainted(false);
        jControl_Check.setText(UniverLanguage.getString("AppleTable.reservePermission"));
        jControl_Check.setBounds(new Rectangle(20, 80, 150, 24));

        jRead_Check = new JCheckBox();
        jRead_Check.setFont(new java.awt.Font("Dialog", 0, 13));
        jRead_Check.setBorder(null);
        jRead_Check.setToolTipText(UniverLanguage.getString("AppleTable.principalAccessObjectUnderPolicy"));
        jRead_Check.setFocusPainted(false);
        jRead_Check.setText(UniverLanguage.getString("AppleTable.openReadingProtection"));
        jRead_Check.setBounds(new Rectangle(20, 105, 152, 24));

        jWrite_Check = new JCheckBox();
        jWrite_Check.setFont(new java.awt.Font("Dialog", 0, 13));
        jWrite_Check.setBorder(null);
        jWrite_Check.setToolTipText(UniverLanguage.getString("AppleTable.operationUnderPolicy")
                + UniverLanguage.getString("AppleTable.controlValueAndSecuritySymbol"));
        jWrite_Check.setFocusPainted(false);
        jWrite_Check.setText(UniverLanguage.getString("AppleTable.openWritingProtection"));
        jWrite_Check.setBounds(new Rectangle(20, 130, 146, 24));

        jInsert_Check = new JCheckBox();
        jInsert_Check.setFont(new java.awt.Font("Dialog", 0, 13));
        jInsert_Check.setBorder(null);
        jInsert_Check.setToolTipText(UniverLanguage.getString("AppleTable.insertUnderProtection"));
        jInsert_Check.setFocusPainted(false);
        jInsert_Check.setText(UniverLanguage.getString("AppleTable.openInsertPolicyProtection"));
        // The insert, delete and update boxes start at x = 25 rather than 20, so they are indented
        // under the write box that selects them all.
        jInsert_Check.setBounds(new Rectangle(25, 155, 149, 21));

        jDelete_Check = new JCheckBox();
        jDelete_Check.setFont(new java.awt.Font("Dialog", 0, 13));
        jDelete_Check.setBorder(null);
        jDelete_Check.setToolTipText(UniverLanguage.getString("AppleTable.deleteUnderPolicyProtection"));
        jDelete_Check.setFocusPainted(false);
        jDelete_Check.setText(UniverLanguage.getString("AppleTable.openDeletingPolicyProtection"));
        jDelete_Check.setBounds(new Rectangle(25, 180, 152, 24));

        jUpdate_Check = new JCheckBox();
        jUpdate_Check.setFont(new java.awt.Font("Dialog", 0, 13));
        jUpdate_Check.setBorder(null);
        jUpdate_Check.setToolTipText(UniverLanguage.getString("AppleTable.modifyUnderPolicyProtection"));
        jUpdate_Check.setFocusPainted(false);
        jUpdate_Check.setText(UniverLanguage.getString("AppleTable.openModifyPolicyProtection"));
        jUpdate_Check.setBounds(new Rectangle(25, 205, 135, 24));

        jAll_Check = new JCheckBox();
        jAll_Check.setFont(new java.awt.Font("Dialog", 0, 13));
        jAll_Check.setBorder(null);
        jAll_Check.setToolTipText(UniverLanguage.getString("AppleTable.allThePolicyActivate"));
        jAll_Check.setFocusPainted(false);
        jAll_Check.setText(UniverLanguage.getString("AppleTable.openAllTheProtection"));
        jAll_Check.setBounds(new Rectangle(20, 230, 169, 24));

        jNo_Check = new JCheckBox();
        jNo_Check.setFont(new java.awt.Font("Dialog", 0, 13));
        jNo_Check.setBorder(null);
        jNo_Check.setToolTipText(UniverLanguage.getString("AppleTable.AllThePolicyCanceled"));
        jNo_Check.setFocusPainted(false);
        jNo_Check.setText(UniverLanguage.getString("AppleTable.closeAllTheProtection"));
        jNo_Check.setBounds(new Rectangle(20, 255, 161, 24));

        //---------权限操作选择------------end----------------------

        border1 = BorderFactory.createLineBorder(SystemColor.controlShadow, 1);
        titledBorder1 = new TitledBorder(border1, UniverLanguage.getString("AppleTable.illustrate"));
        border2 = BorderFactory.createLineBorder(SystemColor.controlShadow, 1);
        titledBorder2 = new TitledBorder(border2, UniverLanguage.getString("AppleTable.edit"));
        border3 = BorderFactory.createLineBorder(SystemColor.controlShadow, 1);
        titledBorder3 = new TitledBorder(BorderFactory.createEmptyBorder(),
                UniverLanguage.getString("AppleTable.chooseSchema"));
        border4 = BorderFactory.createLineBorder(SystemColor.controlShadow, 2);
        // Of the borders built here, only titledBorder4 is attached to a component: the panel that
        // holds the radio buttons.
        titledBorder4 = new TitledBorder(BorderFactory.createLineBorder(SystemColor.controlShadow, 1), "");
        getContentPane().setLayout(borderLayout1);
        jPanel1.setLayout(borderLayout2);
        jPanel2.setLayout(borderLayout3);
        jPanel3.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        jb_cancel.setFont(new java.awt.Font("Dialog", 0, 13));
        jb_cancel.setText(UniverLanguage.getString("AppleTable.cancel"));
        jb_sure.setFont(new java.awt.Font("Dialog", 0, 13));
        jb_sure.setMaximumSize(new Dimension(60, 25));
        jb_sure.setMinimumSize(new Dimension(60, 25));
        jb_sure.setVerifyInputWhenFocusTarget(true);
        jb_sure.setText(UniverLanguage.getString("AppleTable.ok"));

        jPanel4.setLayout(borderLayout4);

        editor.setFont(new java.awt.Font("Dialog", 0, 13));
        editor.setBorder(null);
        editor.setLayout(borderLayout6);

        applecation.setFont(new java.awt.Font("Dialog", 0, 13));
        applecation.setBorder(titledBorder4);
        applecation.setDebugGraphicsOptions(0);
        applecation.setMinimumSize(new Dimension(101, 150));
        applecation.setPreferredSize(new Dimension(101, 150));
        applecation.setRequestFocusEnabled(true);
        applecation.setLayout(gridLayout1);
        gridLayout1.setColumns(1);
        // One column and two rows stack the enable panel above the stop panel.
        gridLayout1.setRows(2);
        jRadioButton1.setFont(new java.awt.Font("Dialog", 0, 13));
        jRadioButton1.setBorderPainted(false);
        jRadioButton1.setSelected(false);
        jRadioButton1.setText(UniverLanguage.getString("AppleTable.openApp"));
        jPanel6.setDebugGraphicsOptions(0);
        jPanel6.setLayout(borderLayout8);
        jPanel5.setLayout(borderLayout9);
        jRadioButton2.setFont(new java.awt.Font("Dialog", 0, 13));
        // Stop is the starting choice, so unless the user picks the other button
        // Enable_table_Policy receives false.
        jRadioButton2.setSelected(true);
        jRadioButton2.setText(UniverLanguage.getString("AppleTable.stopApp"));
        jPanel7.setLayout(borderLayout5);
        jPanel9.setDebugGraphicsOptions(0);
        jPanel9.setLayout(borderLayout7);
        jLabel2.setText("　　　");
        jPanel10.setLayout(borderLayout10);
        // Hidden, so the hide-column-name option is not offered to the user.
        jCheckBox1.setVisible(false);
        jCheckBox1.setFont(new java.awt.Font("Dialog", 0, 13));
        jCheckBox1.setText(UniverLanguage.getString("AppleTable.hidePolicyColumnName"));
        jPanel11.setLayout(flowLayout2);
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 13));
        jLabel1.setText(UniverLanguage.getString("AppleTable.tableName"));
        jTextField1.setFont(new java.awt.Font("Dialog", 0, 13));
        jTextField1.setPreferredSize(new Dimension(250, 22));
        flowLayout2.setAlignment(FlowLayout.LEFT);
        jPanel7.setMinimumSize(new Dimension(103, 120));
        jPanel7.setOpaque(true);
        jPanel7.setPreferredSize(new Dimension(254, 120));
        jPanel7.setRequestFocusEnabled(true);
        this.getContentPane().add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jTabbedPane1, BorderLayout.CENTER);
        // The first tab holds the table-name field and the enable or stop buttons; the options tab
        // is added later in jbInit().
        jTabbedPane1.add(jPanel4, UniverLanguage.getString("AppleTable.basicAttribute"));
        jPanel1.add(jPanel3, BorderLayout.SOUTH);
        jPanel3.add(jb_sure, null);
        jPanel3.add(jb_cancel, null);

        jPanel4.add(editor, BorderLayout.NORTH);
        editor.add(applecation, BorderLayout.CENTER);
        applecation.add(jPanel6, null);
        applecation.add(jPanel5, null);
        jPanel6.add(jRadioButton1, BorderLayout.CENTER);
        jPanel5.add(jRadioButton2, BorderLayout.CENTER);
        editor.add(jPanel7, BorderLayout.NORTH);
        jPanel7.add(jPanel8, BorderLayout.NORTH);
        jPanel8.add(jLabel2, null);
        jPanel7.add(jPanel9, BorderLayout.CENTER);
        jPanel7.add(jPanel10, BorderLayout.SOUTH);
        jPanel10.add(jCheckBox1, BorderLayout.WEST);
        // Both buttons are added to the group after their own selection is set; the group then
        // keeps only one of them selected.
        buttonGroup1.add(jRadioButton1);
        buttonGroup1.add(jRadioButton2);

        JPanel jPanel = new JPanel();
        // A null layout means that each child is drawn only at the bounds set on it above.
        jPanel.setLayout(null);
        jPanel.setFont(new java.awt.Font("Dialog", 0, 13));
        jPanel.add(jLabel_Default, null);
        // Each plain option follows the same rule: checking it clears jNo_Check, and unchecking it
        // clears jAll_Check. Calls to setSelected do not fire ActionListeners, so these updates
        // never cascade into other handlers.
        jLabel_Default.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox) e.getSource()).isSelected())
                    AppleTable.this.jNo_Check.setSelected(false);
                else
                    AppleTable.this.jAll_Check.setSelected(false);
            }
        });
        jPanel.add(jLabel_Update, null);
        jLabel_Update.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox) e.getSource()).isSelected())
                    AppleTable.this.jNo_Check.setSelected(false);
                else
                    AppleTable.this.jAll_Check.setSelected(false);
            }
        });
        jPanel.add(jControl_Check, null);
        jControl_Check.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox) e.getSource()).isSelected())
                    AppleTable.this.jNo_Check.setSelected(false);
                else
                    AppleTable.this.jAll_Check.setSelected(false);
            }
        });
        jPanel.add(jRead_Check, null);
        jRead_Check.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox) e.getSource()).isSelected())
                    AppleTable.this.jNo_Check.setSelected(false);
                else
                    AppleTable.this.jAll_Check.setSelected(false);
            }
        });
        jPanel.add(jWrite_Check, null);
        // Write implies insert, delete and update, so checking it checks all three; getChecks()
        // then sends WRITE_CONTROL in place of the three.
        jWrite_Check.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox) e.getSource()).isSelected()) {
                    AppleTable.this.jInsert_Check.setSelected(true);
                    AppleTable.this.jDelete_Check.setSelected(true);
                    AppleTable.this.jUpdate_Check.setSelected(true);
                    AppleTable.this.jNo_Check.setSelected(false);
                } else
                    AppleTable.this.jAll_Check.setSelected(false);
            }
        });
        jPanel.add(jInsert_Check, null);
        // Unchecking insert also clears write, because write checked means all three of insert,
        // delete and update are on; the delete and update handlers below do the same.
        jInsert_Check.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox) e.getSource()).isSelected())
                    AppleTable.this.jNo_Check.setSelected(false);
                else {
                    AppleTable.this.jWrite_Check.setSelected(false);
                    AppleTable.this.jAll_Check.setSelected(false);
                }
            }
        });
        jPanel.add(jDelete_Check, null);
        jDelete_Check.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox) e.getSource()).isSelected())
                    AppleTable.this.jNo_Check.setSelected(false);
                else {
                    AppleTable.this.jWrite_Check.setSelected(false);
                    AppleTable.this.jAll_Check.setSelected(false);
                }
            }
        });
        jPanel.add(jUpdate_Check, null);
        jUpdate_Check.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox) e.getSource()).isSelected())
                    AppleTable.this.jNo_Check.setSelected(false);
                else {
                    AppleTable.this.jWrite_Check.setSelected(false);
                    AppleTable.this.jAll_Check.setSelected(false);
                }
            }
        });
        jPanel.add(jAll_Check, null);
        // Checking jAll_Check checks all eight option boxes and clears jNo_Check; unchecking it
        // changes no other box.
        jAll_Check.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox) e.getSource()).isSelected()) {
                    AppleTable.this.jLabel_Default.setSelected(true);
                    AppleTable.this.jLabel_Update.setSelected(true);
                    AppleTable.this.jControl_Check.setSelected(true);
                    AppleTable.this.jRead_Check.setSelected(true);
                    AppleTable.this.jWrite_Check.setSelected(true);
                    AppleTable.this.jInsert_Check.setSelected(true);
                    AppleTable.this.jDelete_Check.setSelected(true);
                    AppleTable.this.jUpdate_Check.setSelected(true);
                    AppleTable.this.jNo_Check.setSelected(false);
                }
            }
        });
        jPanel.add(jNo_Check, null);
        // Checking jNo_Check clears all eight option boxes and jAll_Check; unchecking it leaves
        // the other boxes as they are.
        jNo_Check.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox) e.getSource()).isSelected()) {
                    AppleTable.this.jLabel_Default.setSelected(false);
                    AppleTable.this.jControl_Check.setSelected(false);
                    AppleTable.this.jRead_Check.setSelected(false);
                    AppleTable.this.jWrite_Check.setSelected(false);
                    AppleTable.this.jInsert_Check.setSelected(false);
                    AppleTable.this.jDelete_Check.setSelected(false);
                    AppleTable.this.jUpdate_Check.setSelected(false);
                    AppleTable.this.jLabel_Update.setSelected(false);
                    AppleTable.this.jAll_Check.setSelected(false);
                }
            }
        });
        // A double-click on the table-name field opens PolicyTableTree, with this dialog passed as
        // both arguments. Any exception from it is reported in a message dialog.
        jTextField1.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent event) {
                if (event.getClickCount() == 2) {
                    try {
                        new PolicyTableTree(con, AppleTable.this, AppleTable.this);
                    } catch (Exception e) {
                        JOptionPane.showMessageDialog(AppleTable.this, e.getLocalizedMessage(),
                                UniverLanguage.getString("AppleTable.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });
        // The second tab holds the absolutely positioned option boxes built above.
        jTabbedPane1.add(jPanel, UniverLanguage.getString("AppleTable.PolicyOption"));

        jPanel9.add(jPanel11, BorderLayout.CENTER);
        jPanel11.add(jLabel1, null);
        jPanel11.add(jTextField1, null);
        // The OK handler applies the policy first and updates the tree only if apple() throws
        // nothing.
        jb_sure.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    // Any SQLException from apple(), including the one thrown for an empty
                    // table-name field, leads to the rollback below.
                    apple();
                } catch (SQLException se) {
                    // apple() has already turned autocommit off, so ROLLBACK undoes any partly
                    // applied call, and autocommit is turned back on for later users of the
                    // connection.
                    JOptionPane.showMessageDialog(AppleTable.this, se.toString());
                    Statement st = null;
                    try {
                        st = con.createStatement();
                        st.execute("ROLLBACK");
                        con.setAutoCommit(true);
                    } catch (SQLException ee) {
                        JOptionPane.showMessageDialog(AppleTable.this, ee.toString());
                    } finally {
                        try {
                            // A failure while closing the statement is ignored, so that the error
                            // dialog above is the only message shown.
                            if (st != null)
                                st.close();
                        } catch (SQLException ee) {
                        }
                    }
                    // Returning without dispose() keeps the dialog open, so the user can change
                    // the input and press OK again.
                    return;
                }
                // The local variable named parent below holds a schema node, not the dialog's
                // parent frame.
                DefaultMutableTreeNode selparent = (DefaultMutableTreeNode) tp.getLastPathComponent();
                int count = selparent.getChildCount();
                DefaultMutableTreeNode parent = null;
                int ii = 0;
                // Looks for a child whose label equals schema_name; if there is none, ii ends
                // equal to count, and with no children at all, count is 0, so ii is 0 and a new
                // schema node is still made.
                for (ii = 0; ii < count; ii++) {
                    parent = (DefaultMutableTreeNode) selparent.getChildAt(ii);
                    if (parent.getUserObject().toString().equals(schema_name))
                        break;
                }

                // insertNodeInto adds the new schema node at the end and notifies the model's
                // listeners, so the tree redraws without a reload.
                if (ii >= count) {
                    parent = new DefaultMutableTreeNode();
                    parent.setUserObject(new Schema_TablesObject(schema_name, schema_id));
                    parent.setAllowsChildren(true);
                    ((DefaultTreeModel) tree.getModel()).insertNodeInto(parent, selparent,
                            selparent.getChildCount());
                }

                // The table node is a leaf and is appended under the matching or newly created
                // schema node; a repeated apply for the same table adds a second node.
                DefaultMutableTreeNode tb_node = new DefaultMutableTreeNode();
                tb_node.setUserObject(new SomeOneTableObject(table_name, table_id));
                tb_node.setAllowsChildren(false);
                ((DefaultTreeModel) tree.getModel()).insertNodeInto(tb_node, parent,
                        parent.getChildCount());

                // Only a successful apply closes the dialog, which lets the blocked constructor
                // return.
                AppleTable.this.dispose();
            }
        });
        jb_cancel.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                AppleTable.this.dispose();
            }
        });
    }

    /**
     * Runs both policy calls in one transaction and commits only after both succeed; an exception
     * leaves the transaction open for the caller to roll back.
     */
    private void apple() throws SQLException {
        // Autocommit is turned off before the emptiness check, so even the empty-field exception
        // reaches the caller with autocommit off.
        con.setAutoCommit(false);
        // A null or empty field means no table was chosen, and the else branch throws before any
        // SQL runs.
        if (jTextField1.getText() != null && jTextField1.getText().length() != 0) {

            String checks = getChecks();
            // Apply_table_Policy gets the policy name, schema name, table name and option string
            // from getChecks().
            PreparedStatement st = con.prepareStatement(" select Apply_table_Policy(?,?,?,?) ");
            try {
                st.setString(1, policy_name);
                st.setString(2, schema_name);
                st.setString(3, table_name);
                st.setString(4, checks);
                st.execute();
            } finally {
                // The finally block closes each statement whether or not execute throws; the
                // exception still propagates and skips the commit.
                st.close();
            }
            // The second call runs only if the first one succeeded, because an exception from the
            // first leaves this method.
            st = con.prepareStatement(" select Enable_table_Policy(?,?,?,?) ");
            try {
                st.setString(1, policy_name);
                st.setString(2, schema_name);
                st.setString(3, table_name);
                // True only when the enable radio button is selected.
                st.setBoolean(4, jRadioButton1.isSelected());
                st.execute();
                // The commit comes after the second call, so both calls take effect together or
                // neither does.
                con.commit();
            } finally {
                st.close();
            }
            // Reached only after a commit; on the failure paths the caller restores autocommit
            // instead.
            con.setAutoCommit(true);
        } else {
            // The message is a localized prompt to choose a table, shown by the OK handler's error
            // dialog.
            throw new SQLException(UniverLanguage.getString("AppleTable.chooseTableName"));
        }
    }

    /**
     * Builds the option string sent to Apply_table_Policy from the checkbox states.
     */
    private String getChecks() {
        // ALL_CONTROL takes precedence over NO_CONTROL if both boxes are somehow checked.
        if (this.jAll_Check.isSelected()) {
            return "ALL_CONTROL";
        } else if (this.jNo_Check.isSelected()) {
            return "NO_CONTROL";
        } else {
            // Each selected option adds a leading comma, and the first comma is stripped at the
            // end; for example, default, read and insert give
            // ",LABEL_DEFAULT,READ_CONTROL,INSERT_CONTROL", which becomes
            // "LABEL_DEFAULT,READ_CONTROL,INSERT_CONTROL".
            String res = "";
            if (this.jLabel_Default.isSelected())
                res = res + ",LABEL_DEFAULT";
            if (this.jLabel_Update.isSelected())
                res = res + ",LABEL_UPDATE";
            if (this.jControl_Check.isSelected())
                res = res + ",CHECK_CONTROL";
            if (this.jRead_Check.isSelected())
                res = res + ",READ_CONTROL";
            // When write is checked, its three sub-options are left out, so write with insert
            // checked yields only WRITE_CONTROL.
            if (this.jWrite_Check.isSelected())
                res = res + ",WRITE_CONTROL";
            else {
                if (this.jInsert_Check.isSelected())
                    res = res + ",INSERT_CONTROL";
                if (this.jDelete_Check.isSelected())
                    res = res + ",DELETE_CONTROL";
                if (this.jUpdate_Check.isSelected())
                    res = res + ",UPDATE_CONTROL";
            }
            // If nothing is checked, the result is NO_CONTROL, the same as checking jNo_Check.
            if (res.length() != 0)
                res = res.substring(1);
            else
                res = "NO_CONTROL";
            return res;
        }
    }
}
