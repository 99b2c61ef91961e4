/*
 * Swing panel that shows and edits one column-level access control under a security policy: a set
 * of protection options plus a label made of a level and the rows ticked in a label table, saved
 * through database functions. setTreePath reads the policy, schema and table names and ids from
 * the tree path, initData fills the level list, the label table and the column list from the
 * catalog, and in edit mode retrieve loads the stored option bits and label and locks the
 * controls. The update button unlocks editing, cancel restores the snapshot held in the b-prefixed
 * flags, and OK calls apple, which runs apply_column_control when creating or alter_column_control
 * otherwise, under a manual commit. In create mode a successful OK also adds a column node to the
 * tree and closes the owning dialog. The constructors must set isCreate before setTreePath and
 * initUI, because both branch on it.
 */
package com.fenvevo.policy.newaccesscontrol.ui;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.policy.PolicyTableModel;
import com.fenvevo.policy.SomeOnePolicyObject;
import com.fenvevo.policy.newaccesscontrol.ApplyToColumnObject;
import com.fenvevo.policy.newaccesscontrol.ApplyToSchemaObject;
import com.fenvevo.policy.newaccesscontrol.ApplyToTableObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * 应用到列界面
 */
public class PolicyToColumnPanel extends JPanel {
    /**
     * Create the panel.
     */
    public PolicyToColumnPanel(JFrame parent, JTree tree, TreePath tp, Connection con) throws SQLException {
        // Edit mode: isCreate keeps its default false, so setTreePath treats the last path node as
        // an existing column, and retrieve then loads its stored control and locks the form; an
        // SQLException from retrieve reaches the caller.
        this.con = con;
        this.parent = parent;
        this.tree = tree;
        setTreePath(tp);
        initUI();
        initData();
        retrieve();
    }

    public PolicyToColumnPanel(JFrame parent, JTree tree, TreePath tp, Connection con, boolean isCreate,
                               JDialog dialog) {
        // isCreate and dialog are assigned before setTreePath and initUI because setTreePath skips
        // the column-node step when creating and initButtonPanel places only OK in that case;
        // retrieve is not called here, so the checkboxes start cleared and enabled.
        this.con = con;
        this.parent = parent;
        this.tree = tree;
        this.isCreate = isCreate;
        this.dialog = dialog;
        setTreePath(tp);
        initUI();
        initData();
    }

    protected JPanel labelPanel;
    protected JPanel buttonPanel;
    protected JPanel baseInfoPanel;
    protected JButton okBtn;
    protected JButton cancelBtn;
    protected JButton updateBtn;
    /**
     * Snapshot of the seven checkbox states, filled from the stored bits by initOptions or from
     * the form by reset; the cancel button restores the boxes from it.
     */
    private boolean bRead_Check;
    private boolean bWrite_Check;
    private boolean bInsert_Check;
    private boolean bDelete_Check;
    private boolean bAll_Check;
    private boolean bNo_Check;
    private boolean bUpdate_Check;

    protected JComboBox jcb_level;
    //　权限的选项
    private int Read_Check = 1 << 4;
    private int Write_Check = 1 << 5;
    private int Insert_Check = 1 << 6;
    private int Delete_Check = 1 << 7;
    private int Update_Check = 1 << 8;
    private int All_Check = 1 << 9;
    private int No_Check = 1 << 10;

    //　表格对象
    protected JTable table = new JTable() {
        // Only column 0, whose values getLable reads as Boolean, can be toggled; the other columns
        // are display only.
        public boolean isCellEditable(int row, int column) {
            if (column == 0) {
                return true;
            }
            return false;
        }
    };
    protected JLabel label;
    protected JTextField labelTxt;
    protected JPanel panel;
    protected JLabel label_1;
    protected JComboBox column_combo;
    protected JPanel panel_1;
    protected JCheckBox jRead_Check;
    protected JCheckBox jWrite_Check;
    protected JCheckBox jInsert_Check;
    protected JCheckBox jDelete_Check;
    protected JCheckBox jUpdate_Check;
    protected JCheckBox jAll_Check;
    protected JCheckBox jNo_Check;
    //　数据库对象
    protected Connection con = null;
    //　安全策略名
    protected String policy_name = null;
    //　父对象
    protected JFrame parent = null;
    //　策略树
    protected JTree tree = null;
    //　保存的路径
    protected TreePath tp = null;
    // 策略编号
    protected int policy_id;
    //　方案名
    protected String schema_name = null;
    // 方案编号
    protected int schema_id;
    //　表名
    protected String table_name = null;
    //　表对象编号
    protected int table_id;
    //　表中的列编号
    protected int attnum = 1;
    // The ordinal position of each column in column_combo, in combo order.
    private java.util.List<Integer> positions = new java.util.ArrayList<Integer>();
    //　标示是新创建还是更新
    private boolean isCreate = false;
    /**
     * Owning dialog, disposed by OK after the new tree node is added in create mode; null when the
     * first constructor is used.
     */
    private JDialog dialog;

    /**
     * Builds two tabs, basic attributes and label, plus a right-aligned button bar at the bottom;
     * the builders create the fields that initData and the listeners use, so this must run before
     * initData.
     */
    private void initUI() {
        setLayout(new java.awt.BorderLayout(0, 0));

        //　创建选项卡
        javax.swing.JTabbedPane tabbedPane = new javax.swing.JTabbedPane(javax.swing.JTabbedPane.TOP);
        add(tabbedPane, java.awt.BorderLayout.CENTER);


        //　基本信息panel
        baseInfoPanel = new javax.swing.JPanel();
        tabbedPane.addTab(UniverLanguage.getString("AlterTableApple.basicAttributes"), null, baseInfoPanel, null);
        baseInfoPanel.setLayout(new BorderLayout(0, 0));
        initBaseInfoPanel();

        //标签页
        labelPanel = new javax.swing.JPanel();
        tabbedPane.addTab(UniverLanguage.getString("SomeOnePolicy.label"), null, labelPanel, null);
        labelPanel.setLayout(new BorderLayout(0, 0));
        initLabelPanel();

        //　底部按钮　panel
        buttonPanel = new javax.swing.JPanel();
        ((FlowLayout) buttonPanel.getLayout()).setAlignment(FlowLayout.RIGHT);
        // JPanel's default layout is FlowLayout, which is why the cast just above holds.
        add(buttonPanel, java.awt.BorderLayout.SOUTH);
        initButtonPanel();
    }

    /**
     * Creates the three buttons and wires the edit cycle: update unlocks, cancel restores the
     * snapshot and relocks, OK saves and relocks. In create mode only OK is placed on the bar.
     */
    private void initButtonPanel() {
        okBtn = new javax.swing.JButton(UniverLanguage.getString("AlterTableApple.ok"));
        okBtn.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 13));
        okBtn.setMaximumSize(new java.awt.Dimension(60, 25));
        okBtn.setMinimumSize(new java.awt.Dimension(60, 25));
        okBtn.setVerifyInputWhenFocusTarget(true);

        cancelBtn = new javax.swing.JButton(UniverLanguage.getString("AlterTableApple.cancel"));
        cancelBtn.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 13));
        cancelBtn.setMaximumSize(new java.awt.Dimension(60, 25));
        cancelBtn.setMinimumSize(new java.awt.Dimension(60, 25));
        cancelBtn.setVerifyInputWhenFocusTarget(true);

        updateBtn = new javax.swing.JButton(UniverLanguage.getString("AlterTableApple.modify"));
        updateBtn.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 13));
        updateBtn.setMaximumSize(new java.awt.Dimension(60, 25));
        updateBtn.setMinimumSize(new java.awt.Dimension(60, 25));
        updateBtn.setVerifyInputWhenFocusTarget(true);

        if (isCreate) {
            buttonPanel.add(okBtn);
        } else {
            buttonPanel.add(okBtn);
            buttonPanel.add(cancelBtn);
            buttonPanel.add(updateBtn);
        }

        updateBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Enters edit mode: the checkboxes, level list and label table become usable, and
                // only OK and cancel stay enabled.
                unlock(true);
                okBtn.setEnabled(true);
                cancelBtn.setEnabled(true);
                updateBtn.setEnabled(false);
            }
        });

        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Reverts the boxes to the snapshot from the last load or save; the checkbox
                // listeners do not run, because setSelected raises no action event.
                jRead_Check.setSelected(bRead_Check);
                jWrite_Check.setSelected(bWrite_Check);
                jInsert_Check.setSelected(bInsert_Check);
                jDelete_Check.setSelected(bDelete_Check);
                jUpdate_Check.setSelected(bUpdate_Check);
                jAll_Check.setSelected(bAll_Check);
                jNo_Check.setSelected(bNo_Check);
                // labelTxt holds the last loaded or saved label, so passing it to showLabel puts
                // the level list and label table back to that state; an empty text, as when
                // nothing has been loaded or saved yet, skips this.
                if (labelTxt.getText().length() > 0) {
                    PolicyToTablePanel.showLabel(labelTxt.getText(), jcb_level, table);
                }
                unlock(false);
                okBtn.setEnabled(false);
                cancelBtn.setEnabled(false);
                updateBtn.setEnabled(true);
            }
        });

        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // apple returns false only when no level is selected, after getLable has
                    // already shown a message, so the form stays in edit mode.
                    if (!apple()) {
                        return;
                    }
                } catch (SQLException e1) {

                    // A database error leaves auto-commit off inside apple, so this rolls back the
                    // open transaction and turns auto-commit back on; errors during that cleanup
                    // are ignored and the form stays editable.
                    JOptionPane.showMessageDialog(PolicyToColumnPanel.this, e1.toString());
                    try {
                        Statement stmt = con.createStatement();
                        stmt.execute("ROLLBACK");
                        con.setAutoCommit(true);
                        if (stmt != null) {
                            stmt.close();
                        }
                    } catch (SQLException e2) {
                    }
                    return;
                }
                // On success the current boxes become the new cancel baseline, the form relocks,
                // and labelTxt shows the label just saved.
                reset();
                unlock(false);
                labelTxt.setText(getLable());
                okBtn.setEnabled(false);
                cancelBtn.setEnabled(false);
                updateBtn.setEnabled(true);
                if (isCreate && dialog != null) {
                    // In create mode tp's last node is the container for column nodes; the new
                    // leaf carries the column name, the label and the ordinal position apple
                    // stored in attnum, and is appended as the last child before the dialog
                    // closes.
                    DefaultMutableTreeNode parentColumn = (DefaultMutableTreeNode) tp.getLastPathComponent();
                    DefaultMutableTreeNode aColumn = new DefaultMutableTreeNode();
                    aColumn.setUserObject(new ApplyToColumnObject(String.valueOf(column_combo.getSelectedItem()),
                            getLable(), attnum));
                    aColumn.setAllowsChildren(false);
                    ((DefaultTreeModel) tree.getModel()).insertNodeInto(aColumn, parentColumn,
                            parentColumn.getChildCount());
                    dialog.dispose();
                }
            }
        });
    }

    private void initLabelPanel() {
        // Label tab: the level combo and a read-only field showing the saved label sit at the top,
        // with the label table in a scroll pane below; getLable combines the chosen level with the
        // ticked rows.
        JPanel labelSubPanel = new javax.swing.JPanel();
        labelSubPanel.setBorder(new TitledBorder(null, UniverLanguage.getString("SomeOnePolicy.separate"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        labelSubPanel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 13));
        labelSubPanel.setBackground(new java.awt.Color(244, 244, 244));
        labelPanel.add(labelSubPanel, java.awt.BorderLayout.CENTER);
        labelSubPanel.setLayout(new java.awt.BorderLayout());


        //　LabelPanel滚动面板

        JScrollPane labelScPane = new JScrollPane();
        labelSubPanel.add(labelScPane, java.awt.BorderLayout.CENTER);

        // Selection colour equals the background, so a row's state shows only through its checkbox
        // in column 0.
        table.setSelectionBackground(Color.WHITE);
        table.setBackground(Color.WHITE);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        labelScPane.setViewportView(table);

        //　标签label的主面板
        JPanel subLabel = new javax.swing.JPanel();
        labelPanel.add(subLabel, java.awt.BorderLayout.NORTH);
        java.awt.GridBagLayout gridBagLayout = new java.awt.GridBagLayout();
        gridBagLayout.columnWidths = new int[]{97, 222, 0};
        gridBagLayout.rowHeights = new int[]{0, 20, 0};
        gridBagLayout.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
        subLabel.setLayout(gridBagLayout);

        label = new javax.swing.JLabel(UniverLanguage.getString("SomeOnePolicy.label"));
        label.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 13));
        java.awt.GridBagConstraints gbc_label = new java.awt.GridBagConstraints();
        gbc_label.insets = new java.awt.Insets(0, 0, 5, 5);
        gbc_label.gridx = 0;
        gbc_label.gridy = 0;
        subLabel.add(label, gbc_label);

        labelTxt = new javax.swing.JTextField();
        labelTxt.setEditable(false);
        labelTxt.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 13));
        java.awt.GridBagConstraints gbc_labelTxt = new java.awt.GridBagConstraints();
        gbc_labelTxt.insets = new java.awt.Insets(0, 0, 5, 0);
        gbc_labelTxt.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gbc_labelTxt.gridx = 1;
        gbc_labelTxt.gridy = 0;
        subLabel.add(labelTxt, gbc_labelTxt);
        labelTxt.setColumns(10);

        JLabel levelLabel = new javax.swing.JLabel();
        levelLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 13));
        levelLabel.setText(UniverLanguage.getString("Dialog_Add_Label.rank"));
        java.awt.GridBagConstraints gbc_srvMsg_1 = new java.awt.GridBagConstraints();
        gbc_srvMsg_1.fill = java.awt.GridBagConstraints.VERTICAL;
        gbc_srvMsg_1.insets = new java.awt.Insets(0, 0, 0, 5);
        gbc_srvMsg_1.gridx = 0;
        gbc_srvMsg_1.gridy = 1;
        subLabel.add(levelLabel, gbc_srvMsg_1);

        jcb_level = new javax.swing.JComboBox();
        jcb_level.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 13));
        jcb_level.setMinimumSize(new java.awt.Dimension(100, 25));
        jcb_level.setPreferredSize(new java.awt.Dimension(200, 25));
        java.awt.GridBagConstraints gbc_levelCB = new java.awt.GridBagConstraints();
        gbc_levelCB.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gbc_levelCB.gridx = 1;
        gbc_levelCB.gridy = 1;
        subLabel.add(jcb_level, gbc_levelCB);
    }

    private void initBaseInfoPanel() {
        //　基本属性的主面板
        panel = new javax.swing.JPanel();
        baseInfoPanel.add(panel, java.awt.BorderLayout.NORTH);
        java.awt.GridBagLayout gbl_desc_1 = new java.awt.GridBagLayout();
        gbl_desc_1.columnWidths = new int[]{91, 0, 0, 0};
        gbl_desc_1.rowHeights = new int[]{0, 0};
        gbl_desc_1.columnWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
        gbl_desc_1.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        panel.setLayout(gbl_desc_1);

        //　列对象选择面板
        label_1 = new javax.swing.JLabel(UniverLanguage.getString("LookAndUpdatePolicyPanel.columnName"));
        label_1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 13));
        java.awt.GridBagConstraints gbc_desc_1 = new java.awt.GridBagConstraints();
        gbc_desc_1.gridwidth = 2;
        gbc_desc_1.insets = new java.awt.Insets(0, 0, 0, 5);
        gbc_desc_1.gridx = 0;
        gbc_desc_1.gridy = 0;
        panel.add(label_1, gbc_desc_1);

        column_combo = new JComboBox();
        // The column can be chosen only when creating; in edit mode retrieve selects the stored
        // column and the combo stays fixed.
        column_combo.setEnabled(isCreate);
        column_combo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 13));
        java.awt.GridBagConstraints gbc_combo = new java.awt.GridBagConstraints();
        gbc_combo.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gbc_combo.gridx = 2;
        gbc_combo.gridy = 0;
        panel.add(column_combo, gbc_combo);

        //　权限主面板
        panel_1 = new javax.swing.JPanel();
        baseInfoPanel.add(panel_1, java.awt.BorderLayout.CENTER);
        panel_1.setLayout(null);

        jRead_Check = new javax.swing.JCheckBox();
        jRead_Check.setToolTipText(UniverLanguage.getString("AppleTable.principalAccessObjectUnderPolicy"));
        jRead_Check.setText(UniverLanguage.getString("AppleTable.openReadingProtection"));
        jRead_Check.setSelected(false);
        jRead_Check.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 13));
        jRead_Check.setFocusPainted(false);
        jRead_Check.setBounds(new java.awt.Rectangle(10, 34, 152, 24));
        jRead_Check.setBounds(10, 10, 152, 24);
        panel_1.add(jRead_Check);

        jWrite_Check = new javax.swing.JCheckBox();
        jWrite_Check.setToolTipText(UniverLanguage.getString("AppleTable.operationUnderPolicy")
                + UniverLanguage.getString("AppleTable.controlValueAndSecuritySymbol"));
        jWrite_Check.setText(UniverLanguage.getString("AppleTable.openWritingProtection"));
        jWrite_Check.setSelected(false);
        jWrite_Check.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 13));
        jWrite_Check.setFocusPainted(false);
        jWrite_Check.setBounds(new java.awt.Rectangle(10, 59, 146, 24));
        jWrite_Check.setBounds(10, 35, 146, 24);
        panel_1.add(jWrite_Check);

        jInsert_Check = new javax.swing.JCheckBox();
        jInsert_Check.setToolTipText(UniverLanguage.getString("AppleTable.insertUnderProtection"));
        jInsert_Check.setText(UniverLanguage.getString("AppleTable.openInsertPolicyProtection"));
        jInsert_Check.setSelected(false);
        jInsert_Check.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 13));
        jInsert_Check.setFocusPainted(false);
        jInsert_Check.setBounds(new java.awt.Rectangle(15, 84, 149, 21));
        jInsert_Check.setBounds(15, 60, 149, 21);
        panel_1.add(jInsert_Check);

        jDelete_Check = new javax.swing.JCheckBox();
        jDelete_Check.setToolTipText(UniverLanguage.getString("AppleTable.deleteUnderPolicyProtection"));
        jDelete_Check.setText(UniverLanguage.getString("AppleTable.openDeletingPolicyProtection"));
        jDelete_Check.setSelected(false);
        jDelete_Check.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 13));
        jDelete_Check.setFocusPainted(false);
        jDelete_Check.setBounds(new java.awt.Rectangle(15, 109, 152, 24));
        jDelete_Check.setBounds(15, 85, 152, 24);
        panel_1.add(jDelete_Check);

        jUpdate_Check = new javax.swing.JCheckBox();
        jUpdate_Check.setToolTipText(UniverLanguage.getString("AppleTable.modifyUnderPolicyProtection"));
        jUpdate_Check.setText(UniverLanguage.getString("AppleTable.openModifyPolicyProtection"));
        jUpdate_Check.setSelected(false);
        jUpdate_Check.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 13));
        jUpdate_Check.setFocusPainted(false);
        jUpdate_Check.setBounds(new java.awt.Rectangle(15, 134, 135, 24));
        jUpdate_Check.setBounds(15, 110, 135, 24);
        panel_1.add(jUpdate_Check);

        jAll_Check = new javax.swing.JCheckBox();
        jAll_Check.setToolTipText(UniverLanguage.getString("AppleTable.allThePolicyActivate"));
        jAll_Check.setText(UniverLanguage.getString("AppleTable.openAllTheProtection"));
        jAll_Check.setSelected(false);
        jAll_Check.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 13));
        jAll_Check.setFocusPainted(false);
        jAll_Check.setBounds(new java.awt.Rectangle(10, 159, 169, 24));
        jAll_Check.setBounds(10, 135, 169, 24);

        jNo_Check = new javax.swing.JCheckBox();
        jNo_Check.setToolTipText(UniverLanguage.getString("AppleTable.AllThePolicyCanceled"));
        jNo_Check.setText(UniverLanguage.getString("AppleTable.closeAllTheProtection"));
        jNo_Check.setSelected(false);
        jNo_Check.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 13));
        jNo_Check.setFocusPainted(false);
        jNo_Check.setBounds(new java.awt.Rectangle(10, 184, 161, 24));
        jNo_Check.setBounds(10, 160, 161, 24);

        // 读权限选中时取消无操作，取消选中时取消全选
        jRead_Check.addActionListener(new ActionListener() {
            // These rules act one level deep: a box changed with setSelected fires no action
            // event, so clearing all here does not run the all box's own listener.
            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox) e.getSource()).isSelected()) {
                    jNo_Check.setSelected(false);
                } else {
                    jAll_Check.setSelected(false);
                }
            }
        });

        // 添加事件 选中 写时其他权限全选中
        jWrite_Check.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Write covers insert, delete and update, so ticking it ticks all three; getChecks
                // then sends WRITE_CONTROL in place of the three.
                if (((JCheckBox) e.getSource()).isSelected()) {
                    jInsert_Check.setSelected(true);
                    jDelete_Check.setSelected(true);
                    jUpdate_Check.setSelected(true);
                    jNo_Check.setSelected(false);
                } else {
                    jAll_Check.setSelected(false);
                }
            }
        });

        // 三个小权限点写权限会取消
        jInsert_Check.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Unticking insert, delete or update means write no longer holds in full, so write
                // and all are cleared; ticking one only clears the none box.
                if (((JCheckBox) e.getSource()).isSelected()) {
                    jNo_Check.setSelected(false);
                } else {
                    jWrite_Check.setSelected(false);
                    jAll_Check.setSelected(false);
                }
            }
        });

        jDelete_Check.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Same rule as the insert box.
                if (((JCheckBox) e.getSource()).isSelected()) {
                    jNo_Check.setSelected(false);
                } else {
                    jWrite_Check.setSelected(false);
                    jAll_Check.setSelected(false);
                }
            }
        });

        jUpdate_Check.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Same rule as the insert box.
                if (((JCheckBox) e.getSource()).isSelected()) {
                    jNo_Check.setSelected(false);
                } else {
                    jWrite_Check.setSelected(false);
                    jAll_Check.setSelected(false);
                }
            }
        });

        // 打开全部权限 读 写 其他全部选中
        jAll_Check.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Unticking all changes nothing else, so the five boxes keep whatever state they
                // had.
                if (((JCheckBox) e.getSource()).isSelected()) {
                    jRead_Check.setSelected(true);
                    jWrite_Check.setSelected(true);
                    jInsert_Check.setSelected(true);
                    jDelete_Check.setSelected(true);
                    jUpdate_Check.setSelected(true);
                    jNo_Check.setSelected(false);
                }
            }
        });

        // 无操作时全部权限都不选中
        jNo_Check.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Unticking none likewise leaves the other boxes as they are.
                if (((JCheckBox) e.getSource()).isSelected()) {
                    jRead_Check.setSelected(false);
                    jWrite_Check.setSelected(false);
                    jInsert_Check.setSelected(false);
                    jDelete_Check.setSelected(false);
                    jUpdate_Check.setSelected(false);
                    jAll_Check.setSelected(false);
                }
            }
        });
    }

    public TreePath getTreePath() {
        return tp;
    }

    public void setTreePath(TreePath tp) {
        // The parameter tp shadows the field: the field keeps the path as passed, while the local
        // copy is moved up one level in edit mode so both modes continue from the node that holds
        // column entries.
        this.tp = tp;

        // In edit mode the last node is an existing column whose ApplyToColumnObject supplies
        // attnum.
        if (!isCreate) {
            //　列节点下　子权限
            attnum = ((ApplyToColumnObject) ((DefaultMutableTreeNode) tp.getLastPathComponent()).getUserObject())
                    .getAttnum();

            // From here tp ends at the column container: its parent is the table node, two levels
            // up the schema node, and five levels up the policy node.
            tp = tp.getParentPath();
        }
        //　表对象
        DefaultMutableTreeNode table = (DefaultMutableTreeNode) tp.getParentPath().getLastPathComponent();
        //　方案对象
        DefaultMutableTreeNode schema = (DefaultMutableTreeNode) tp.getParentPath().getParentPath().getLastPathComponent();
        //　安全策略
        DefaultMutableTreeNode plicy = (DefaultMutableTreeNode) tp.getParentPath().getParentPath()
                .getParentPath().getParentPath().getParentPath().getLastPathComponent();
        //　安全策略名称
        this.policy_name = plicy.getUserObject().toString();
        // 设置ｉｄ
        policy_id = ((SomeOnePolicyObject) plicy.getUserObject()).getId();
        // 方案名
        this.schema_name = schema.getUserObject().toString();
        // 方案编号
        schema_id = ((ApplyToSchemaObject) schema.getUserObject()).getId();
        // 表名
        this.table_name = table.getUserObject().toString();
        //　表对象编号
        table_id = ((ApplyToTableObject) table.getUserObject()).getId();
    }

    private void initData() {
        // Fills the three lists for the policy and table chosen by setTreePath, so it must follow
        // setTreePath and initUI. Each part catches its own failure, so one failing query leaves
        // the other lists filled.
        Statement stmt = null;
        try {
            // 初始化 标签等级下拉列表
            stmt = con.createStatement();
            // Level abbreviations of this policy, joined through macpolid; on SQLException a
            // message is shown and the level list stays empty, which later makes apple refuse to
            // save.
            ResultSet rs = stmt.executeQuery(
                    " select maclevabbr  from sys_mac_level , sys_mac_policy  where sys_mac_policy.macpolid = sys_mac_level.macpolid and sys_mac_policy.macpolname = '"
                            + escape(policy_name) + "'");
            Object temp = null;
            while (rs.next()) {
                String temp1 = rs.getString(1);
                jcb_level.addItem(temp1);
            }
            rs.close();
            stmt.close();
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(this, e.getLocalizedMessage());
        }
        // 初始化标签列表
        String sql = new StringBuilder().append(UniverLanguage.getString("Dialog_Add_Label.sState"))
                .append(" from sys_mac_comp ,  sys_mac_policy ")
                .append(" where sys_mac_comp.macpolid = sys_mac_policy.macpolid and sys_mac_policy.macpolname = ")
                .append("'").append(escape(policy_name)).append("'").toString();
        try {
            // The select list of this query comes from the resource string, followed by the join
            // to the policy's sys_mac_comp rows; if the model cannot be built, an empty model is
            // used and getLable then finds no rows.
            table.setModel(new PolicyTableModel(con, sql, 6));
        } catch (SQLException e1) {
            e1.printStackTrace();
            table.setModel(new javax.swing.table.DefaultTableModel());
        }

        // 设置表格的列的间隙为0
        table.getColumnModel().setColumnMargin(0);

        // Repeated after setModel so a selected row is drawn like any other.
        table.setSelectionBackground(table.getBackground());

        table.setFocusable(false);

        //　初始化列选择列表中的东西
        String get_column_state = " select COLUMN_NAME, ORDINAL_POSITION from v_sys_columns where TABLE_SCHEM='"
                + escape(schema_name) + "' and TABLE_NAME='" + escape(table_name) + "' and ORDINAL_POSITION > 0 and  COLUMN_NAME not in "
                + "(select MACPOLCOLNAME from info_schem.sys_mac_policy)  order by ORDINAL_POSITION ";
        Statement colStmt = null;
        // Columns of the table in ordinal order, skipping non-positive positions and any name
        // listed as a policy column in sys_mac_policy. Each name and its position are added
        // together, so positions.get(i) is the ordinal of combo item i, which apple depends on.
        try {
            colStmt = con.createStatement();
            ResultSet rs_model = colStmt.executeQuery(get_column_state);
            while (rs_model.next()) {
                column_combo.addItem(rs_model.getString(1));
                positions.add(rs_model.getInt(2));
            }
            rs_model.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (colStmt != null) {
                try {
                    colStmt.close();
                } catch (SQLException e2) {
                }
            }
        }

    }

    /**
     * 清空权限选项和标签内容
     */
    private void clear() {
        // Empties the form before retrieve loads a record; the snapshot flags are left unchanged.
        jRead_Check.setSelected(false);
        jWrite_Check.setSelected(false);
        jInsert_Check.setSelected(false);
        jDelete_Check.setSelected(false);
        jAll_Check.setSelected(false);
        jNo_Check.setSelected(false);
        jUpdate_Check.setSelected(false);
        labelTxt.setText("");
    }

    private void unlock(boolean flag) {
        // Switches every editable control except column_combo, whose state is fixed by isCreate;
        // the buttons are set by the callers themselves.
        jRead_Check.setEnabled(flag);
        jWrite_Check.setEnabled(flag);
        jInsert_Check.setEnabled(flag);
        jDelete_Check.setEnabled(flag);
        jUpdate_Check.setEnabled(flag);
        jNo_Check.setEnabled(flag);
        jAll_Check.setEnabled(flag);
        jcb_level.setEnabled(flag);
        table.setEnabled(flag);
    }

    private void reset() {
        // Copies the current boxes into the snapshot that cancel restores; called after a
        // successful save.
        bRead_Check = jRead_Check.isSelected();
        bWrite_Check = jWrite_Check.isSelected();
        bInsert_Check = jInsert_Check.isSelected();
        bDelete_Check = jDelete_Check.isSelected();
        bUpdate_Check = jUpdate_Check.isSelected();
        bNo_Check = jNo_Check.isSelected();
        bAll_Check = jAll_Check.isSelected();
    }

    // 转义SQL字符串常量中的单引号
    private static String escape(String value) {
        // Doubles each single quote so a value such as a'b becomes a''b and stays inside the
        // quoted SQL literal; null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 将修改应用到数据库的动作
     * Saves the column control; false, with nothing saved, when no level is chosen.
     */
    private boolean apple() throws SQLException {

        // getLable returns an empty string only when no level is selected, after warning the user;
        // nothing is sent to the database then.
        String lable = getLable();
        if (lable.equals("")) {
            return false;
        }
        // Auto-commit is restored below only after a successful commit; on an SQLException the OK
        // handler rolls back and restores it.
        con.setAutoCommit(false);
        Statement stmt = con.createStatement();

        // The options text, such as READ_CONTROL,INSERT_CONTROL, goes into the SQL unescaped
        // because getChecks returns only fixed keywords.
        String options = getChecks();
        String colName = String.valueOf(column_combo.getSelectedItem());
        ResultSet alert_column_rs = null;
        String sql = null;

        // Editing calls alter_column_control and creating calls apply_column_control, with the
        // same six arguments: policy, schema, table, column, options and label.
        if (!isCreate) {
            sql = "select alter_column_control( '" + escape(policy_name) + "' , '" + escape(schema_name) + "' , '" + escape(table_name)
                    + "' ," + "'" + escape(colName) + "', '" + options + "','" + escape(lable) + "')";
        } else {
            sql = "select apply_column_control( '" + escape(policy_name) + "' , '" + escape(schema_name) + "' , '" + escape(table_name) + "' ,"
                    + "'" + escape(colName) + "', '" + options + "','" + escape(lable) + "')";
        }
        // The statement is closed even if execute or commit fails, and the exception then reaches
        // the OK handler.
        try {
            stmt.execute(sql);
            con.commit();
        } finally {
            stmt.close();
        }
        con.setAutoCommit(true);
        // attnum is the ordinal position of the chosen column. retrieve later looks up the row by
        // this value.
        attnum = positions.get(column_combo.getSelectedIndex());
        return true;
    }

    /**
     * 取出复选框的选择情况，生成权限值
     *
     * @return
     */
    protected String getChecks() {
        // All takes precedence over none, and either one replaces the finer options. Otherwise the
        // ticked options are joined with commas: read, insert and delete give
        // READ_CONTROL,INSERT_CONTROL,DELETE_CONTROL, while read with write gives
        // READ_CONTROL,WRITE_CONTROL whatever the three finer boxes show.
        if (jAll_Check.isSelected()) {
            return "ALL_CONTROL";
        } else if (jNo_Check.isSelected()) {
            return "NO_CONTROL";
        }
        String temp = "";
        if (jRead_Check.isSelected()) {
            temp += ",READ_CONTROL";
        }
        // 写权限包括3个小权限，当时如果也选择小的权限项是不被允许的，所以要排除它们
        if (jWrite_Check.isSelected()) {
            temp += ",WRITE_CONTROL";
        } else {
            // 三个小权限项，插入
            if (jInsert_Check.isSelected()) {
                temp += ",INSERT_CONTROL";
            }
            if (jDelete_Check.isSelected()) {
                temp += ",DELETE_CONTROL";
            }
            if (jUpdate_Check.isSelected()) {
                temp += ",UPDATE_CONTROL";
            }
        }
        // Each option was added with a leading comma, which substring(1) drops; with nothing
        // ticked the result is NO_CONTROL.
        if (temp.length() != 0) {
            return temp.substring(1);
        } else {
            return "NO_CONTROL";
        }

    }

    /**
     * 取出select出来的标签情况,生成标签内容
     *
     * @return
     */
    protected String getLable() {
        // Builds level:entries, where entries are the column 1 values of rows whose column 0 is
        // ticked, in row order. Level L with rows A and C ticked gives L:A,C; with none ticked it
        // gives L: with nothing after the colon.
        String result = null;
        Object o = jcb_level.getSelectedItem();
        // With no level selected, for example when the level query returned nothing, the user is
        // told to choose one and the empty string tells apple to stop.
        if (o == null) {
            JOptionPane.showMessageDialog(this, UniverLanguage.getString("Dialog_Add_Label.entryRank"),
                    UniverLanguage.getString("Dialog_Add_Label.oscarPolicyAnalyst"), JOptionPane.INFORMATION_MESSAGE);
            return "";
        }
        result = o.toString();
        int count = table.getRowCount();
        String s_state = "";
        for (int i = 0; i < count; i++) {
            // The unboxing needs column 0 of the table model to hold Boolean values.
            if ((Boolean) table.getValueAt(i, 0)) {
                s_state += "," + table.getValueAt(i, 1).toString();
            }
        }
        if (s_state.length() > 0)
            s_state = s_state.substring(1);

        result = result + ":" + s_state;
        return result;
    }

    private void initOptions(int i) {
        // Tests each mask against the stored value into the snapshot flags: for 96 (32 + 64) write
        // and insert are set and the other five clear.
        bRead_Check = (Read_Check & i) != 0;
        bWrite_Check = (Write_Check & i) != 0;
        bInsert_Check = (Insert_Check & i) != 0;
        bDelete_Check = (Delete_Check & i) != 0;
        bUpdate_Check = (Update_Check & i) != 0;
        bAll_Check = (All_Check & i) != 0;
        bNo_Check = (No_Check & i) != 0;
    }

    private void setOptionsDate() {
        // Pushes the snapshot onto the boxes, so after retrieve the form and the cancel baseline
        // agree.
        jRead_Check.setSelected(bRead_Check);
        jWrite_Check.setSelected(bWrite_Check);
        jInsert_Check.setSelected(bInsert_Check);
        jDelete_Check.setSelected(bDelete_Check);
        jUpdate_Check.setSelected(bUpdate_Check);
        jNo_Check.setSelected(bNo_Check);
        jAll_Check.setSelected(bAll_Check);
    }

    private void resolve(int bits) {
        // initOptions must fill the snapshot before setOptionsDate copies it onto the boxes.
        initOptions(bits);
        setOptionsDate();
    }

    public void retrieve() throws SQLException {
        // Clears the form first, so when no control row exists for this policy, table and column
        // the method returns with empty, still-enabled controls and the buttons unchanged.
        clear();
        Statement stmt = con.createStatement();
        int options;
        String lable;
        try {
            // Joins the column control to its label row and turns the stored label number into
            // text with label_to_char; only the first matching row is read, and the integer ids
            // and attnum are concatenated unquoted.
            ResultSet rs = stmt.executeQuery(" select c.colpoloption,"
                    + "label_to_char( l.maclabelnum ::label) label" + " from sys_mac_col_control c, sys_mac_label l"
                    + " where c.collabel=l.maclabelnum" + " and c.polid = " + policy_id + " and c.relid=" + table_id
                    + " and c.attnum=" + attnum);
            if (!rs.next())
                return;
            options = rs.getInt(1);
            lable = rs.getString(2);
        } finally {
            stmt.close();
        }
        // labelTxt keeps the stored text, which cancel later uses to redisplay this label.
        labelTxt.setText(lable);
        // showLabel receives the label text, the level combo and the label table, the same call
        // cancel uses to restore them.
        PolicyToTablePanel.showLabel(lable, jcb_level, table);
        resolve(options);
        okBtn.setEnabled(false);
        cancelBtn.setEnabled(false);
        updateBtn.setEnabled(true);
        // 锁定，不能操作
        unlock(false);
        // The field tp still ends at the column node, unlike the local copy setTreePath moved, so
        // its name selects the matching combo entry.
        String columnName = ((ApplyToColumnObject) ((DefaultMutableTreeNode) tp.getLastPathComponent()).getUserObject())
                .getName();
        column_combo.setSelectedItem(columnName);

    }
}
