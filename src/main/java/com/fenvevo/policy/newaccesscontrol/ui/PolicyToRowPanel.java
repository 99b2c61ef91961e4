/*
 * Shows and edits the row-control options that one policy applies to one table, in a Swing panel
 * tied to a node of a policy tree. The tree path given at construction names the policy, schema
 * and table. retrieve reads their stored option bits, applied flag and enabled flag from
 * sys_mac_policy_class, shows them as checkboxes and two radio buttons, and locks them. The modify
 * button unlocks them, cancel restores the snapshot kept in the b-prefixed fields, and OK sends
 * the choice as a comma-separated keyword list to a server function in one transaction, then takes
 * a new snapshot and locks again. Listeners keep the all, none and per-operation checkboxes
 * consistent while editing.
 */
package com.fenvevo.policy.newaccesscontrol.ui;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.policy.PolicyAgent;
import com.fenvevo.policy.SomeOnePolicyObject;
import com.fenvevo.policy.newaccesscontrol.ApplyToSchemaObject;
import com.fenvevo.policy.newaccesscontrol.ApplyToTableObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

/**
 * Panel for one policy/table pair; it must be given a tree path of the expected depth and an open
 * connection, because the constructor reads the database at once.
 */
public class PolicyToRowPanel extends JPanel{

    /**
     * Bit masks for the option integer read from macpoloption. initOptions tests each one with a
     * bitwise AND, so options = 80 (16 + 64) yields only bRead_Check and bInsert_Check as true.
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
     * Shared by retrieve and apple; apple switches it to manual commit for a single server call
     * and then back to auto-commit.
     */
    private Connection con = null;
    private JFrame parent = null;
    private JTree tree = null;
    private TreePath tp = null;

    /**
     * Filled by setTreePath. The names are passed to the server function in apple, and the ids
     * select the row read in retrieve.
     */
    private String policy_name = null;
    private int policy_id;
    private String schema_name = null;
    private int schema_id;
    private String table_name = null;
    private int table_id;

    int id;

    /**
     * Label_Default 是否启用强制默认标签
     */
    JCheckBox jLabel_Default;

    /**
     * 是否启用记录控制
     */
    
    JCheckBox jRow_Check;

    /**
     * 读策略
     */
    
    JCheckBox jRead_Check;

    /**
     * 写策略
     */
    
    JCheckBox jWrite_Check;

    /**
     * 插入策略
     */
    
    JCheckBox jInsert_Check;

    /**
     * 删除策略
     */
    
    JCheckBox jDelete_Check;

    /**
     * 强制修改策略标签
     */
    JCheckBox jLabel_Update;

    /**
     * 全部策略
     */
    
    JCheckBox jAll_Check;

    /**
     * 无策略
     */
    
    JCheckBox jNo_Check;

    /**
     * 修改策略
     */
    
    JCheckBox jUpdate_Check;

    /**
     * Snapshot of the last loaded or saved state. retrieve and initOptions fill it from the
     * database, reset fills it from the checkboxes after a successful save, and the cancel button
     * copies it back onto them. bControl_Check also decides whether apple alters existing control
     * or applies it for the first time.
     */
    boolean bLabel_Default,bControl_Check,bRead_Check,bWrite_Check,bInsert_Check;
    boolean bDelete_Check,bLabel_Update,bAll_Check,bNo_Check,bUpdate_Check;

    /**
     * Last known enabled flag, shown as the first radio button being selected; set by retrieve and
     * reset, read by the cancel button.
     */
    boolean enabled;

    public TreePath getTreePath(){
        return this.tp;
    }

    /**
     * Walks up from tp to fixed depths: one level up is the table node, two levels up the schema
     * node, and five levels up the policy node. Their user objects must be ApplyToTableObject,
     * ApplyToSchemaObject and SomeOnePolicyObject, or the casts throw ClassCastException; a
     * shallower path throws NullPointerException when getParentPath returns null.
     */
    public void setTreePath(TreePath tp){
        this.tp = tp;
        DefaultMutableTreeNode current = (DefaultMutableTreeNode)tp.getParentPath().getLastPathComponent();
        DefaultMutableTreeNode schema = (DefaultMutableTreeNode)tp.getParentPath().getParentPath().getLastPathComponent();
        DefaultMutableTreeNode policy = (DefaultMutableTreeNode)tp.getParentPath().getParentPath().getParentPath().getParentPath().getParentPath().getLastPathComponent();
        policy_name = policy.getUserObject().toString();
        policy_id = ((SomeOnePolicyObject)policy.getUserObject()).getId();
        schema_name = schema.getUserObject().toString();
        schema_id = ((ApplyToSchemaObject)schema.getUserObject()).getId();
        table_name = current.getUserObject().toString();
        table_id = ((ApplyToTableObject)current.getUserObject()).getId();
    }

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
     * Unlike OK and cancel, this button gets its localized label at creation rather than in
     * jbInit.
     */
    JButton jb_update = new JButton(UniverLanguage.getString("AlterTableApple.modify"));
    JPanel jPanel4 = new JPanel();
    BorderLayout borderLayout4 = new BorderLayout();

    Border border1 ;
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
     * Links the two radio buttons so that selecting one clears the other; they are added to the
     * group near the end of the layout code.
     */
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
    
    /**
     * Order matters: setTreePath must run first so retrieve has the ids to query, and jbInit must
     * run before retrieve because it creates the checkboxes retrieve selects. A layout failure is
     * only reported in a dialog, while a SQLException from retrieve propagates to the caller.
     */
    public PolicyToRowPanel(JFrame parent , JTree tree , TreePath tp, Connection con)throws SQLException {
        this.parent = parent;
        this.tree = tree;
        this.con = con;
        setTreePath(tp);
        try {
            jbInit();
        }catch(Exception e) {
            JOptionPane.showMessageDialog(parent , e.getLocalizedMessage() , UniverLanguage.getString("AlterTableApple.oscarPolicyAnalyst"), JOptionPane.ERROR_MESSAGE);
        }
        retrieve();
    }

    /**
     * Builds the layout and wires every listener. The policy options tab uses absolute
     * positioning, so each checkbox's place comes from the setBounds call made when it is created.
     */
    private void jbInit() throws Exception {
        setBorder(new TitledBorder(BorderFactory.createMatteBorder(1,1,1,1,Color.gray),UniverLanguage.getString("PolicyAgent.rowPolicy")));
        setBackground(new Color(244,244,244));
        jPanel1.setBackground(new Color(244,244,244));
        jPanel2.setBackground(new Color(244,244,244));
        jPanel3.setBackground(new Color(244,244,244));
        jRow_Check = new JCheckBox();
        jRow_Check.setFont(new Font("Dialog", 0, 13));
        jRow_Check.setBorder(null);
        jRow_Check.setFocusPainted(false);
        jRow_Check.setText(UniverLanguage.getString("AppleTable.apply_rowcontrol"));
        jRow_Check.setBounds(new Rectangle(10, 10, 150, 24));
        jRead_Check = new JCheckBox();
        jRead_Check.setFont(new Font("Dialog", 0, 13));
        jRead_Check.setBorder(null);
        jRead_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.protectData"));
        jRead_Check.setFocusPainted(false);
        jRead_Check.setText(UniverLanguage.getString("AlterTableApple.openReadingProtection"));
        jRead_Check.setBounds(new Rectangle(10, 40, 152, 24));
        jWrite_Check = new JCheckBox();
        jWrite_Check.setFont(new Font("Dialog", 0, 13));
        jWrite_Check.setBorder(null);
        jWrite_Check.setFocusPainted(false);
        jWrite_Check.setText(UniverLanguage.getString("AlterTableApple.openWritingProtection"));
        jWrite_Check.setBounds(new Rectangle(10, 70, 146, 24));
        jInsert_Check = new JCheckBox();
        jInsert_Check.setFont(new Font("Dialog", 0, 13));
        jInsert_Check.setBorder(null);
        jInsert_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.protectInsertingOperation"));
        jInsert_Check.setFocusPainted(false);
        jInsert_Check.setText(UniverLanguage.getString("AlterTableApple.openInsertingPolicy"));
        jInsert_Check.setBounds(new Rectangle(15, 100, 149, 21));
        jDelete_Check = new JCheckBox();
        jDelete_Check.setFont(new Font("Dialog", 0, 13));
        jDelete_Check.setBorder(null);
        jDelete_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.deleteProtect"));
        jDelete_Check.setFocusPainted(false);
        jDelete_Check.setText(UniverLanguage.getString("AlterTableApple.openDeletePolicy"));
        jDelete_Check.setBounds(new Rectangle(15, 130, 152, 24));
        jUpdate_Check = new JCheckBox();
        jUpdate_Check.setFont(new Font("Dialog", 0, 13));
        jUpdate_Check.setBorder(null);
        jUpdate_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.updateUnderProtecting"));
        jUpdate_Check.setFocusPainted(false);
        jUpdate_Check.setText(UniverLanguage.getString("AlterTableApple.openUpdatePolicyProtect"));
        jUpdate_Check.setBounds(new Rectangle(15, 160, 135, 24));
        jAll_Check = new JCheckBox();
        jAll_Check.setFont(new Font("Dialog", 0, 13));
        jAll_Check.setBorder(null);
        jAll_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.allThePolicyActivate"));
        jAll_Check.setFocusPainted(false);
        jAll_Check.setText(UniverLanguage.getString("AlterTableApple.openAllTheProtection"));
        jAll_Check.setBounds(new Rectangle(10, 190, 169, 24));
        jNo_Check = new JCheckBox();
        jNo_Check.setFont(new Font("Dialog", 0, 13));
        jNo_Check.setBorder(null);
        jNo_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.allThePolicys"));
        jNo_Check.setFocusPainted(false);
        jNo_Check.setText(UniverLanguage.getString("AlterTableApple.closingAllTheProtections"));
        jNo_Check.setBounds(new Rectangle(10, 220, 161, 24));
        border1 = BorderFactory.createLineBorder(SystemColor.controlShadow,1);
        titledBorder1 = new TitledBorder(border1,UniverLanguage.getString("AlterTableApple.illustrate"));
        border2 = BorderFactory.createLineBorder(SystemColor.controlShadow,1);
        titledBorder2 = new TitledBorder(border2,UniverLanguage.getString("AlterTableApple.edit"));
        border3 = BorderFactory.createLineBorder(SystemColor.controlShadow,1);
        titledBorder3=new TitledBorder(BorderFactory.createEmptyBorder(),UniverLanguage.getString("AlterTableApple.chooseSchema"));
        border4 = BorderFactory.createLineBorder(SystemColor.controlShadow,2);
        titledBorder4= new TitledBorder(BorderFactory.createLineBorder(SystemColor.controlShadow,1),"");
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
        applecation.setFont(new Font("Dialog", 0, 13));
        applecation.setBorder(titledBorder4);
        applecation.setDebugGraphicsOptions(0);
        applecation.setMinimumSize(new Dimension(101, 150));
        applecation.setPreferredSize(new Dimension(101, 150));
        applecation.setRequestFocusEnabled(true);
        applecation.setLayout(gridLayout1);
        gridLayout1.setColumns(1);
        gridLayout1.setRows(2);
        jRadioButton1.setFont(new Font("Dialog", 0, 13));
        jRadioButton1.setBorderPainted(false);
        jRadioButton1.setSelected(false);
        jRadioButton1.setText(UniverLanguage.getString("AlterTableApple.openApp"));
        jPanel6.setDebugGraphicsOptions(0);
        jPanel6.setLayout(borderLayout8);
        jPanel5.setLayout(borderLayout9);
        jRadioButton2.setFont(new Font("Dialog", 0, 13));
        jRadioButton2.setSelected(true);
        jRadioButton2.setText(UniverLanguage.getString("AlterTableApple.stopApp"));
        jPanel7.setLayout(borderLayout5);
        jPanel9.setDebugGraphicsOptions(0);
        jPanel9.setLayout(borderLayout7);
        jLabel2.setText("　　　");
        jPanel10.setLayout(borderLayout10);
        // Kept hidden, though still added to jPanel10 further down.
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
        buttonGroup1.add(jRadioButton1);
        buttonGroup1.add(jRadioButton2);
                // Null layout: components on this panel show only at the bounds set on them.
                JPanel panel = new JPanel();
        panel.setLayout(null);
        panel.setFont(new Font("Dialog", 0, 13));
        // jLabel_Default exists only when PolicyAgent.hasMACAUTHDEFLABLE is true, and every later
        // use of it is guarded by the same flag, since without that guard the field would still be
        // null.
        if(PolicyAgent.hasMACAUTHDEFLABLE){
        jLabel_Default = new JCheckBox();
        jLabel_Default.setFont(new Font("Dialog", 0, 13));
        jLabel_Default.setBorder(null);
        jLabel_Default.setFocusPainted(false);
        jLabel_Default.setText(UniverLanguage.getString("AppleTable.apply_defaultLabel"));
        jLabel_Default.setBounds(new Rectangle(10, 190, 152, 24));
        }
        panel.add(jRow_Check, null);
        // Checking row control clears the none box, and unchecking it clears the all box, so the
        // two summary boxes do not contradict the individual ones.
        jRow_Check.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox)e.getSource()).isSelected()) {
                    jNo_Check.setSelected(false);
                }
                else {
                    jAll_Check.setSelected(false);
                }
            }
        });
        panel.add(jRead_Check, null);
        // Same rule as for row control: checking read clears none, unchecking it clears all.
        jRead_Check.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox)e.getSource()).isSelected()) {
                    jNo_Check.setSelected(false);
                }
                else {
                    jAll_Check.setSelected(false);
                }
            }
        });
        panel.add(jWrite_Check, null);
        // Write stands for insert, delete and update together. Checking it checks all three, which
        // matches getChecks, where WRITE_CONTROL replaces the three separate keywords.
        jWrite_Check.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox)e.getSource()).isSelected()) {
                    jInsert_Check.setSelected(true);
                    jDelete_Check.setSelected(true);
                    jUpdate_Check.setSelected(true);
                    jNo_Check.setSelected(false);
                }
                else {
                    jAll_Check.setSelected(false);
                }
            }
        });
        panel.add(jInsert_Check, null);
        // Unchecking insert also unchecks write, because write implies all three of insert, delete
        // and update.
        jInsert_Check.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox)e.getSource()).isSelected()) {
                    jNo_Check.setSelected(false);
                }
                else {
                    jWrite_Check.setSelected(false);
                    jAll_Check.setSelected(false);
                }
            }
        });
        panel.add(jDelete_Check, null);
        jDelete_Check.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox)e.getSource()).isSelected()) {
                    jNo_Check.setSelected(false);
                }
                else {
                    jWrite_Check.setSelected(false);
                    jAll_Check.setSelected(false);
                }
            }
        });
        panel.add(jUpdate_Check, null);
        jUpdate_Check.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox)e.getSource()).isSelected()) {
                    jNo_Check.setSelected(false);
                }
                else {
                    jWrite_Check.setSelected(false);
                    jAll_Check.setSelected(false);
                }
            }
        });
        if(PolicyAgent.hasMACAUTHDEFLABLE)
        panel.add(jLabel_Default, null);
        // Checking all checks every individual option and clears none. Unchecking all leaves the
        // other boxes as they are.
        jAll_Check.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox)e.getSource()).isSelected()) {
                    jRow_Check.setSelected(true);
                    jRead_Check.setSelected(true);
                    jWrite_Check.setSelected(true);
                    jInsert_Check.setSelected(true);
                    jDelete_Check.setSelected(true);
                    jUpdate_Check.setSelected(true);
                    jNo_Check.setSelected(false);
                }
            }
        });
        // Checking none clears every individual option and all. Unchecking none changes nothing
        // else.
        jNo_Check.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox)e.getSource()).isSelected()) {
                    jRow_Check.setSelected(false);
                    jRead_Check.setSelected(false);
                    jWrite_Check.setSelected(false);
                    jInsert_Check.setSelected(false);
                    jDelete_Check.setSelected(false);
                    jUpdate_Check.setSelected(false);
                    jAll_Check.setSelected(false);
                }
            }
        });
        jTabbedPane1.add(panel,UniverLanguage.getString("AlterTableApple.PolicyOption"));
        jPanel9.add(jPanel11, BorderLayout.CENTER);
        jPanel11.add(jLabel1, null);
        jPanel11.add(jTextField1, null);
        // Saves through apple. On failure it shows the error, rolls back, restores auto-commit and
        // returns while the controls stay editable, so the user can retry or cancel.
        jb_sure.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    apple();
                }catch(SQLException exe) {
                    JOptionPane.showMessageDialog(PolicyToRowPanel.this,exe.toString());
                    try {
                        // A plain ROLLBACK statement ends the transaction apple opened; errors
                        // while rolling back are swallowed so the first error stays the one shown.
                        Statement st = con.createStatement();
                        st.execute("ROLLBACK");
                        con.setAutoCommit(true);
                        if (st != null) {
                            st.close();
                        }
                    }catch(SQLException ex) {}
                    return;
                }
                // Only after a successful commit is the snapshot taken from the checkboxes, so
                // that a later cancel restores the saved values.
                reset();
                unlock(false);
                jb_sure.setEnabled(false);
                jb_cancel.setEnabled(false);
                jb_update.setEnabled(true);
                JOptionPane.showMessageDialog(parent,UniverLanguage.getString("AlterTableApple.modifySuccessfully"));
            }
        });
        // Restores every checkbox and the radio pair from the snapshot fields, discarding edits,
        // then returns to the locked, view-only state with only modify enabled.
        jb_cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRow_Check.setSelected(bControl_Check);
                jRead_Check.setSelected(bRead_Check);
                jWrite_Check.setSelected(bWrite_Check);
                jInsert_Check.setSelected(bInsert_Check);
                jDelete_Check.setSelected(bDelete_Check);
                jUpdate_Check.setSelected(bUpdate_Check);
                jAll_Check.setSelected(bAll_Check);
                jNo_Check.setSelected(bNo_Check);
                if(PolicyAgent.hasMACAUTHDEFLABLE)
                jLabel_Default.setSelected(bLabel_Default);
                if (enabled) {
                    jRadioButton1.setSelected(true);
                    jRadioButton2.setSelected(false);
                }else {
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
        // Enters edit mode: unlocks the controls and swaps which buttons are active, so only OK
        // and cancel can be pressed.
        jb_update.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                unlock(true);
                jRadioButton1.setEnabled(true);
                jRadioButton2.setEnabled(true);
                jb_sure.setEnabled(true);
                jb_cancel.setEnabled(true);
                jb_update.setEnabled(false);
            }
        });

        // A second listener on row control: unchecking it disables every subordinate option, and
        // checking it enables them again. The first listener registered above only adjusts the
        // selection of all and none.
        jRow_Check.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox)e.getSource()).isSelected()) {
                    jRead_Check.setEnabled(true);
                    jWrite_Check.setEnabled(true);
                    jInsert_Check.setEnabled(true);
                    jDelete_Check.setEnabled(true);
                    jUpdate_Check.setEnabled(true);
                    jNo_Check.setEnabled(true);
                    jAll_Check.setEnabled(true);
                    if(PolicyAgent.hasMACAUTHDEFLABLE)
                    jLabel_Default.setEnabled(true);
                }else {
                    jRead_Check.setEnabled(false);
                    jWrite_Check.setEnabled(false);
                    jInsert_Check.setEnabled(false);
                    jDelete_Check.setEnabled(false);
                    jUpdate_Check.setEnabled(false);
                    jNo_Check.setEnabled(false);
                    jAll_Check.setEnabled(false);
                    if(PolicyAgent.hasMACAUTHDEFLABLE)
                    jLabel_Default.setEnabled(false);
                }
            }
        });
    }

    /**
     * Enables or disables every option checkbox, including row control itself, and both radio
     * buttons together. It does not touch OK, cancel or modify.
     */
    private void unlock(boolean flag) {
        jRow_Check.setEnabled(flag);
        jRead_Check.setEnabled(flag);
        jWrite_Check.setEnabled(flag);
        jInsert_Check.setEnabled(flag);
        jDelete_Check.setEnabled(flag);
        jUpdate_Check.setEnabled(flag);
        jNo_Check.setEnabled(flag);
        jAll_Check.setEnabled(flag);
        if(PolicyAgent.hasMACAUTHDEFLABLE)
        jLabel_Default.setEnabled(flag);
        jRadioButton1.setEnabled(flag);
        jRadioButton2.setEnabled(flag);
    }

    /**
     * Runs one server function in a manual-commit transaction. If the table already had row
     * control when last loaded or saved, alter_row_control is called; otherwise apply_row_control
     * is. Both get the policy, schema and table names plus the keyword list from getChecks, and a
     * SQLException from execute or commit leaves auto-commit off for the caller to roll back.
     */
    private void apple()throws SQLException {
        con.setAutoCommit(false);
        String check = getChecks();
        String sql=null;
        // already controlled tables are altered, others get the control applied
        if(bControl_Check)
        sql ="select alter_row_control( ? , ? , ? , ? )";
        else
        sql = "select apply_row_control( ? , ? , ? , ? )";
        // Parameters are bound by position and must follow the order policy, schema, table,
        // options.
        PreparedStatement st = con.prepareStatement(sql);
        try {
        st.setString(1, policy_name);
        st.setString(2, schema_name);
        st.setString(3, table_name);
        st.setString(4, check);
        st.execute();
        con.commit();
        } finally {
        st.close();
        }
        // Reached only after a successful commit; on any exception this line is skipped, and the
        // OK handler restores auto-commit itself.
        con.setAutoCommit(true);
        // The table's rows are now under control, as the server records it; reset takes this for
        // the next save, which alters the control.
        jRow_Check.setSelected(true);
    }

    /**
     * Builds the option list sent to the server. All takes precedence over none. Otherwise each
     * chosen keyword is appended with a leading comma, and the first comma is removed at the end.
     * For example, read, insert and delete checked with write unchecked gives
     * "READ_CONTROL,INSERT_CONTROL,DELETE_CONTROL". With write checked, the insert, delete and
     * update boxes are ignored. When nothing is chosen the result is NO_CONTROL.
     */
    private String getChecks() {
        if (jAll_Check.isSelected())
            return "ALL_CONTROL";
        else if (jNo_Check.isSelected()) {
            return "NO_CONTROL";
        }else {
            String s = "";
            if (jRead_Check.isSelected()) {
                s += ","+"READ_CONTROL";
            }
            if (jWrite_Check.isSelected()) {
                s += ","+"WRITE_CONTROL";
            }else {
                if (jInsert_Check.isSelected()) {
                    s += ","+"INSERT_CONTROL";
                }
                if (jDelete_Check.isSelected()) {
                    s += ","+"DELETE_CONTROL";
                }
                if (jUpdate_Check.isSelected()) {
                    s += ","+"UPDATE_CONTROL";
                }
            }
            if(PolicyAgent.hasMACAUTHDEFLABLE)
            if (jLabel_Default.isSelected()) {
                s += ","+"LABEL_DEFAULT";
            }
            // s holds a leading comma whenever it is non-empty, so substring(1) drops exactly that
            // comma.
            if (!(s.length() == 0))
                return s.substring(1);
            return "NO_CONTROL";
        }
    }

    /**
     * Clears the checkboxes, then loads the stored options for this policy, schema and table ids.
     * When no row matches, it returns after clearing, leaving every box unchecked and the buttons
     * in whatever state they already had.
     */
    public void retrieve()throws SQLException {
        clear();
        // Shows the table as a double-quoted schema.table pair, for example "sales"."orders"; the
        // field is disabled further down, so it is display only.
        jTextField1.setText("\""+schema_name+"\".\""+table_name+"\"");
        Statement st = con.createStatement();
        try {
        // The ids are ints taken from the tree objects, concatenated straight into the WHERE
        // clause; only the first matching row is read.
        ResultSet rs = st.executeQuery(" select macpoloption "+ " , macpolenabled "
                                       + ",macpolapplied from sys_mac_policy_class where macpolid = "+policy_id+" and "
                                       + "macnamespaceid = "+schema_id+" and macclassid = "+table_id);
        if(!rs.next())
        return;
        int options = rs.getInt(1);
        // This local hides the field of the same name; the field is set from it a few lines down.
        boolean enabled = rs.getBoolean(2);
        int applied = rs.getInt(3);

        // The applied column, not any option bit, decides the row-control checkbox and
        // bControl_Check; any nonzero value counts as applied.
        if(applied!=0){
            jRow_Check.setSelected(true);
            bControl_Check = true;
        }
        else{
            jRow_Check.setSelected(false);
            bControl_Check = false;
        }
        this.resolve(options);
        if( enabled ){
            this.enabled = true;
            jRadioButton1.setSelected(true);
            jRadioButton2.setSelected(false);
        }else{
            this.enabled = false;
            jRadioButton1.setSelected(false);
            jRadioButton2.setSelected(true);
        }
        // Ends in view mode: every control is locked and only modify is active.
        jTextField1.setEnabled(false);
        jRadioButton1.setEnabled(false);
        jRadioButton2.setEnabled(false);
        jb_cancel.setEnabled(false);
        jb_sure.setEnabled(false);
        jb_update.setEnabled(true);
        unlock(false);
        } finally {
        st.close();
        }
    }

    /**
     * Decodes the option bits into the snapshot fields first, then copies them onto the
     * checkboxes, so both agree after a load.
     */
    private void resolve(int options) {
        this.initOptions(options);
        this.setOptionsDate();
    }

    /**
     * Each flag is true when its bit is set in options; with options = 1536 (512 + 1024) both
     * bAll_Check and bNo_Check come out true. bControl_Check is not touched here because retrieve
     * sets it from the applied column.
     */
    private void initOptions(int options) {
        bLabel_Default = (Label_Default & options) != 0;
        bLabel_Update = (Label_Update & options) !=0;
        bRead_Check = (Read_Check & options)!=0;
        bWrite_Check = (Write_Check & options)!=0;
        bInsert_Check = (Insert_Check & options)!=0;
        bDelete_Check = (Delete_Check & options)!=0;
        bUpdate_Check = (Update_Check & options)!=0;
        bAll_Check = (All_Check & options)!=0;
        bNo_Check = (No_Check & options)!=0;
    }

    /**
     * Copies the snapshot onto the option checkboxes without firing their action listeners, so the
     * all and none linking rules are not applied to loaded values; row control is left to
     * retrieve.
     */
    private void setOptionsDate() {
        jRead_Check.setSelected( bRead_Check );
        jWrite_Check.setSelected( bWrite_Check );
        jInsert_Check.setSelected( bInsert_Check );
        jDelete_Check.setSelected( bDelete_Check );
        jUpdate_Check.setSelected( bUpdate_Check );
        jNo_Check.setSelected( bNo_Check );
        jAll_Check.setSelected( bAll_Check );
         if(PolicyAgent.hasMACAUTHDEFLABLE)
        jLabel_Default.setSelected( bLabel_Default );
    }

    /**
     * Unchecks every option, row control included, so that a missing database row shows as nothing
     * selected.
     */
    private void clear() {
        jRow_Check.setSelected(false);
        jRead_Check.setSelected(false);
        jWrite_Check.setSelected(false);
        jInsert_Check.setSelected(false);
        jDelete_Check.setSelected(false);
        jAll_Check.setSelected(false);
        jNo_Check.setSelected(false);
        jUpdate_Check.setSelected(false);
        if(PolicyAgent.hasMACAUTHDEFLABLE)
        jLabel_Default.setSelected(false);
    }

    /**
     * Takes a new snapshot from the current controls after a save; this is the state the cancel
     * button returns to, and its bControl_Check steers the next call of apple.
     */
    private void reset() {
        bControl_Check = jRow_Check.isSelected();
        bRead_Check = jRead_Check.isSelected();
        bWrite_Check = jWrite_Check.isSelected();
        bInsert_Check = jInsert_Check.isSelected();
        bDelete_Check = jDelete_Check.isSelected();
        bUpdate_Check = jUpdate_Check.isSelected();
        bNo_Check = jNo_Check.isSelected();
        bAll_Check = jAll_Check.isSelected();
        if(PolicyAgent.hasMACAUTHDEFLABLE)
        bLabel_Default = jLabel_Default.isSelected();
        enabled = jRadioButton1.isSelected();
    }

}
