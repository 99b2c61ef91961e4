/*
 * Swing panel that shows and edits how one security policy applies to one table. It reads the
 * table's option bitmask and enabled flag from sys_mac_policy_class, shows them as checkboxes and
 * a pair of radio buttons, and writes changes back through two database function calls.
 * setTreePath must run before retrieve, because the query and the calls use the names and ids it
 * pulls from the tree path. The form stays read-only until the modify button unlocks it. OK saves
 * both calls in one transaction and snapshots the form, while Cancel restores the last snapshot.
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
import java.sql.PreparedStatement;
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

public class AlterTableApple extends JPanel {
    /**
     * Bit values of the option mask read from macpoloption. initOptions tests each with a bitwise
     * AND, so one mask can combine several; for example, 17 = 1 + 16 sets Label_Default and
     * Read_Check.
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
     * Connection used for both reading and saving. apple turns auto-commit off for its two calls
     * and turns it back on after a commit; after a failure, the OK handler turns it back on.
     */
    private Connection con = null;
    /**
     * Owner of the error dialog shown by the constructor and of the success message after OK.
     */
    private JFrame parent = null;
    private JTree tree = null;
    private TreePath tp = null;
    /**
     * Names and ids filled in by setTreePath. The names are passed to the database functions in
     * apple, and the ids select the row in retrieve.
     */
    private String policy_name = null;
    private int policy_id;
    private String schema_name = null;
    private int schema_id;
    private String table_name = null;
    private int table_id;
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
     * Snapshot of the options as last loaded by initOptions or saved by reset; the Cancel handler
     * copies these back into the checkboxes.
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
     * Snapshot of the first radio button's selection, set from macpolenabled in retrieve and from
     * the form in reset, and restored by Cancel.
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
     * Modify button: in view mode it is the only enabled button, and pressing it starts editing.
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
    JPanel applecation = new JPanel();
    Border border4;
    TitledBorder titledBorder4;
    ButtonGroup buttonGroup1 = new ButtonGroup();
    GridLayout gridLayout1 = new GridLayout();
    JPanel jPanel5 = new JPanel();
    JPanel jPanel6 = new JPanel();
    /**
     * jRadioButton1's selection is the flag sent to enable_table_policy; buttonGroup1 keeps
     * jRadioButton2 as its opposite.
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
    JCheckBox jCheckBox1 = new JCheckBox();
    JPanel jPanel11 = new JPanel();
    JLabel jLabel1 = new JLabel();
    /**
     * Shows the quoted schema and table name. retrieve disables it and unlock does not touch it,
     * so it stays read-only.
     */
    JTextField jTextField1 = new JTextField();
    FlowLayout flowLayout2 = new FlowLayout();

    public TreePath getTreePath() {
        return tp;
    }

    /**
     * Expects the last path element to be the table node, its parent the schema node, and the
     * policy node four levels above the table. The user objects must have the three cast types or
     * a ClassCastException follows. A path with fewer than five elements makes getParentPath
     * return null and the chain throw. Names come from toString and ids from getId.
     */
    public void setTreePath(TreePath tp) {
        this.tp = tp;
        DefaultMutableTreeNode dmt1 = (DefaultMutableTreeNode) tp.getLastPathComponent();
        DefaultMutableTreeNode dmt2 = (DefaultMutableTreeNode) tp.getParentPath().getLastPathComponent();
        // Four getParentPath steps from the table node: schema, two further levels, then the
        // policy node.
        DefaultMutableTreeNode dmt3 = (DefaultMutableTreeNode) tp.getParentPath().getParentPath().getParentPath().getParentPath().getLastPathComponent();
        policy_name = dmt3.getUserObject().toString();
        policy_id = ((SomeOnePolicyObject) dmt3.getUserObject()).getId();
        schema_name = dmt2.getUserObject().toString();
        schema_id = ((Schema_TablesObject) dmt2.getUserObject()).getId();
        table_name = dmt1.getUserObject().toString();
        table_id = ((SomeOneTableObject) dmt1.getUserObject()).getId();
    }

    /**
     * Order matters here. setTreePath fills the names and ids before retrieve queries with them,
     * and jbInit must create the checkboxes before retrieve sets them. A layout failure is shown
     * in an error dialog (message type 0) instead of being thrown, but an SQLException from
     * retrieve leaves the constructor.
     */
    public AlterTableApple(JFrame parent, JTree tree, TreePath tp, Connection con) throws SQLException {
        this.parent = parent;
        this.tree = tree;
        this.con = con;
        setTreePath(tp);
        try {
            jbInit();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(parent, e.getLocalizedMessage(), UniverLanguage.getString("AlterTableApple.oscarPolicyAnalyst"), 0);
        }
        this.retrieve();
    }

    /**
     * Builds two tabs: one holds the table name and the radio pair, the other holds absolutely
     * positioned option checkboxes. Adds a right-aligned OK, Cancel and modify row. Wires the
     * listeners that keep the checkboxes consistent with each other and move the panel between
     * view and edit states.
     */
    private void jbInit() throws Exception {
        setBorder(new TitledBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.gray), UniverLanguage.getString("AlterTableApple.setPolicyOnTable")));
        setBackground(new Color(244, 244, 244));
        jPanel1.setBackground(new Color(244, 244, 244));
        jPanel2.setBackground(new Color(244, 244, 244));
        jPanel3.setBackground(new Color(244, 244, 244));
        // Each option checkbox gets a fixed position from setBounds, because the panel that holds
        // them uses a null layout.
        jLabel_Default = new JCheckBox();
        jLabel_Default.setFont(new java.awt.Font("Dialog", 0, 13));
        jLabel_Default.setBorder(null);
        jLabel_Default.setToolTipText(UniverLanguage.getString("AlterTableApple.setDefautSecuritySymbolByCurrentSession"));
        jLabel_Default.setFocusPainted(false);
        jLabel_Default.setText(UniverLanguage.getString("AlterTableApple.setDefaultLabel"));
        jLabel_Default.setBounds(new Rectangle(90, 40, 130, 24));
        jLabel_Update = new JCheckBox();
        jLabel_Update.setFont(new java.awt.Font("Dialog", 0, 13));
        jLabel_Update.setBorder(null);
        jLabel_Update.setToolTipText(UniverLanguage.getString("AlterTableApple.setDefaultSecuritySymbol"));
        jLabel_Update.setFocusPainted(false);
        jLabel_Update.setText(UniverLanguage.getString("AlterTableApple.protectionOfModefingLabel"));
        jLabel_Update.setBounds(new Rectangle(90, 70, 141, 24));
        jControl_Check = new JCheckBox();
        jControl_Check.setFont(new java.awt.Font("Dialog", 0, 13));
        jControl_Check.setBorder(null);
        jControl_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.updateSecuritySymbel"));
        jControl_Check.setFocusPainted(false);
        jControl_Check.setText(UniverLanguage.getString("AlterTableApple.preservePermission"));
        jControl_Check.setBounds(new Rectangle(90, 100, 150, 24));
        jRead_Check = new JCheckBox();
        jRead_Check.setFont(new java.awt.Font("Dialog", 0, 13));
        jRead_Check.setBorder(null);
        jRead_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.protectData"));
        jRead_Check.setFocusPainted(false);
        jRead_Check.setText(UniverLanguage.getString("AlterTableApple.openReadingProtection"));
        jRead_Check.setBounds(new Rectangle(90, 130, 152, 24));
        jWrite_Check = new JCheckBox();
        jWrite_Check.setFont(new java.awt.Font("Dialog", 0, 13));
        jWrite_Check.setBorder(null);
        jWrite_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.protectPrincipalAccessingObject")+"DELETE_CONTROL, UPDATE_CONTROL分别控制各种写操作。该选项和LABEL_UPDATE选项一起控制行的安全标志和值的更新");
        jWrite_Check.setFocusPainted(false);
        jWrite_Check.setText(UniverLanguage.getString("AlterTableApple.openWritingProtection"));
        jWrite_Check.setBounds(new Rectangle(90, 160, 146, 24));
        jInsert_Check = new JCheckBox();
        jInsert_Check.setFont(new java.awt.Font("Dialog", 0, 13));
        jInsert_Check.setBorder(null);
        jInsert_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.protectInsertingOperation"));
        jInsert_Check.setFocusPainted(false);
        jInsert_Check.setText(UniverLanguage.getString("AlterTableApple.openInsertingPolicy"));
        jInsert_Check.setBounds(new Rectangle(95, 190, 149, 21));
        jDelete_Check = new JCheckBox();
        jDelete_Check.setFont(new java.awt.Font("Dialog", 0, 13));
        jDelete_Check.setBorder(null);
        jDelete_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.deleteProtect"));
        jDelete_Check.setFocusPainted(false);
        jDelete_Check.setText(UniverLanguage.getString("AlterTableApple.openDeletePolicy"));
        jDelete_Check.setBounds(new Rectangle(95, 220, 152, 24));
        jUpdate_Check = new JCheckBox();
        jUpdate_Check.setFont(new java.awt.Font("Dialog", 0, 13));
        jUpdate_Check.setBorder(null);
        jUpdate_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.updateUnderProtecting"));
        jUpdate_Check.setFocusPainted(false);
        jUpdate_Check.setText(UniverLanguage.getString("AlterTableApple.openUpdatePolicyProtect"));
        jUpdate_Check.setBounds(new Rectangle(95, 250, 135, 24));
        jAll_Check = new JCheckBox();
        jAll_Check.setFont(new java.awt.Font("Dialog", 0, 13));
        jAll_Check.setBorder(null);
        jAll_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.allThePolicyActivate"));
        jAll_Check.setFocusPainted(false);
        jAll_Check.setText(UniverLanguage.getString("AlterTableApple.openAllTheProtection"));
        jAll_Check.setBounds(new Rectangle(90, 280, 169, 24));
        jNo_Check = new JCheckBox();
        jNo_Check.setFont(new java.awt.Font("Dialog", 0, 13));
        jNo_Check.setBorder(null);
        jNo_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.allThePolicys"));
        jNo_Check.setFocusPainted(false);
        jNo_Check.setText(UniverLanguage.getString("AlterTableApple.closingAllTheProtections"));
        jNo_Check.setBounds(new Rectangle(90, 310, 161, 24));
        border1 = BorderFactory.createLineBorder(SystemColor.controlShadow, 1);
        titledBorder1 = new TitledBorder(border1, UniverLanguage.getString("AlterTableApple.illustrate"));
        border2 = BorderFactory.createLineBorder(SystemColor.controlShadow, 1);
        titledBorder2 = new TitledBorder(border2, UniverLanguage.getString("AlterTableApple.edit"));
        border3 = BorderFactory.createLineBorder(SystemColor.controlShadow, 1);
        titledBorder3 = new TitledBorder(BorderFactory.createEmptyBorder(), UniverLanguage.getString("AlterTableApple.chooseSchema"));
        border4 = BorderFactory.createLineBorder(SystemColor.controlShadow, 2);
        titledBorder4 = new TitledBorder(BorderFactory.createLineBorder(SystemColor.controlShadow, 1), "");
        setLayout(borderLayout1);
        jPanel1.setLayout(borderLayout2);
        jPanel2.setLayout(borderLayout3);
        jPanel3.setLayout(flowLayout1);
        // Alignment 2 is FlowLayout.RIGHT, so the three buttons sit at the right end of the bottom
        // row.
        flowLayout1.setAlignment(2);
        jb_cancel.setFont(new java.awt.Font("Dialog", 0, 13));
        jb_cancel.setText(UniverLanguage.getString("AlterTableApple.cancel"));
        jb_sure.setFont(new java.awt.Font("Dialog", 0, 13));
        jb_sure.setMaximumSize(new Dimension(60, 25));
        jb_sure.setMinimumSize(new Dimension(60, 25));
        jb_sure.setVerifyInputWhenFocusTarget(true);
        jb_sure.setText(UniverLanguage.getString("AlterTableApple.ok"));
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
        // Two rows and one column: one radio button per row.
        applecation.setLayout(gridLayout1);
        gridLayout1.setColumns(1);
        gridLayout1.setRows(2);
        jRadioButton1.setFont(new java.awt.Font("Dialog", 0, 13));
        jRadioButton1.setBorderPainted(false);
        jRadioButton1.setSelected(false);
        jRadioButton1.setText(UniverLanguage.getString("AlterTableApple.openApp"));
        jPanel6.setDebugGraphicsOptions(0);
        jPanel6.setLayout(borderLayout8);
        jPanel5.setLayout(borderLayout9);
        jRadioButton2.setFont(new java.awt.Font("Dialog", 0, 13));
        jRadioButton2.setSelected(true);
        jRadioButton2.setText(UniverLanguage.getString("AlterTableApple.stopApp"));
        jPanel7.setLayout(borderLayout5);
        jPanel9.setDebugGraphicsOptions(0);
        jPanel9.setLayout(borderLayout7);
        jLabel2.setText("　　　");
        jPanel10.setLayout(borderLayout10);
        jCheckBox1.setVisible(false);
        jCheckBox1.setFont(new java.awt.Font("Dialog", 0, 13));
        jCheckBox1.setText(UniverLanguage.getString("AlterTableApple.hidePolicyColumnName"));
        jPanel11.setLayout(flowLayout2);
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 13));
        jLabel1.setText(UniverLanguage.getString("AlterTableApple.tableName"));
        jTextField1.setFont(new java.awt.Font("Dialog", 0, 13));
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
        // Grouping makes the radio buttons exclusive, so selecting one deselects the other.
        buttonGroup1.add(jRadioButton1);
        buttonGroup1.add(jRadioButton2);
        JPanel _tempPanel = new JPanel();
        // With no layout manager, the checkboxes appear only where their setBounds calls put them.
        _tempPanel.setLayout(null);
        _tempPanel.setFont(new java.awt.Font("Dialog", 0, 13));
        _tempPanel.add(jLabel_Default, null);
        // Rule shared by the plain option listeners: checking an option unchecks jNo_Check, and
        // unchecking one unchecks jAll_Check. ActionListeners fire on user clicks but not on
        // setSelected, so changes made inside a listener do not set off further listeners.
        jLabel_Default.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox) e.getSource()).isSelected())
                    jNo_Check.setSelected(false);
                else
                    jAll_Check.setSelected(false);
            }
        });
        _tempPanel.add(jLabel_Update, null);
        jLabel_Update.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox) e.getSource()).isSelected())
                    jNo_Check.setSelected(false);
                else
                    jAll_Check.setSelected(false);
            }
        });
        _tempPanel.add(jControl_Check, null);
        jControl_Check.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox) e.getSource()).isSelected())
                    jNo_Check.setSelected(false);
                else
                    jAll_Check.setSelected(false);
            }
        });
        _tempPanel.add(jRead_Check, null);
        jRead_Check.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox) e.getSource()).isSelected())
                    jNo_Check.setSelected(false);
                else
                    jAll_Check.setSelected(false);
            }
        });
        _tempPanel.add(jWrite_Check, null);
        // Checking jWrite_Check also checks the three write-kind options, because getChecks sends
        // WRITE_CONTROL in their place. Unchecking it only clears jAll_Check and leaves the three
        // as they are.
        jWrite_Check.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox) e.getSource()).isSelected()) {
                    jInsert_Check.setSelected(true);
                    jDelete_Check.setSelected(true);
                    jUpdate_Check.setSelected(true);
                    jNo_Check.setSelected(false);
                } else
                    jAll_Check.setSelected(false);
            }
        });
        _tempPanel.add(jInsert_Check, null);
        // Clicking off one of the three write-kind options also unchecks jWrite_Check. Otherwise
        // getChecks would still send WRITE_CONTROL and ignore the option just cleared.
        jInsert_Check.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox) e.getSource()).isSelected()) {
                    jNo_Check.setSelected(false);
                } else {
                    jWrite_Check.setSelected(false);
                    jAll_Check.setSelected(false);
                }
            }
        });
        _tempPanel.add(jDelete_Check, null);
        jDelete_Check.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox) e.getSource()).isSelected()) {
                    jNo_Check.setSelected(false);
                } else {
                    jWrite_Check.setSelected(false);
                    jAll_Check.setSelected(false);
                }
            }
        });
        _tempPanel.add(jUpdate_Check, null);
        jUpdate_Check.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox) e.getSource()).isSelected()) {
                    jNo_Check.setSelected(false);
                } else {
                    jWrite_Check.setSelected(false);
                    jAll_Check.setSelected(false);
                }
            }
        });
        _tempPanel.add(jAll_Check, null);
        // Checking jAll_Check checks all eight individual options and clears jNo_Check; unchecking
        // it leaves them as they are. getChecks tests jAll_Check first, so while it is checked the
        // individual boxes do not change the option string.
        jAll_Check.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox) e.getSource()).isSelected()) {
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
        _tempPanel.add(jNo_Check, null);
        // Checking jNo_Check clears every other option, including jAll_Check; unchecking it
        // changes nothing else.
        jNo_Check.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox) e.getSource()).isSelected()) {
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
        // The checkbox panel becomes the second tab, after the basic attributes tab.
        jTabbedPane1.add(_tempPanel, UniverLanguage.getString("AlterTableApple.PolicyOption"));
        jPanel9.add(jPanel11, BorderLayout.CENTER);
        jPanel11.add(jLabel1, null);
        jPanel11.add(jTextField1, null);

        // OK runs apple. On success it snapshots the form with reset, locks it, switches back to
        // view mode and reports success.
        jb_sure.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    apple();
                } catch (SQLException ex) {
                    JOptionPane.showMessageDialog(AlterTableApple.this, ex.toString());

                    // apple turned auto-commit off and may have run its first call before failing,
                    // so this rolls the transaction back and turns auto-commit on again; errors
                    // while doing so are ignored. The return skips reset, so the snapshot keeps
                    // the last saved state and the form stays editable.
                    try {
                        Statement smt = con.createStatement();
                        smt.execute("ROLLBACK");
                        con.setAutoCommit(true);
                        if (smt != null)
                            smt.close();
                    } catch (SQLException e1) {
                    }
                    return;
                }

                // Reached only after the commit; from here on, the saved state is what Cancel
                // restores.
                reset();
                unlock(false);
                jb_sure.setEnabled(false);
                jb_cancel.setEnabled(false);
                jb_update.setEnabled(true);
                JOptionPane.showMessageDialog(parent, UniverLanguage.getString("AlterTableApple.modifySuccessfully"));
            }
        });
        // Cancel copies the snapshot booleans back into the checkboxes and radio buttons, dropping
        // any edits, then returns to view mode.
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
                } else {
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
        // Modify enables the options and radio buttons and swaps which buttons are active, so only
        // OK or Cancel can end editing.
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
     * Enables or disables the ten option checkboxes and both radio buttons together. The callers
     * handle the OK, Cancel and modify buttons; the name field is not touched here.
     */
    private void unlock(boolean enable) {
        jLabel_Default.setEnabled(enable);
        jLabel_Update.setEnabled(enable);
        jControl_Check.setEnabled(enable);
        jRead_Check.setEnabled(enable);
        jWrite_Check.setEnabled(enable);
        jInsert_Check.setEnabled(enable);
        jDelete_Check.setEnabled(enable);
        jUpdate_Check.setEnabled(enable);
        jNo_Check.setEnabled(enable);
        jAll_Check.setEnabled(enable);
        jRadioButton1.setEnabled(enable);
        jRadioButton2.setEnabled(enable);
    }

    /**
     * Saves the form in one transaction. First it calls Alter_Table_Policy with the policy, schema
     * and table names and the option string from getChecks. Then it calls enable_table_policy with
     * the same names and the first radio button's state. The commit comes only after both calls,
     * so if the second fails the first stays uncommitted until the OK handler rolls it back.
     */
    private void apple() throws SQLException {
        con.setAutoCommit(false);
        String Alter_Table_Policy_op = getChecks();
        Object option = null;
        // names are bound as parameters so quotes in them cannot alter the statement
        PreparedStatement smt = con.prepareStatement(" select Alter_Table_Policy(?, ?, ?, ?)");
        try {
            smt.setString(1, policy_name);
            smt.setString(2, schema_name);
            smt.setString(3, table_name);
            smt.setString(4, Alter_Table_Policy_op);
            // The select's result is not read; the function is called only for its effect.
            smt.execute();
        } finally {
            smt.close();
        }
        smt = con.prepareStatement(" select enable_table_policy(?,?,? , ? ) ");
        try {
            smt.setString(1, policy_name);
            smt.setString(2, schema_name);
            smt.setString(3, table_name);
            smt.setBoolean(4, jRadioButton1.isSelected());
            smt.execute();
            con.commit();
        } finally {
            smt.close();
        }
        // Reached only when both calls and the commit succeeded; on an exception the OK handler
        // turns auto-commit back on instead.
        con.setAutoCommit(true);
    }

    /**
     * Builds the comma-separated option list for Alter_Table_Policy. jAll_Check takes precedence
     * over jNo_Check, and either one returns at once without looking at the individual boxes. A
     * checked jWrite_Check stands in for the three write-kind entries, which are then skipped.
     */
    private String getChecks() {
        if (jAll_Check.isSelected())
            return "ALL_CONTROL";
        if (jNo_Check.isSelected())
            return "NO_CONTROL";
        String re = "";
        if (jLabel_Default.isSelected())
            re += ",LABEL_DEFAULT";
        if (jLabel_Update.isSelected())
            re += ",LABEL_UPDATE";
        if (jControl_Check.isSelected())
            re += ",CHECK_CONTROL";
        if (jRead_Check.isSelected())
            re += ",READ_CONTROL";
        if (jWrite_Check.isSelected())
            re += ",WRITE_CONTROL";
        else {
            if (jInsert_Check.isSelected())
                re += ",INSERT_CONTROL";
            if (jDelete_Check.isSelected())
                re += ",DELETE_CONTROL";
            if (jUpdate_Check.isSelected())
                re += ",UPDATE_CONTROL";
        }
        // Each entry was added with a leading comma, so only the first character is cut. For
        // example, ",LABEL_DEFAULT,READ_CONTROL,INSERT_CONTROL" becomes
        // "LABEL_DEFAULT,READ_CONTROL,INSERT_CONTROL". When no box is checked, NO_CONTROL is sent.
        if (re.length() != 0)
        {
        	 String retU = re.substring(1);
             return retU;
        }
           
        else
            return "NO_CONTROL";
    }

    /**
     * Loads the stored state for the table. It clears the form and shows the quoted name, then
     * reads the option mask and enabled flag by the policy, schema and table ids. It shows them in
     * view mode with the buttons set for viewing. If no row matches, it returns after the clear
     * and the name display and skips the locking steps at the end.
     */
    public void retrieve() throws SQLException {
        this.clear();
        jTextField1.setText("\"" + schema_name + "\".\"" + table_name + "\"");
        String query = " select macpoloption , macpolenabled  from sys_mac_policy_class " +
                "where macpolid = " + policy_id + " and macnamespaceid = " + schema_id + " and macclassid = " + table_id;
        Statement st = con.createStatement();
        int op;
        int enabled;
        try {
            ResultSet rs = st.executeQuery(query);
            // Only the first matching row is read.
            if (!rs.next())
                return;
            op = rs.getInt("macpoloption");
            enabled = rs.getInt("macpolenabled");
        } finally {
            // Closing the statement also closes its result set, on the early return as well.
            st.close();
        }
        resolve(op);
        // Any nonzero macpolenabled counts as enabled. The field this.enabled keeps the snapshot
        // for Cancel; the local variable of the same name holds only the raw value.
        if (enabled != 0) {
            this.enabled = true;
            jRadioButton1.setSelected(true);
            jRadioButton2.setSelected(false);
        } else {
            this.enabled = false;
            jRadioButton1.setSelected(false);
            jRadioButton2.setSelected(true);
        }
        // The name field is locked here and nothing re-enables it; the rest of the form waits in
        // view mode until modify is pressed.
        this.jTextField1.setEnabled(false);
        this.jRadioButton1.setEnabled(false);
        this.jRadioButton2.setEnabled(false);
        this.jb_cancel.setEnabled(false);
        this.jb_sure.setEnabled(false);
        this.jb_update.setEnabled(true);
        unlock(false);
    }

    /**
     * Decodes the mask into the snapshot booleans first and then displays them, so the form and
     * the Cancel snapshot start out equal.
     */
    private void resolve(int option) {
        initOptions(option);
        setOptionsDate();
    }

    /**
     * Each flag is true when its bit is set in op. For example, op = 81 (1 + 16 + 64) sets
     * bLabel_Default, bRead_Check and bInsert_Check and clears the rest. bAll_Check and bNo_Check
     * come from their own bits, not from the individual ones.
     */
    private void initOptions(int op) {	//将所设置的option于整数的对应情况赋值给各个boolean
        bLabel_Default = ((Label_Default & op) != 0);
        bLabel_Update = ((Label_Update & op) != 0);
        bControl_Check = ((Control_Check & op) != 0);
        bRead_Check = ((Read_Check & op) != 0);
        bWrite_Check = ((Write_Check & op) != 0);
        bInsert_Check = ((Insert_Check & op) != 0);
        bDelete_Check = ((Delete_Check & op) != 0);
        bUpdate_Check = ((Update_Check & op) != 0);
        bAll_Check = ((All_Check & op) != 0);
        bNo_Check = ((No_Check & op) != 0);
    }

    /**
     * Sets only the ten checkboxes; retrieve sets the radio buttons itself.
     */
    private void setOptionsDate()	//在界面上把当前的策略选项中的各选项的应有情况全部表现出来
    {
        this.jLabel_Default.setSelected(bLabel_Default);
        this.jLabel_Update.setSelected(bLabel_Update);
        this.jControl_Check.setSelected(bControl_Check);
        this.jRead_Check.setSelected(bRead_Check);
        this.jWrite_Check.setSelected(bWrite_Check);
        this.jInsert_Check.setSelected(bInsert_Check);
        this.jDelete_Check.setSelected(bDelete_Check);
        this.jUpdate_Check.setSelected(bUpdate_Check);
        this.jNo_Check.setSelected(bNo_Check);
        this.jAll_Check.setSelected(bAll_Check);
    } //setOptionsDate

    /**
     * Blank state used before each load: empty name field, jRadioButton2 selected and every option
     * unchecked. The snapshot booleans are left as they were.
     */
    private void clear() {
        this.jTextField1.setText("");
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
     * Copies the form into the snapshot after a successful save. A later Cancel then returns to
     * what was just committed instead of to what was first loaded.
     */
    private void reset() {
        bLabel_Default = this.jLabel_Default.isSelected();
        bLabel_Update = this.jLabel_Update.isSelected();
        bControl_Check = this.jControl_Check.isSelected();
        bRead_Check = this.jRead_Check.isSelected();
        bWrite_Check = jWrite_Check.isSelected();
        bInsert_Check = this.jInsert_Check.isSelected();
        bDelete_Check = this.jDelete_Check.isSelected();
        bUpdate_Check = jUpdate_Check.isSelected();
        bNo_Check = this.jNo_Check.isSelected();
        bAll_Check = this.jAll_Check.isSelected();
        enabled = this.jRadioButton1.isSelected();
    }
}
