/*
 * Swing panel that shows and edits how one security policy applies to one schema. It reads the
 * stored option bits and enabled flag from sys_mac_policy_namespace and writes changes back
 * through the Alter_Schema_Policy and enable_Schema_policy database functions. The constructor
 * takes the policy and schema ids and names from the selected tree path, builds the form in
 * jbInit, then calls retrieve to load the row, decode the bit mask into ten checkboxes and two
 * enable/disable radio buttons, and lock the controls. Modify unlocks them, OK saves both settings
 * in one transaction and snapshots the result into the b-prefixed fields, and Cancel copies that
 * snapshot back.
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
import java.sql.Connection;
import java.sql.ResultSet;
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
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class AlterSchemaApple extends JPanel {

    /**
     * Bit masks matched against the macpoloption column in initOptions; each constant is a single
     * distinct bit, so several options can be stored in one integer.
     */
    private int Label_Default = 1;
    private int Label_Update = 2;
    private int Control_Check = 4;
    private int Read_Check = 16;
    private int Write_Check = 32;
    private int Insert_Check = 64;
    private int Delete_Check = 128;
    private int Update_Check = 256;
    private int All_Check = 512;
    private int No_Check = 1024;

    /**
     * Shared by retrieve and apple; apple switches it to manual commit for the length of a save.
     */
    private Connection con = null;//数据库连接
    private JFrame parent = null;//父级窗口,提示窗口
    private JTree tree = null;
    private TreePath tp = null;//当前节点
    /**
     * The ids are the numeric keys used by the retrieve query, while the names are the strings
     * passed to the database functions in apple.
     */
    private String policy_name = null;
    private int policy_id;
    private String schema_name = null;
    private int schema_id;

    public TreePath getTreePath() {
        return tp;
    }

    //初始化
    public void setTreePath(TreePath tp) {
        this.tp = tp;
        // The policy node is taken as three levels above the selected node, so the path must be at
        // least four deep, and a shorter one fails with a NullPointerException from getParentPath;
        // that ancestor must hold a SomeOnePolicyObject and the selected node a
        // SomeOneSchemaObject, otherwise the casts throw ClassCastException.
        DefaultMutableTreeNode policy = (DefaultMutableTreeNode) tp.getParentPath().
            getParentPath().getParentPath().getLastPathComponent();
        DefaultMutableTreeNode table = (DefaultMutableTreeNode) tp.getLastPathComponent();
        // The toString of each user object supplies the name, and that same text is later sent to
        // the database as the policy name or shown as the schema name.
        policy_name = policy.getUserObject().toString();
        policy_id = ( (SomeOnePolicyObject) policy.getUserObject()).getId();
        schema_name = table.getUserObject().toString();
        schema_id = ( (SomeOneSchemaObject) table.getUserObject()).getId();
    }

    /**
     * Order matters here: setTreePath fills the ids that retrieve needs, and jbInit creates the
     * checkboxes that retrieve fills. A failure in jbInit is shown as an error dialog (message
     * type 0) instead of being thrown, while a SQLException from retrieve propagates to the
     * caller.
     */
    public AlterSchemaApple(JFrame parent, JTree tree,
                            TreePath path, Connection con) throws
        SQLException {
        this.parent = parent;
        this.tree = tree;
        this.con = con;
        setTreePath(path);
        try {
            jbInit();
        }
        catch (Exception ex) {
            JOptionPane.showMessageDialog(parent,
                                          ex.getLocalizedMessage(),
                                          UniverLanguage.getString("AlterSchemaApple.oscarPolicyAnalyst"),
                                          0);
        }
        retrieve();
    }

    /**
     * Builds the whole form: a first tab with the enable/disable radio buttons and schema name
     * field, a second tab with the ten option checkboxes, and a row of OK, Cancel and Modify
     * buttons. It also wires the listeners that keep the options consistent and drive the
     * view/edit cycle.
     */
    private void jbInit() throws Exception { //初始化函数



        this.setBorder(new TitledBorder(BorderFactory.
                                        createMatteBorder(1, 1, 1, 1, Color.gray),
                                        UniverLanguage.getString("AlterSchemaApple.setPolicyOnSchema")));
        this.setBackground(new Color(244, 244, 244));
        jPanel1.setBackground(new Color(244, 244, 244));
        jPanel2.setBackground(new Color(244, 244, 244));
        jPanel3.setBackground(new Color(244, 244, 244));


        // The checkboxes are created here, not at their declaration, so every later method assumes
        // jbInit has run. Each gets fixed bounds because the panel they are placed in uses no
        // layout manager.
        jLabel_Default = new JCheckBox();
        jLabel_Default.setFont(new java.awt.Font("Dialog", 0, 13));
        jLabel_Default.setBorder(null);
        jLabel_Default.setToolTipText(UniverLanguage.getString("AlterSchemaApple.setCurrentSessionOnDefaultSetting"));
        jLabel_Default.setFocusPainted(false);
        jLabel_Default.setText(UniverLanguage.getString("AlterSchemaApple.setDefaultLabel"));
        jLabel_Default.setBounds(new Rectangle(90, 40, 130, 24));
        jLabel_Update = new JCheckBox();
        jLabel_Update.setFont(new java.awt.Font("Dialog", 0, 13));
        jLabel_Update.setBorder(null);
        jLabel_Update.setToolTipText(UniverLanguage.getString("AlterSchemaApple.setAuthoriztion"));
        jLabel_Update.setFocusPainted(false);
        jLabel_Update.setText(UniverLanguage.getString("AlterSchemaApple.protectModifyingLabel"));
        jLabel_Update.setBounds(new Rectangle(90, 70, 141, 24));
        jControl_Check = new JCheckBox();
        jControl_Check.setFont(new java.awt.Font("Dialog", 0, 13));
        jControl_Check.setBorder(null);
        jControl_Check.setToolTipText(UniverLanguage.getString("AlterSchemaApple.haveAccessPermissionAfterOperation"));
        jControl_Check.setFocusPainted(false);
        jControl_Check.setText(UniverLanguage.getString("AlterSchemaApple.reservePermission"));
        jControl_Check.setBounds(new Rectangle(90, 100, 150, 24));
        jRead_Check = new JCheckBox();
        jRead_Check.setFont(new java.awt.Font("Dialog", 0, 13));
        jRead_Check.setBorder(null);
        jRead_Check.setToolTipText(UniverLanguage.getString("AlterSchemaApple.accessDataUnderProtection"));
        jRead_Check.setFocusPainted(false);
        jRead_Check.setText(UniverLanguage.getString("AlterSchemaApple.openReadingProtection"));
        jRead_Check.setBounds(new Rectangle(90, 130, 152, 24));
        jWrite_Check = new JCheckBox();
        jWrite_Check.setFont(new java.awt.Font("Dialog", 0, 13));
        jWrite_Check.setBorder(null);
        jWrite_Check.
            setToolTipText(UniverLanguage.getString("AlterSchemaApple.aperationUnderProtection")
                    + UniverLanguage.getString("AlterSchemaApple.controlUpdateValueAndSecuritySymbol"));
        jWrite_Check.setFocusPainted(false);
        jWrite_Check.setText(UniverLanguage.getString("AlterSchemaApple.openWritingProtection"));
        jWrite_Check.setBounds(new Rectangle(90, 160, 146, 24));
        jInsert_Check = new JCheckBox();
        jInsert_Check.setFont(new java.awt.Font("Dialog", 0, 13));
        jInsert_Check.setBorder(null);
        jInsert_Check.setToolTipText(UniverLanguage.getString("AlterSchemaApple.insertUnderPolicyProtection"));
        jInsert_Check.setFocusPainted(false);
        jInsert_Check.setText(UniverLanguage.getString("AlterSchemaApple.openInsertPolicyProtection"));
        jInsert_Check.setBounds(new Rectangle(95, 190, 149, 21));
        jDelete_Check = new JCheckBox();
        jDelete_Check.setFont(new java.awt.Font("Dialog", 0, 13));
        jDelete_Check.setBorder(null);
        jDelete_Check.setToolTipText(UniverLanguage.getString("AlterSchemaApple.deleteUnderPolicyProtection"));
        jDelete_Check.setFocusPainted(false);
        jDelete_Check.setText(UniverLanguage.getString("AlterSchemaApple.openDeletePolicyProtection"));
        jDelete_Check.setBounds(new Rectangle(95, 220, 152, 24));
        jUpdate_Check = new JCheckBox();
        jUpdate_Check.setFont(new java.awt.Font("Dialog", 0, 13));
        jUpdate_Check.setBorder(null);
        jUpdate_Check.setToolTipText(UniverLanguage.getString("AlterSchemaApple.updateUnderPolicyProtection"));
        jUpdate_Check.setFocusPainted(false);
        jUpdate_Check.setText(UniverLanguage.getString("AlterSchemaApple.openUpdatePolicyProtection"));
        jUpdate_Check.setBounds(new Rectangle(95, 250, 135, 24));
        jAll_Check = new JCheckBox();
        jAll_Check.setFont(new java.awt.Font("Dialog", 0, 13));
        jAll_Check.setBorder(null);
        jAll_Check.setToolTipText(UniverLanguage.getString("AlterSchemaApple.allThePolicyActivate"));
        jAll_Check.setFocusPainted(false);
        jAll_Check.setText(UniverLanguage.getString("AlterSchemaApple.openAllTheProtection"));
        jAll_Check.setBounds(new Rectangle(90, 280, 169, 24));
        jNo_Check = new JCheckBox();
        jNo_Check.setFont(new java.awt.Font("Dialog", 0, 13));
        jNo_Check.setBorder(null);
        jNo_Check.setToolTipText(UniverLanguage.getString("AlterSchemaApple.allThePolicyCanceled"));
        jNo_Check.setFocusPainted(false);
        jNo_Check.setText(UniverLanguage.getString("AlterSchemaApple.closeAllTheProtection"));
        jNo_Check.setBounds(new Rectangle(90, 310, 161, 24));
        border1 = BorderFactory.createLineBorder(SystemColor.controlShadow, 1);
        titledBorder1 = new TitledBorder(border1, UniverLanguage.getString("AlterSchemaApple.illustrate"));
        border2 = BorderFactory.createLineBorder(SystemColor.controlShadow, 1);
        titledBorder2 = new TitledBorder(border2, UniverLanguage.getString("AlterSchemaApple.edit"));
        border3 = BorderFactory.createLineBorder(SystemColor.controlShadow, 1);
        titledBorder3 = new TitledBorder(BorderFactory.createEmptyBorder(), UniverLanguage.getString("AlterSchemaApple.chooseSchema"));
        border4 = BorderFactory.createLineBorder(SystemColor.controlShadow, 2);
        titledBorder4 = new TitledBorder(BorderFactory.
                                         createLineBorder(SystemColor.controlShadow, 1), "");
        this.setLayout(borderLayout1);

        jPanel1.setLayout(borderLayout2);
        jPanel2.setLayout(borderLayout3);
        jPanel3.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        jb_cancel.setFont(new java.awt.Font("Dialog", 0, 13));
        jb_cancel.setText(UniverLanguage.getString("AlterSchemaApple.cancel"));
        jb_sure.setFont(new java.awt.Font("Dialog", 0, 13));
        jb_sure.setMaximumSize(new Dimension(60, 25));
        jb_sure.setMinimumSize(new Dimension(60, 25));
        jb_sure.setVerifyInputWhenFocusTarget(true);
        jb_sure.setText(UniverLanguage.getString("AlterSchemaApple.ok"));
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
        // One column and two rows: the enable radio button sits above the disable one.
        gridLayout1.setColumns(1);
        gridLayout1.setRows(2);
        jRadioButton1.setFont(new java.awt.Font("Dialog", 0, 13));
        jRadioButton1.setBorderPainted(false);
        jRadioButton1.setSelected(false);
        jRadioButton1.setText(UniverLanguage.getString("AlterSchemaApple.openApp"));
        jPanel6.setDebugGraphicsOptions(0);
        jPanel6.setLayout(borderLayout8);
        jPanel5.setLayout(borderLayout9);
        jRadioButton2.setFont(new java.awt.Font("Dialog", 0, 13));
        // Disabled is the starting choice until retrieve reads the stored flag.
        jRadioButton2.setSelected(true);
        jRadioButton2.setText(UniverLanguage.getString("AlterSchemaApple.stopApp"));
        jPanel7.setLayout(borderLayout5);
        jPanel9.setDebugGraphicsOptions(0);
        jPanel9.setLayout(borderLayout7);
        jLabel2.setText("　　　");
        jPanel10.setLayout(borderLayout10);
        jCheckBox1.setVisible(false);
        jCheckBox1.setFont(new java.awt.Font("Dialog", 0, 13));
        jCheckBox1.setText(UniverLanguage.getString("AlterSchemaApple.hidePolicyColumnName"));
        jPanel11.setLayout(flowLayout2);
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 13));
        jLabel1.setText(UniverLanguage.getString("AlterSchemaApple.schemaName"));
        jTextField1.setFont(new java.awt.Font("Dialog", 0, 13));
        jTextField1.setPreferredSize(new Dimension(200, 22));
        flowLayout2.setAlignment(FlowLayout.LEFT);
        jPanel7.setMinimumSize(new Dimension(103, 120));
        jPanel7.setOpaque(true);
        jPanel7.setPreferredSize(new Dimension(254, 120));
        jPanel7.setRequestFocusEnabled(true);
        this.add(jPanel1, java.awt.BorderLayout.CENTER);
        jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);
        jPanel2.add(jTabbedPane1, java.awt.BorderLayout.CENTER);
        // The first tab carries the radio buttons and the name field; the checkbox tab is added
        // after its listeners are wired below.
        jTabbedPane1.add(jPanel4, UniverLanguage.getString("AlterSchemaApple.basicAttribute"));

        jPanel1.add(jPanel3, java.awt.BorderLayout.SOUTH);
        jPanel3.add(jb_sure, null);
        jPanel3.add(jb_cancel, null);
        jPanel3.add(jb_update, null);
        jPanel4.add(editor, java.awt.BorderLayout.NORTH);
        editor.add(applecation, java.awt.BorderLayout.CENTER);


        applecation.add(jPanel6, null);
        applecation.add(jPanel5, null);

        jPanel6.add(jRadioButton1, java.awt.BorderLayout.CENTER);

        jPanel5.add(jRadioButton2, java.awt.BorderLayout.CENTER);
        editor.add(jPanel7, java.awt.BorderLayout.NORTH);

        jPanel7.add(jPanel8, java.awt.BorderLayout.NORTH);
        jPanel8.add(jLabel2, null);
        jPanel7.add(jPanel9, java.awt.BorderLayout.CENTER);

        jPanel7.add(jPanel10, java.awt.BorderLayout.SOUTH);
        jPanel10.add(jCheckBox1, java.awt.BorderLayout.WEST);



        // The group makes the two radio buttons mutually exclusive when the user clicks them.
        buttonGroup1.add(jRadioButton1);
        buttonGroup1.add(jRadioButton2);

        JPanel choice = new JPanel();
        // With a null layout the checkboxes keep the bounds set above, so resizing the panel does
        // not move them.
        choice.setLayout(null);
        choice.setFont(new java.awt.Font("Dialog", 0, 13));
        choice.add(jLabel_Default, null);
        // This rule repeats in the following listeners: ticking a single option clears None, and
        // unticking it clears All, because the selection then matches neither.
        jLabel_Default.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                JCheckBox cbSource = (JCheckBox) e.getSource();
                if (cbSource.isSelected())
                    jNo_Check.setSelected(false);
                else
                    jAll_Check.setSelected(false);
            }
        });
        choice.add(jLabel_Update, null);
        jLabel_Update.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                JCheckBox cbSource = (JCheckBox) e.getSource();
                if (cbSource.isSelected())
                    jNo_Check.setSelected(false);
                else
                    jAll_Check.setSelected(false);
            }
        });
        choice.add(jControl_Check, null);
        jControl_Check.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                JCheckBox cbSource = (JCheckBox) e.getSource();
                if (cbSource.isSelected())
                    jNo_Check.setSelected(false);
                else
                    jAll_Check.setSelected(false);
            }
        });
        choice.add(jRead_Check, null);
        jRead_Check.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                JCheckBox cbSource = (JCheckBox) e.getSource();
                if (cbSource.isSelected()) {
                    jNo_Check.setSelected(false);
                }
                else
                    jAll_Check.setSelected(false);
            }
        });
        choice.add(jWrite_Check, null);
        // Write covers the three finer operations, so ticking it also ticks Insert, Delete and
        // Update, which matches getChecks sending only WRITE_CONTROL when Write is on.
        jWrite_Check.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                JCheckBox cbSource = (JCheckBox) e.getSource();
                if (cbSource.isSelected()) {
                    jInsert_Check.setSelected(true);
                    jDelete_Check.setSelected(true);
                    jUpdate_Check.setSelected(true);
                    jNo_Check.setSelected(false);
                }
                else
                    jAll_Check.setSelected(false);
            }
        });
        choice.add(jInsert_Check, null);
        // Unticking Insert, Delete or Update also unticks Write, because Write implies all three;
        // ticking one back does not re-tick Write even when all three end up selected.
        jInsert_Check.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                JCheckBox cbSource = (JCheckBox) e.getSource();
                if (cbSource.isSelected()) {
                    jNo_Check.setSelected(false);
                }
                else {
                    jWrite_Check.setSelected(false);
                    jAll_Check.setSelected(false);
                }
            }
        });
        choice.add(jDelete_Check, null);
        jDelete_Check.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                JCheckBox cbSource = (JCheckBox) e.getSource();
                if (cbSource.isSelected())
                    jNo_Check.setSelected(false);
                else {
                    jWrite_Check.setSelected(false);
                    jAll_Check.setSelected(false);
                }
            }
        });
        choice.add(jUpdate_Check, null);
        jUpdate_Check.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                JCheckBox cbSource = (JCheckBox) e.getSource();
                if (cbSource.isSelected())
                    jNo_Check.setSelected(false);
                else {
                    jWrite_Check.setSelected(false);
                    jAll_Check.setSelected(false);
                }
            }
        });
        choice.add(jAll_Check, null);
        // Ticking All selects the eight single options and clears None; unticking All changes
        // nothing else.
        jAll_Check.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                JCheckBox cbSource = (JCheckBox) e.getSource();
                if (cbSource.isSelected()) {
                    // setSelected does not fire ActionEvents, so these programmatic changes do not
                    // run the other checkboxes' listeners and cannot cascade.
                    jLabel_Default.setSelected(true);
                    jLabel_Update.setSelected(true);
                    jControl_Check.setSelected(true);
                    jRead_Check.setSelected(true);
                    jWrite_Check.setSelected(true);
                    jInsert_Check.setSelected(true);
                    jDelete_Check.setSelected(true);
                    jUpdate_Check.setSelected(true);
                    jNo_Check.setSelected(false);
                }
            }
        });
        choice.add(jNo_Check, null);
        // Ticking None clears the eight single options and All; unticking None leaves the others
        // as they are.
        jNo_Check.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                JCheckBox cbSource = (JCheckBox) e.getSource();
                if (cbSource.isSelected()) {
                    jLabel_Default.setSelected(false);
                    jControl_Check.setSelected(false);
                    jRead_Check.setSelected(false);
                    jWrite_Check.setSelected(false);
                    jInsert_Check.setSelected(false);
                    jDelete_Check.setSelected(false);
                    jUpdate_Check.setSelected(false);
                    jLabel_Update.setSelected(false);
                    jAll_Check.setSelected(false);

                }
            }
        });

        jTabbedPane1.add(choice,
                         UniverLanguage.getString("AlterSchemaApple.PolicyOption"));
        jPanel9.add(jPanel11, java.awt.BorderLayout.CENTER);
        jPanel11.add(jLabel1, null);
        jPanel11.add(jTextField1, null);

        // On success the current controls become the new snapshot and the form returns to
        // read-only; on failure the form stays in edit mode so the user can correct the values and
        // press OK again.
        jb_sure.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    apple();
                }
                catch (SQLException sql) {
                    JOptionPane.showMessageDialog(AlterSchemaApple.this,
                                                  sql.toString());
                    // When a statement inside apple fails, auto-commit is still off, so the
                    // transaction is rolled back and auto-commit restored here before returning.
                    // Errors during this cleanup are dropped, so only the first message is shown.
                    Statement st = null;
                    try {
                        st = con.createStatement();
                        st.execute("ROLLBACK");
                        con.setAutoCommit(true);
                        if (st != null)
                            st.close();
                    }
                    catch (SQLException ex) {

                    }
                    return;
                }

                // reset must run before anything else touches the controls, since it copies their
                // current state as what Cancel will restore later.
                reset();
                unlock(false);
                jb_sure.setEnabled(false);
                jb_cancel.setEnabled(false);
                jb_update.setEnabled(true);
                JOptionPane.showMessageDialog(parent,
                                              UniverLanguage.getString("AlterSchemaApple.modifySuccessfully"));
            }
        });
        // Discards edits by copying the snapshot from the last retrieve or successful save back
        // into the controls, then locks the form again.
        jb_cancel.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jLabel_Default.setSelected(bLabel_Default);
                jControl_Check.setSelected(bControl_Check);
                jRead_Check.setSelected(bRead_Check);
                jWrite_Check.setSelected(bWrite_Check);
                jInsert_Check.setSelected(bInsert_Check);
                jDelete_Check.setSelected(bDelete_Check);
                jLabel_Update.setSelected(bLabel_Update);
                jAll_Check.setSelected(bAll_Check);
                jNo_Check.setSelected(bNo_Check);
                jUpdate_Check.setSelected(bUpdate_Check);
                if (enabled) {
                    jRadioButton1.setSelected(true);
                    jRadioButton2.setSelected(false);
                }
                else {
                    jRadioButton1.setSelected(false);
                    jRadioButton2.setSelected(true);
                }
                unlock(false);
                jRadioButton1.setEnabled(false);
                jRadioButton2.setEnabled(false);
                jb_sure.setEnabled(false);
                jb_cancel.setEnabled(false);
                jb_update.setEnabled(true);
            }
        });
        // Enters edit mode; OK and Cancel are enabled only while editing, and Modify only while
        // not.
        jb_update.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                unlock(true);
                jRadioButton1.setEnabled(true);
                jRadioButton2.setEnabled(true);
                jb_sure.setEnabled(true);
                jb_cancel.setEnabled(true);
                jb_update.setEnabled(false);

            }
        });

    }

    /**
     * Enables or disables the ten option checkboxes and both radio buttons together; the callers
     * handle the schema name field and the three buttons.
     */
    private void unlock(boolean b) {

        jLabel_Default.setEnabled(b);
        jLabel_Update.setEnabled(b);
        jControl_Check.setEnabled(b);
        jRead_Check.setEnabled(b);
        jWrite_Check.setEnabled(b);
        jInsert_Check.setEnabled(b);
        jDelete_Check.setEnabled(b);
        jUpdate_Check.setEnabled(b);
        jNo_Check.setEnabled(b);
        jAll_Check.setEnabled(b);
        jRadioButton1.setEnabled(b);
        jRadioButton2.setEnabled(b);


    }

    // doubles single quotes so the value stays inside its SQL string literal
    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Saves both settings in one transaction: Alter_Schema_Policy receives the option list from
     * getChecks, then enable_Schema_policy receives the state of the enable radio button, and
     * commit runs only after both succeed. The schema name comes from the text field, which
     * retrieve filled. If either call throws, the statement is closed but auto-commit stays off,
     * and the OK handler's rollback depends on that.
     */
    private void apple() throws SQLException {
        boolean b = jRadioButton1.isSelected();
        con.setAutoCommit(false);
        Statement st = this.con.createStatement();
        try {
            String sql = " select Alter_Schema_Policy(" +
                "'" + escape(policy_name) + "', '" + escape(jTextField1.getText()) + "', '" +
                getChecks() + "')";
            st.execute(sql);
            // The boolean is concatenated without quotes, so the query carries the literal true or
            // false.
            sql = " select enable_Schema_policy('" + escape(policy_name) + "','" +
                escape(jTextField1.getText()) + "'," +
                b + " ) ";
            st.execute(sql);
            con.commit();
        }
        finally {
            st.close();
        }
        con.setAutoCommit(true);
    }

    /**
     * Builds the option string for Alter_Schema_Policy. All wins over None, and either one
     * replaces the whole list. Otherwise each ticked option adds a comma and a keyword, and the
     * leading comma is cut off; for example Default, Read and Insert ticked gives
     * LABEL_DEFAULT,READ_CONTROL,INSERT_CONTROL. When nothing is ticked the result is NO_CONTROL.
     */
    private String getChecks() {
        if (jAll_Check.isSelected())
            return "ALL_CONTROL";
        if (jNo_Check.isSelected())
            return "NO_CONTROL";
        String state = "";
        if (jLabel_Default.isSelected())
            state += ",LABEL_DEFAULT";
        if (jLabel_Update.isSelected())
            state += ",LABEL_UPDATE";
        if (jControl_Check.isSelected())
            state += ",CHECK_CONTROL";
        if (jRead_Check.isSelected())
            state += ",READ_CONTROL";
        // Write already covers insert, delete and update, so those three keywords are sent only
        // while Write is off.
        if (jWrite_Check.isSelected())
            state += ",WRITE_CONTROL";
        else {
            if (jInsert_Check.isSelected())
                state += ",INSERT_CONTROL";
            if (jDelete_Check.isSelected())
                state += ",DELETE_CONTROL";
            if (jUpdate_Check.isSelected())
                state += ",UPDATE_CONTROL";
        }
        if (state.length() != 0)
            return state.substring(1);
        else
            return "NO_CONTROL";
    }

    /**
     * Loads the stored settings for this policy and schema pair and reads only the first matching
     * row. The ids are ints, so they go into the query as plain numbers. When no row exists, the
     * early return leaves the cleared form with just the schema name filled in and skips the
     * locking below, so the controls stay enabled as built.
     */
    public void retrieve() throws SQLException {
        clear();
        jTextField1.setText(schema_name);
        Statement st = this.con.createStatement();
        try {
            String sql =
                " select macpoloption , macpolenabled  from sys_mac_policy_namespace where " +
                "macpolid = " + policy_id + " and macnamespaceid = " +
                schema_id;
            ResultSet rs = st.executeQuery(sql);

            if (rs.next()) {
                int options = rs.getInt("macpoloption");
                int enabled = rs.getInt("macpolenabled");
                resolve(options);
                // Any non-zero value counts as enabled; the flag is kept in the enabled field so
                // Cancel can restore the radio buttons.
                if (enabled != 0) {
                    this.enabled = true;
                    jRadioButton1.setSelected(true);
                    jRadioButton2.setSelected(false);
                }
                else {
                    this.enabled = false;
                    jRadioButton1.setSelected(false);
                    jRadioButton2.setSelected(true);
                }
            }
            else
                return;
        }
        finally {
            st.close();
        }

        // After a successful load the name field stays disabled, since unlock never enables it
        // again.
        jTextField1.setEnabled(false);
        jRadioButton1.setEnabled(false);
        jRadioButton2.setEnabled(false);
        jb_cancel.setEnabled(false);
        jb_sure.setEnabled(false);
        jb_update.setEnabled(true);
        unlock(false);
    }

    /**
     * Decodes first and then displays, so the snapshot and the checkboxes agree after a load.
     */
    private void resolve(int options) {

        initOptions(options);
        setOptionsDate();
    }

    /**
     * Each flag is set when its bit is present in the mask. For example, options 97 (64 + 32 + 1)
     * sets bLabel_Default, bWrite_Check and bInsert_Check and leaves the other seven false. Bits
     * outside the ten constants are ignored.
     */
    private void initOptions(int options) {

        bLabel_Default = (Label_Default & options) != 0;
        bLabel_Update = (Label_Update & options) != 0;
        bControl_Check = (Control_Check & options) != 0;
        bRead_Check = (Read_Check & options) != 0;
        bWrite_Check = (Write_Check & options) != 0;
        bInsert_Check = (Insert_Check & options) != 0;
        bDelete_Check = (Delete_Check & options) != 0;
        bUpdate_Check = (Update_Check & options) != 0;
        bAll_Check = (All_Check & options) != 0;
        bNo_Check = (No_Check & options) != 0;

    }

    /**
     * Copies the snapshot into the checkboxes without firing their listeners, so the stored
     * combination is shown as it is, even where it differs from what the listeners would produce.
     */
    private void setOptionsDate() {

        jLabel_Default.setSelected(bLabel_Default);
        jLabel_Update.setSelected(bLabel_Update);
        jControl_Check.setSelected(bControl_Check);
        jRead_Check.setSelected(bRead_Check);
        jWrite_Check.setSelected(bWrite_Check);
        jInsert_Check.setSelected(bInsert_Check);
        jDelete_Check.setSelected(bDelete_Check);
        jUpdate_Check.setSelected(bUpdate_Check);
        jNo_Check.setSelected(bNo_Check);
        jAll_Check.setSelected(bAll_Check);
    }

    /**
     * Empties the form and chooses Disable, so a missing row in retrieve does not leave values
     * from an earlier load on screen.
     */
    private void clear() {

        jTextField1.setText("");
        jRadioButton1.setSelected(false);
        jRadioButton2.setSelected(true);
        jLabel_Default.setSelected(false);
        jControl_Check.setSelected(false);
        jRead_Check.setSelected(false);
        jWrite_Check.setSelected(false);
        jInsert_Check.setSelected(false);
        jDelete_Check.setSelected(false);
        jLabel_Update.setSelected(false);
        jAll_Check.setSelected(false);
        jNo_Check.setSelected(false);
        jUpdate_Check.setSelected(false);
    }

    /**
     * Takes the saved state as the new snapshot for Cancel; the OK handler calls it only after
     * apple has committed.
     */
    private void reset() {

        bLabel_Default = jLabel_Default.isSelected();
        bLabel_Update = jLabel_Update.isSelected();
        bControl_Check = jControl_Check.isSelected();
        bRead_Check = jRead_Check.isSelected();
        bWrite_Check = jWrite_Check.isSelected();
        bInsert_Check = jInsert_Check.isSelected();
        bDelete_Check = jDelete_Check.isSelected();
        bUpdate_Check = jUpdate_Check.isSelected();
        bNo_Check = jNo_Check.isSelected();
        bAll_Check = jAll_Check.isSelected();
        enabled = jRadioButton1.isSelected();
    }

    int id;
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
    /**
     * Snapshot of the checkbox states from the last load or successful save. initOptions and reset
     * write it; setOptionsDate and the Cancel handler read it.
     */
    boolean bLabel_Default;
    boolean bControl_Check;
    boolean bRead_Check;
    boolean bWrite_Check;
    boolean bInsert_Check;
    boolean bDelete_Check;
    boolean bLabel_Update;
    boolean bAll_Check;
    boolean bNo_Check;
    boolean bUpdate_Check;
    /**
     * True when the snapshot has the policy enabled on the schema; Cancel uses it to choose which
     * radio button to restore.
     */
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
     * Its label is set here, while OK and Cancel get theirs in jbInit.
     */
    JButton jb_update = new JButton(UniverLanguage.getString("AlterSchemaApple.modify"));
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
    ButtonGroup buttonGroup1 = new ButtonGroup();
    GridLayout gridLayout1 = new GridLayout();
    JPanel jPanel5 = new JPanel();
    JPanel jPanel6 = new JPanel();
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
    JCheckBox jCheckBox1 = new JCheckBox();
    JPanel jPanel11 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JTextField jTextField1 = new JTextField();
    FlowLayout flowLayout2 = new FlowLayout();
}
