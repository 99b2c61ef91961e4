/*
 * A Swing panel that changes the column-level setting of one table under a policy: a low-level
 * column picked in a plain combo box and a set of high-level columns picked in a multi-select
 * combo. setTreePath reads the policy, schema, table and saved column choices from the tree node,
 * and fetchColumns lists the table's columns from v_sys_columns. retrieve fills both combos from
 * those columns and the saved choices, then leaves the panel in view mode. The modify, OK and
 * Cancel buttons switch between view and edit mode. OK runs apple, which drops the old constraint
 * and sets the new one in one transaction, then writes the new choices back to the tree node and
 * to the panel's own fields.
 */
package com.fenvevo.policy;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.policy.util.mutilcombobox.MulitCombobox;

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
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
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
 * The panel keeps the selected table's names and saved column choices in fields, so every later
 * query and apply uses the values last set by setTreePath or apple.
 */
public class AlterColumnLevelApple extends JPanel {
    /**
     * Both are reset to empty each time the modify button is pressed.
     */
    private HashSet<String> colSet = new HashSet<String>();
    private String colSeq= "";
    /**
     * Each option constant is a single distinct bit that initOptions tests against an options
     * value. No constant uses 0x0008, so that bit of an options value is ignored.
     */
    private int Label_Default = 0x0001;
    private int Label_Update = 0x0002;
    private int Control_Check = 0x0004;
    private int Read_Check = 0x0010;
    private int Write_Check = 0x0020;
    private int Insert_Check = 0x0040;
    private int Delete_Check = 0x0080;
    private int Update_Check = 0x0100;
    private int All_Check = 0x0200;
    private int No_Check = 0x0400;
    /**
     * The connection is shared by all queries; apple turns autocommit off for its two calls and
     * turns it back on afterwards.
     */
    private Connection con = null;
    private JFrame parent = null;
    private JTree tree = null;
    /**
     * Path to the table node; setTreePath reads the schema and policy nodes as ancestors of its
     * last element.
     */
    private TreePath tp = null;
    private String policy_name = null;
    private int policy_id ;
    private String schema_name = null;
    private int schema_id ;
    private String table_name = null;
    private int table_id;
    /**
     * Saved high-level columns as one comma-separated string, which retrieve splits to preselect
     * entries. lcol is the saved low-level column, and colCount (below) is the number of entries
     * in hcol as stored on the node.
     */
    private String hcol=null;
    private String lcol=null;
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
     * These flags only carry values from initOptions to setOptionsDate, so initOptions must run
     * first.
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
    JButton jb_update=new JButton(UniverLanguage.getString("AlterTableApple.modify"));;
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
    private final JLabel label = new JLabel();
    private final JLabel label_1 = new JLabel();
    /**
     * One list reused by every fetch; fetchColumns clears and refills it, and both combos are
     * rebuilt from it.
     */
    ArrayList<String> columns=new ArrayList<String>();
    /**
     * Multi-select combo for the high-level columns; its text is split on commas wherever a column
     * list or count is needed.
     */
    MulitCombobox hColcomb=new MulitCombobox();
    JComboBox lColcomb=new JComboBox();
    private int colCount=0;
    public TreePath getTreePath()
    {
        return tp;
    }

    /**
     * Expects a path whose last element is the table node, whose parent is the schema node, and in
     * which the policy node sits four levels above the table. The user objects must be of the cast
     * types, or a ClassCastException is thrown.
     */
    public void setTreePath(TreePath tp)
    {
        this.tp = tp;

        //选中对象
        DefaultMutableTreeNode node_table =
            (DefaultMutableTreeNode) tp.getLastPathComponent();

        DefaultMutableTreeNode node_schema = (DefaultMutableTreeNode)
            tp.getParentPath().getLastPathComponent();

        // The four getParentPath calls reach the ancestor four levels above the table, e.g. in
        // root/policy/a/b/schema/table this is the policy node. A shorter path makes one of these
        // calls return null and throw.
        DefaultMutableTreeNode node_policy = (DefaultMutableTreeNode)
            tp.getParentPath().getParentPath().getParentPath().getParentPath().
            getLastPathComponent();

        //取得机密性策略，模式名，表名
        policy_name = node_policy.getUserObject().toString();
        policy_id = ( (SomeOnePolicyObject) node_policy.getUserObject()).getId();
        schema_name = node_schema.getUserObject().toString();
        schema_id = ( (Schema_ColumnLevelObject) node_schema.getUserObject()).
            getId();
        table_name = node_table.getUserObject().toString();
        table_id =  ( (SomeOneColumnLevelObject) node_table.getUserObject()).
            getTableid();
        // The schema and table names taken from toString above are replaced here by the object's
        // own schema and table, and these replacements are the values the queries use.
        SomeOneColumnLevelObject p=(SomeOneColumnLevelObject)node_table.getUserObject();
        schema_name=p.getSchema();
        table_name=p.getTable();
        hcol=p.getHighCol();
        lcol=p.getLowCol();
        // The saved count is kept so that apple can pass it, together with the old hcol and lcol,
        // when it drops the current constraint.
        colCount=p.gethColCount();
    }

    /**
     * setTreePath must run before the queries, because fetchColumns and retrieve need the schema
     * and table names it fills in. A failed column query throws SQLException out of the
     * constructor, so no panel is returned.
     */
    public AlterColumnLevelApple(JFrame parent, JTree tree, TreePath tp,
                                 Connection con) throws SQLException
    {
        this.parent = parent;

        this.tree = tree;

        this.con = con;

        //将修改配置应用到的表的TreePath记录在类中
        setTreePath(tp);
        // A failure while building the layout is only shown in a dialog, and construction goes on
        // to load the columns.
        try
        {
            //配置对话框界面
            jbInit();
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(parent,e.getLocalizedMessage(),UniverLanguage.getString("AlterTableApple.oscarPolicyAnalyst"),JOptionPane.ERROR_MESSAGE);
        }

        fetchColumns();
        //装载配置内容
        retrieve();
    }

    /**
     * Builds the layout and wires the three buttons. It starts in view mode: OK and Cancel are
     * disabled, modify is enabled, and both combos are disabled.
     */
    private void jbInit() throws Exception {
        this.setBorder(new TitledBorder(BorderFactory.createMatteBorder(1,1,1,1,Color.gray),UniverLanguage.getString("AlterColumnLevelApple.setPolicyOnColumnLevel")));
        this.setBackground(new Color(244,244,244));
        jPanel1.setBackground(new Color(244,244,244));
        jPanel2.setBackground(new Color(244,244,244));
        jPanel3.setBackground(new Color(244,244,244));

        jLabel_Default = new JCheckBox();
        jLabel_Default.setFont(new Font("Dialog", 0, 13));
        jLabel_Default.setBorder(null);
        jLabel_Default.setToolTipText(UniverLanguage.getString("AlterTableApple.setDefautSecuritySymbolByCurrentSession"));
        jLabel_Default.setFocusPainted(false);
        jLabel_Default.setText(UniverLanguage.getString("AlterTableApple.setDefaultLabel"));

        // Absolute bounds are used because these checkboxes are placed in contentJPanel, whose
        // layout is null.
        jLabel_Default.setBounds(new Rectangle(90, 40, 130, 24));
        jLabel_Update = new JCheckBox();
        jLabel_Update.setFont(new Font("Dialog", 0, 13));
        jLabel_Update.setBorder(null);
        jLabel_Update.setToolTipText(UniverLanguage.getString("AlterTableApple.setDefaultSecuritySymbol"));
        jLabel_Update.setFocusPainted(false);
        jLabel_Update.setText(UniverLanguage.getString("AlterTableApple.protectionOfModefingLabel"));

        jLabel_Update.setBounds(new Rectangle(90, 70, 141, 24));
        jControl_Check = new JCheckBox();
        jControl_Check.setFont(new Font("Dialog", 0, 13));
        jControl_Check.setBorder(null);
        jControl_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.updateSecuritySymbel"));
        jControl_Check.setFocusPainted(false);
        jControl_Check.setText(UniverLanguage.getString("AlterTableApple.preservePermission"));

        jControl_Check.setBounds(new Rectangle(90, 100, 150, 24));
        jRead_Check = new JCheckBox();
        jRead_Check.setFont(new Font("Dialog", 0, 13));
        jRead_Check.setBorder(null);
        jRead_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.protectData"));
        jRead_Check.setFocusPainted(false);
        jRead_Check.setText(UniverLanguage.getString("AlterTableApple.openReadingProtection"));

        jRead_Check.setBounds(new Rectangle(90, 130, 152, 24));
        jWrite_Check = new JCheckBox();
        jWrite_Check.setFont(new Font("Dialog", 0, 13));
        jWrite_Check.setBorder(null);
        // The tooltip joins localized text with a fixed string.
        jWrite_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.protectPrincipalAccessingObject")+"DELETE_CONTROL, UPDATE_CONTROL分别控制各种写操作。该选项和LABEL_UPDATE选项一起控制行的安全标志和值的更新");
        jWrite_Check.setFocusPainted(false);
        jWrite_Check.setText(UniverLanguage.getString("AlterTableApple.openWritingProtection"));

        jWrite_Check.setBounds(new Rectangle(90, 160, 146, 24));
        jInsert_Check = new JCheckBox();
        jInsert_Check.setFont(new Font("Dialog", 0, 13));
        jInsert_Check.setBorder(null);
        jInsert_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.protectInsertingOperation"));
        jInsert_Check.setFocusPainted(false);
        jInsert_Check.setText(UniverLanguage.getString("AlterTableApple.openInsertingPolicy"));

        jInsert_Check.setBounds(new Rectangle(95, 190, 149, 21));
        jDelete_Check = new JCheckBox();
        jDelete_Check.setFont(new Font("Dialog", 0, 13));
        jDelete_Check.setBorder(null);
        jDelete_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.deleteProtect"));
        jDelete_Check.setFocusPainted(false);
        jDelete_Check.setText(UniverLanguage.getString("AlterTableApple.openDeletePolicy"));

        jDelete_Check.setBounds(new Rectangle(95, 220, 152, 24));
        jUpdate_Check = new JCheckBox();
        jUpdate_Check.setFont(new Font("Dialog", 0, 13));
        jUpdate_Check.setBorder(null);
        jUpdate_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.updateUnderProtecting"));
        jUpdate_Check.setFocusPainted(false);
        jUpdate_Check.setText(UniverLanguage.getString("AlterTableApple.openUpdatePolicyProtect"));

        jUpdate_Check.setBounds(new Rectangle(95, 250, 135, 24));
        jAll_Check = new JCheckBox();
        jAll_Check.setFont(new Font("Dialog", 0, 13));
        jAll_Check.setBorder(null);
        jAll_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.allThePolicyActivate"));
        jAll_Check.setFocusPainted(false);
        jAll_Check.setText(UniverLanguage.getString("AlterTableApple.openAllTheProtection"));

        jAll_Check.setBounds(new Rectangle(90, 280, 169, 24));
        jNo_Check = new JCheckBox();
        jNo_Check.setFont(new Font("Dialog", 0, 13));
        jNo_Check.setBorder(null);
        jNo_Check.setToolTipText(UniverLanguage.getString("AlterTableApple.allThePolicys"));
        jNo_Check.setFocusPainted(false);
        jNo_Check.setText(UniverLanguage.getString("AlterTableApple.closingAllTheProtections"));

        jNo_Check.setBounds(new Rectangle(90, 310, 161, 24));
        border1 = BorderFactory.createLineBorder(SystemColor.controlShadow,1);
        titledBorder1 = new TitledBorder(border1,UniverLanguage.getString("AlterTableApple.illustrate"));
        border2 = BorderFactory.createLineBorder(SystemColor.controlShadow,1);
        titledBorder2 = new TitledBorder(border2,UniverLanguage.getString("AlterTableApple.edit"));
        border3 = BorderFactory.createLineBorder(SystemColor.controlShadow,1);
        titledBorder3 = new TitledBorder(BorderFactory.createEmptyBorder(),UniverLanguage.getString("AlterTableApple.chooseSchema"));
        border4 = BorderFactory.createLineBorder(SystemColor.controlShadow,2);
        titledBorder4 = new TitledBorder(BorderFactory.createLineBorder(SystemColor.controlShadow,1),"");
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
        jb_update.setFont(new Font("Dialog", 0, 13));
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
        // One column and two rows, so the high-level row (jPanel6, added first) sits above the
        // low-level row (jPanel5).
        applecation.setLayout(gridLayout1);
        gridLayout1.setColumns(1);
        gridLayout1.setRows(2);
        jRadioButton1.setFont(new Font("Dialog", 0, 13));
        jRadioButton1.setBorderPainted(false);
        jRadioButton1.setSelected(false);
        jRadioButton1.setText(UniverLanguage.getString("AlterTableApple.openApp"));
        jPanel6.setDebugGraphicsOptions(0);
        jRadioButton2.setFont(new Font("Dialog", 0, 13));
        jRadioButton2.setSelected(true);
        jRadioButton2.setText(UniverLanguage.getString("AlterTableApple.stopApp"));
        jPanel7.setLayout(borderLayout5);
        jPanel9.setDebugGraphicsOptions(0);
        jPanel9.setLayout(borderLayout7);
        jLabel2.setText("\u3000\u3000\u3000");
        jPanel10.setLayout(borderLayout10);
        // This checkbox is laid out but hidden.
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
        // The tab pane holds a single tab with the basic attributes.
        jTabbedPane1.add(jPanel4,UniverLanguage.getString("AlterTableApple.basicAttributes"));
        jPanel1.add(jPanel3, BorderLayout.SOUTH);
        jPanel3.add(jb_sure, null);
        jPanel3.add(jb_cancel, null);
        jPanel3.add(jb_update,null);
        jPanel4.add(editor, BorderLayout.NORTH);
        editor.add(applecation, BorderLayout.CENTER);
        applecation.add(jPanel6, null);
        jPanel6.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        label.setText(UniverLanguage.getString("AppleColumnLevel.hlevel"));
        label.setFont(new Font("Dialog", Font.PLAIN, 13));
        jPanel6.add(label);
        hColcomb.setPreferredSize(new Dimension(200, 22));
        hColcomb.setFont(new Font("Dialog", Font.PLAIN, 13));
        hColcomb.setEnabled(false);
        jPanel6.add(hColcomb);
        applecation.add(jPanel5, null);
        jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        label_1.setText(UniverLanguage.getString("AppleColumnLevel.llevel"));
        label_1.setFont(new Font("Dialog", Font.PLAIN, 13));
        jPanel5.add(label_1);
        lColcomb.setPreferredSize(new Dimension(200, 22));
        lColcomb.setFont(new Font("Dialog", Font.PLAIN, 13));
        lColcomb.setEnabled(false);
        jPanel5.add(lColcomb);
        editor.add(jPanel7, BorderLayout.NORTH);
        jPanel7.add(jPanel8, BorderLayout.NORTH);

        jPanel8.add(jLabel2, null);
        jPanel7.add(jPanel9, BorderLayout.CENTER);
        jPanel7.add(jPanel10, BorderLayout.SOUTH);
        jPanel10.add(jCheckBox1, BorderLayout.WEST);
        buttonGroup1.add(jRadioButton1);
        buttonGroup1.add(jRadioButton2);
        // With a null layout, each checkbox's setBounds call above fixes its position inside this
        // panel.
        JPanel contentJPanel = new JPanel();
        contentJPanel.setLayout(null);
        contentJPanel.setFont(new Font("Dialog", 0, 13));
        contentJPanel.add(jLabel_Default, null);
        contentJPanel.add(jLabel_Update, null);
        contentJPanel.add(jControl_Check, null);
        contentJPanel.add(jRead_Check, null);
        contentJPanel.add(jWrite_Check, null);
        contentJPanel.add(jInsert_Check, null);
        contentJPanel.add(jDelete_Check,null);
        contentJPanel.add(jUpdate_Check,null);
        contentJPanel.add(jAll_Check, null);
        contentJPanel.add(jNo_Check,null);
        jPanel9.add(jPanel11, BorderLayout.CENTER);
        jPanel11.add(jLabel1, null);
        jPanel11.add(jTextField1, null);
        // Enters edit mode: OK and Cancel become usable, modify is disabled, and both combos
        // accept changes.
        jb_update.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jb_sure.setEnabled(true);
                jb_cancel.setEnabled(true);
                jb_update.setEnabled(false);
                hColcomb.setEnabled(true);
                lColcomb.setEnabled(true);
                colSeq="";
                colSet=new HashSet<String>();
            }
        });
        jb_cancel.setEnabled(false);
        // Returns to view mode. retrieve refetches the columns, restores the selections from the
        // saved hcol and lcol, and disables the combos again. A query failure is only printed.
        jb_cancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jb_sure.setEnabled(false);
                jb_cancel.setEnabled(false);
                jb_update.setEnabled(true);
                try {
                    retrieve();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }

            }
        });
        jb_sure.setEnabled(false);
        // On failure, apple's error is shown, a ROLLBACK is issued and autocommit is restored. Any
        // error during that cleanup is ignored. Returning early leaves edit mode active, so the
        // user can correct the choice and retry or cancel.
        jb_sure.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    apple();
                } catch (SQLException ex) {
                    JOptionPane.showMessageDialog(AlterColumnLevelApple.this,ex.toString());
                    try {
                        Statement stmt = con.createStatement();
                        stmt.execute("ROLLBACK");
                        con.setAutoCommit(true);
                        if (stmt != null)
                        {
                            stmt.close();
                        }
                    }
                    catch (SQLException e2)
                    {
                        ;
                    }
                    return;
                }
                // Only after a successful apply does the panel return to view mode and confirm.
                jb_sure.setEnabled(false);
                jb_cancel.setEnabled(false);
                jb_update.setEnabled(true);
                hColcomb.setEnabled(false);
                lColcomb.setEnabled(false);
                JOptionPane.showMessageDialog(parent,UniverLanguage.getString("AlterTableApple.modifySuccessfully"));
            }
        });

    }

    /**
     * Enables or disables all ten option checkboxes and both radio buttons together.
     */
    private void unlock(boolean enable)
	{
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
     * 重新读取表的列，装入高、低密级列组件并显示当前配置
     * @throws SQLException 查询表的列失败
     */
    public void retrieve() throws SQLException
    {
        // The column list is reloaded on every call, so columns added to or removed from the table
        // since the panel opened show up here.
        fetchColumns();
        lColcomb.setModel(new DefaultComboBoxModel(columns.toArray()));
        // hcol must be non-null, since it is split directly. For example, "a,b" preselects a and b
        // among the fetched columns.
        hColcomb.initComponent(columns.toArray(),hcol.split(","));
        lColcomb.repaint();
        hColcomb.updateUI();
        lColcomb.repaint();
        hColcomb.updateUI();
        // Shows the qualified name in double quotes, e.g. schema s1 and table t1 give "s1"."t1".
        jTextField1.setText("\""+schema_name+"\".\""+table_name+"\"");
        // If lcol is not among the fetched columns, this non-editable combo keeps its current
        // selection, which after the new model is the first column.
        lColcomb.setSelectedItem(lcol);
        // The method always ends in view mode, with the name field and both combos disabled.
        jTextField1.setEnabled(false);
        hColcomb.setEnabled(false);
        lColcomb.setEnabled(false);
    }

    /**
     * Turns an options bit mask into the flags. For example, o = 0x0031 sets bLabel_Default
     * (0x0001), bRead_Check (0x0010) and bWrite_Check (0x0020); all other flags are false.
     */
    private void initOptions(int o)
    {
        bLabel_Default = (Label_Default & o) != 0;
        bLabel_Update = (Label_Update & o) != 0;
        bControl_Check = (Control_Check & o) != 0;
        bRead_Check = (Read_Check & o) != 0;
        bWrite_Check = (Write_Check & o) != 0;
        bInsert_Check = (Insert_Check & o) != 0;
        bDelete_Check = (Delete_Check & o) != 0;
        bUpdate_Check = (Update_Check & o) != 0;
        bAll_Check = (All_Check & o) != 0;
        bNo_Check = (No_Check & o) != 0;
    }

    /**
     * Copies the flags from initOptions onto the matching checkboxes.
     */
    private void setOptionsDate()
    {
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
     * Restores the defaults: empty name, the second radio button selected (as in jbInit), and
     * every option cleared.
     */
    private void clear()
    {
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

    //转义SQL字符串字面量中的单引号；null 保持原样
    private static String escape(String s)
    {
        // For example, ab'c becomes ab''c, so the value stays inside one '...' literal in the SQL
        // built by apple.
        return s == null ? null : s.replace("'", "''");
    }

    //Button "应用" 将修改而后的 配置 保存 到数据库，修改tree树中显示
    private void  apple() throws SQLException
    {
        // Apply needs a table name, at least one high-level column and a selected low-level
        // column. Otherwise it throws an SQLException with a localized message, which the OK
        // handler shows.
        if (jTextField1.getText() == null || jTextField1.getText().length() == 0||hColcomb.getText()==null||hColcomb.getText().equals("")||lColcomb.getSelectedItem()==null)
        {
            throw new SQLException(UniverLanguage.getString("AppleColumnLevel.chooseTableName"));
        }
        else
        {
            // Drops the constraint described by the saved values (lcol, colCount, hcol), not by
            // the combos, so the old setting is removed before the new one is set.
            String drop_sql="select drop_column_constraint('"+escape(schema_name)+"','"+escape(table_name)+"','"+escape(policy_name)+"','"+escape(lcol)+"',"+colCount+",'"+escape(hcol)+"')";
            // Builds the call from the current combo values. For example, schema s, table t,
            // policy p, low column l and high text "a,b" give select
            // set_column_constraint('s','t','p','l','2','a,b'). The count 2 comes from splitting
            // "a,b" on commas, and it is written as a quoted literal here, while the drop call
            // passes the count as a bare number.
            String set_sql="select set_column_constraint('"+escape(schema_name)+"','"+escape(table_name)+"','"+escape(policy_name)+"','"+escape((String)lColcomb.getSelectedItem())+"','"+hColcomb.getText().split(",").length+"','"+escape(hColcomb.getText())+"')";
            Statement stmt = null;
            // With autocommit off, the drop and the set commit together, or neither is kept.
            con.setAutoCommit(false);

            try
            {
                stmt = con.createStatement();
                stmt.execute(drop_sql);
                stmt.execute(set_sql);

                con.commit();
            }
            catch (SQLException ex)
            {
                //发生异常，回滚事务
                Statement stmt_rollback = con.createStatement();
                stmt_rollback.execute("ROLLBACK");
                if (stmt_rollback != null)
                {
                    stmt_rollback.close();
                }
                throw ex;
            }
            finally
            {
                // If closing fails, the message is shown and the method returns at once, so the
                // tree node and the fields below keep their old values.
                if (stmt != null)
                {
                    try
                    {
                        stmt.close();
                    }
                    catch (SQLException e)
                    {
                        JOptionPane.showMessageDialog(AlterColumnLevelApple.this,e.getLocalizedMessage());
                        return;
                    }
                }
                // Restores autocommit, so later statements on the shared connection commit on
                // their own.
                con.setAutoCommit(true);
            }
            //更新树节点中保存的配置
            DefaultMutableTreeNode node_table =(DefaultMutableTreeNode)tp.getLastPathComponent();
            ((SomeOneColumnLevelObject)node_table.getUserObject()).setHighCol(hColcomb.getText());
            ((SomeOneColumnLevelObject)node_table.getUserObject()).setLowCol((String)lColcomb.getSelectedItem());
            ((SomeOneColumnLevelObject)node_table.getUserObject()).sethColCount(hColcomb.getText().split(",").length);
            // The panel keeps the new setting too, for the next change and for Cancel.
            hcol = hColcomb.getText();
            lcol = (String)lColcomb.getSelectedItem();
            // The count is taken from the new text in the same way as the count in set_sql, e.g.
            // "a,b,c" gives 3.
            colCount = hcol.split(",").length;
        }
    }

    /**
     * Lists the table's column names in ordinal order, skipping positions 0 and below. Only the
     * first selected value is read. The shared columns list is refilled and returned, so callers
     * and the field see the same object.
     */
    private ArrayList<String> fetchColumns() throws SQLException {
        ResultSet rc=null;
        PreparedStatement stmtc=null;
        try {
            stmtc=con.prepareStatement(" select COLUMN_NAME, '' from v_sys_columns where TABLE_SCHEM=? and TABLE_NAME=? and ORDINAL_POSITION > 0 order by ORDINAL_POSITION ");
            stmtc.setString(1, schema_name);
            stmtc.setString(2, table_name);
            rc=stmtc.executeQuery();
            // The list is cleared only after the query succeeds, so a failed query leaves the
            // previous columns in place.
            columns.clear();
            while (rc.next()){
                columns.add(rc.getString(1));
            }

        } catch (SQLException e) {
            throw e;
        } finally {
            // The nested finally closes the statement even when closing the result set throws.
            try {
                if (rc != null) {
                    rc.close();
                }
            } finally {
                if (stmtc != null) {
                    stmtc.close();
                }
            }
        }
        return columns;
    }
}
