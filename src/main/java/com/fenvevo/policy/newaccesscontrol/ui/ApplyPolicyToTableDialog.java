/*
 * Builds a modal Swing dialog that applies a named policy to one database table and then adds that
 * table, with its schema, to a policy tree. The constructor keeps the parent frame, tree, tree
 * path, JDBC connection and policy name, builds two tabs in jbInit, and shows the dialog, which
 * blocks until it is disposed. No code in this class assigns schema_name, schema_id, table_name or
 * table_id, so they must already hold values when OK is pressed. The OK handler calls apple, which
 * runs two SQL function calls in one transaction using the control list from getChecks. Only after
 * that commit does the handler grow the tree.
 */
package com.fenvevo.policy.newaccesscontrol.ui;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.policy.PolicyAgent;
import com.fenvevo.policy.newaccesscontrol.ApplyToSchemaObject;
import com.fenvevo.policy.newaccesscontrol.ApplyToTableObject;
import com.fenvevo.policy.newaccesscontrol.ColumnPolicy;
import com.fenvevo.policy.newaccesscontrol.RowPolicy;
import com.fenvevo.policy.newaccesscontrol.TablePolicy;
import com.fenvevo.policy.newaccesscontrol.ui.tree.PolicyTableTree;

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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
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

public class ApplyPolicyToTableDialog extends javax.swing.JDialog{

  /**
   * Connection shared by apple and the OK handler's rollback path; apple switches it to manual
   * commit and turns auto-commit back on after a commit, and the error path restores auto-commit
   * after a rollback.
   */
  private Connection con = null;
  private JFrame parent = null;
  private JTree tree = null;
  /**
   * The last node of this path is the policy node; the OK handler finds or adds the schema node
   * among that node's children.
   */
  private TreePath tp = null;
  /**
   * Sent as the first argument of both SQL function calls, escaped by quote.
   */
  private String policy_name = null;
  int id;
  /**
   * Public, and never assigned in this class; apple sends the names to the database, and the OK
   * handler stores names and ids in the new tree nodes.
   */
  public String schema_name;
  public int schema_id;
  public String table_name;
  public int table_id;
  //初始化对象
  /**
   * 
   * @param _parent 父窗口
   * @param _tree 树
   * @param _tp 树节点的路径
   * @param _con 连接
   * @param _policy_name 添加到的策略名称
   */
  public ApplyPolicyToTableDialog(JFrame _parent,JTree _tree,TreePath _tp,Connection _con,String _policy_name) {
    // Passing true makes the dialog modal, so the later setVisible(true) call does not return
    // until OK or Cancel disposes the dialog.
    super(_parent,true);
    parent = _parent;
    tree = _tree;
    tp = _tp;
    con = _con;
    policy_name = _policy_name;

    
    // A failure while building components is shown in an error box rather than thrown, so the
    // dialog is still sized and shown.
    try {
      jbInit();
    }
    catch (Exception e) {
      javax.swing.JOptionPane.showMessageDialog(parent,e.getLocalizedMessage(),UniverLanguage.getString("AppleTable.oscarPolicyAnalyst"),javax.swing.JOptionPane.ERROR_MESSAGE);
    }

    setSize(new Dimension(390,450));
    // Puts the dialog's top-left corner at the parent's horizontal centre, one fifth of the way
    // down; for a parent at (100,50) sized 800x600 that is (500,170).
    setLocation(parent.getX() + parent.getWidth()/2,parent.getY() + parent.getHeight()/5);
    setModal(true);
    // Because the dialog is modal, this call blocks the constructor until dispose, so the caller
    // regains control only after the policy was applied or the dialog was cancelled.
    setVisible(true);
  }

  Border border1;
  
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JButton jb_cancel = new JButton();
  JButton jb_sure = new JButton();

  TitledBorder titledBorder1;
  /**
   * Created only when PolicyAgent.hasMACAUTHDEFLABLE is true and otherwise left null, so every
   * later use tests that same flag first.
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
  /**
   * Master switch for the policy option tab: it starts selected, and clearing it disables the
   * other control boxes, which getChecks then ignores.
   */
  JCheckBox jRow_Check;
 
  /**
   * Builds the basic tab, with the table field, picker button and enable/stop pair, and the policy
   * option tab with the control boxes, then wires every listener. The box listeners keep the boxes
   * consistent: ticking one clears no-control, clearing one clears all-control, and write ticks
   * insert, delete and update.
   */
  private void jbInit() throws Exception {
    jPanel1.setBackground(new Color(244,244,244));
    jPanel2.setBackground(new Color(244,244,244));
    jPanel3.setBackground(new Color(244,244,244));

    //创建标签分页后的面板组件
    jRead_Check = new JCheckBox();
    jRead_Check.setFont(new java.awt.Font("Dialog", 0, 13));
    jRead_Check.setBorder(null);
    jRead_Check.setToolTipText(UniverLanguage.getString("AppleTable.principalAccessObjectUnderPolicy"));
    jRead_Check.setFocusPainted(false);
    jRead_Check.setText(UniverLanguage.getString("AppleTable.openReadingProtection"));
    jRead_Check.setBounds(new Rectangle(10, 34, 152, 24));
    jWrite_Check = new JCheckBox();
    jWrite_Check.setFont(new java.awt.Font("Dialog", 0, 13));
    jWrite_Check.setBorder(null);
    jWrite_Check.setToolTipText(UniverLanguage.getString("AppleTable.operationUnderPolicy")+ UniverLanguage.getString("AppleTable.controlValueAndSecuritySymbol"));
    jWrite_Check.setFocusPainted(false);
    jWrite_Check.setText(UniverLanguage.getString("AppleTable.openWritingProtection"));
    jWrite_Check.setBounds(new Rectangle(10, 59, 146, 24));
    jInsert_Check = new JCheckBox();
    jInsert_Check.setFont(new java.awt.Font("Dialog", 0, 13));
    jInsert_Check.setBorder(null);
    jInsert_Check.setToolTipText(UniverLanguage.getString("AppleTable.insertUnderProtection"));
    jInsert_Check.setFocusPainted(false);
    jInsert_Check.setText(UniverLanguage.getString("AppleTable.openInsertPolicyProtection"));
    jInsert_Check.setBounds(new Rectangle(15, 84, 149, 21));
    jDelete_Check = new JCheckBox();
    jDelete_Check.setFont(new java.awt.Font("Dialog", 0, 13));
    jDelete_Check.setBorder(null);
    jDelete_Check.setToolTipText(UniverLanguage.getString("AppleTable.deleteUnderPolicyProtection"));
    jDelete_Check.setFocusPainted(false);
    jDelete_Check.setText(UniverLanguage.getString("AppleTable.openDeletingPolicyProtection"));
    jDelete_Check.setBounds(new Rectangle(15, 109, 152, 24));
    jUpdate_Check = new JCheckBox();
    jUpdate_Check.setFont(new java.awt.Font("Dialog", 0, 13));
    jUpdate_Check.setBorder(null);
    jUpdate_Check.setToolTipText(UniverLanguage.getString("AppleTable.modifyUnderPolicyProtection"));
    jUpdate_Check.setFocusPainted(false);
    jUpdate_Check.setText(UniverLanguage.getString("AppleTable.openModifyPolicyProtection"));
    jUpdate_Check.setBounds(new Rectangle(15, 134, 135, 24));
    jAll_Check = new JCheckBox();
    jAll_Check.setFont(new java.awt.Font("Dialog", 0, 13));
    jAll_Check.setBorder(null);
    jAll_Check.setToolTipText(UniverLanguage.getString("AppleTable.allThePolicyActivate"));
    jAll_Check.setFocusPainted(false);
    jAll_Check.setText(UniverLanguage.getString("AppleTable.openAllTheProtection"));
    jAll_Check.setBounds(new Rectangle(10, 159, 169, 24));
    jNo_Check = new JCheckBox();
    jNo_Check.setFont(new java.awt.Font("Dialog", 0, 13));
    jNo_Check.setBorder(null);
    jNo_Check.setToolTipText(UniverLanguage.getString("AppleTable.AllThePolicyCanceled"));
    jNo_Check.setFocusPainted(false);
    jNo_Check.setText(UniverLanguage.getString("AppleTable.closeAllTheProtection"));
    jNo_Check.setBounds(new Rectangle(10, 184, 161, 24));
    border1 = BorderFactory.createLineBorder(SystemColor.controlShadow,1);
    titledBorder1 = new TitledBorder(border1,UniverLanguage.getString("AppleTable.illustrate"));
    border2 = BorderFactory.createLineBorder(SystemColor.controlShadow,1);
    titledBorder2 = new TitledBorder(border2,UniverLanguage.getString("AppleTable.edit"));
    border3 = BorderFactory.createLineBorder(SystemColor.controlShadow,1);
    titledBorder3 = new TitledBorder(BorderFactory.createEmptyBorder(),UniverLanguage.getString("AppleTable.chooseSchema"));
    border4 = BorderFactory.createLineBorder(SystemColor.controlShadow,2);
    titledBorder4 = new TitledBorder(BorderFactory.createLineBorder(SystemColor.controlShadow,1),"");
    this.getContentPane().setLayout(borderLayout1);

    //创建取消确定按钮组件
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
    gridLayout1.setRows(2);

    jRadioButton1.setFont(new java.awt.Font("Dialog", 0, 13));
    jRadioButton1.setBorderPainted(false);
    // Both radio buttons share buttonGroup1, so exactly one is on; the stop option starts
    // selected, which sends false to Enable_table_Policy unless the user picks the other one.
    jRadioButton1.setSelected(false);
    jRadioButton1.setText(UniverLanguage.getString("AppleTable.openApp"));
    jPanel6.setDebugGraphicsOptions(0);
    jPanel6.setLayout(borderLayout8);
    jPanel5.setLayout(borderLayout9);
    jRadioButton2.setFont(new java.awt.Font("Dialog", 0, 13));
    jRadioButton2.setSelected(true);
    jRadioButton2.setText(UniverLanguage.getString("AppleTable.stopApp"));
    jPanel7.setLayout(borderLayout5);
    jPanel9.setDebugGraphicsOptions(0);
    jPanel9.setLayout(borderLayout7);
    // Full-width space characters give the top strip of the basic tab some height without visible
    // text.
    jLabel2.setText("　　　");
    jPanel10.setLayout(borderLayout10);
    jCheckBox1.setVisible(false);
    jCheckBox1.setFont(new java.awt.Font("Dialog", 0, 13));
    jCheckBox1.setText(UniverLanguage.getString("AppleTable.hidePolicyColumnName"));
    jPanel11.setLayout(flowLayout2);
    jLabel1.setFont(new java.awt.Font("Dialog", 0, 13));
    jLabel1.setText(UniverLanguage.getString("AppleTable.tableName"));
    jTextField1.setFont(new java.awt.Font("Dialog", 0, 13));
    jTextField1.setPreferredSize(new Dimension(250, 22));
    jTextField1.setBackground(new Color(255, 255, 255));
    jTextField1.setEditable(false);
    selectUserBtn.setFont(new java.awt.Font("Dialog", 0, 13));
    selectUserBtn.setText(UniverLanguage.getString("ui.GrantPrivs.selectBtn")+"...");
    flowLayout2.setAlignment(FlowLayout.LEFT);

    jPanel7.setMinimumSize(new Dimension(103, 120));
    jPanel7.setOpaque(true);
    jPanel7.setPreferredSize(new Dimension(254, 120));
    jPanel7.setRequestFocusEnabled(true);
    this.getContentPane().add(jPanel1, "Center");
    jPanel1.add(jPanel2, "Center");
    jPanel2.add(jTabbedPane1, "Center");
    jTabbedPane1.add(jPanel4, UniverLanguage.getString("AppleTable.basicAttribute"));
    jPanel1.add(jPanel3, "South");
    jPanel3.add(jb_sure, null);
    jPanel3.add(jb_cancel, null);
    jPanel4.add(editor, "North");
    editor.add(applecation, "Center");
    applecation.add(jPanel6, null);
    applecation.add(jPanel5, null);
    jPanel6.add(jRadioButton1, "Center");
    jPanel5.add(jRadioButton2, "Center");
    editor.add(jPanel7, "North");
    jPanel7.add(jPanel8, "North");
    jPanel8.add(jLabel2, null);
    jPanel7.add(jPanel9, "Center");
    jPanel7.add(jPanel10, "South");
    jPanel10.add(jCheckBox1, "West");
    buttonGroup1.add(jRadioButton1);
    buttonGroup1.add(jRadioButton2);

    JPanel panel = new JPanel();
    // Null layout: each box is placed only by its own setBounds rectangle, so a new box needs
    // explicit bounds to appear.
    panel.setLayout(null);
    panel.setFont(new Font("Dialog",Font.PLAIN,13));
    panel.add(jRead_Check,null);
    jRead_Check.addActionListener(new java.awt.event.ActionListener() { 
      public void actionPerformed(ActionEvent e) {
        // Ticking read clears no-control; clearing it clears all-control, since not every control
        // is on any more.
        if( ((JCheckBox)e.getSource()).isSelected() ){
          jNo_Check.setSelected(false);
        }else {
          jAll_Check.setSelected(false);
        }
      }
    }
    );

    panel.add(jWrite_Check,null);
    jWrite_Check.addActionListener(new java.awt.event.ActionListener() { 
      public void actionPerformed(ActionEvent e) {
        // Ticking write also ticks insert, delete and update, which write covers in getChecks;
        // clearing write leaves those three as they are and only clears all-control.
        if( ((JCheckBox)e.getSource()).isSelected() ){
          jInsert_Check.setSelected(true);
          jDelete_Check.setSelected(true);
          jUpdate_Check.setSelected(true);
          jNo_Check.setSelected(false);
        }else {
          jAll_Check.setSelected(false);
        }
      }
    }
    );
    panel.add(jInsert_Check,null);
    jInsert_Check.addActionListener(new java.awt.event.ActionListener() { 
      public void actionPerformed(ActionEvent e) {
        // Clearing insert also clears write, because write stands for insert, delete and update
        // together; ticking insert clears no-control.
        if( ((JCheckBox)e.getSource()).isSelected() ){
          jNo_Check.setSelected(false);
        }else {
          jWrite_Check.setSelected(false);
          jAll_Check.setSelected(false);
        }
      }
    }
    );
    panel.add(jDelete_Check,null);

    jDelete_Check.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Same rule as insert: clearing delete drops write and all-control.
        if( ((JCheckBox)e.getSource()).isSelected() ){
          jNo_Check.setSelected(false);
        }else {
          jWrite_Check.setSelected(false);
          jAll_Check.setSelected(false);
        }
      }
    }
    );
    panel.add(jUpdate_Check,null);

    jUpdate_Check.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Same rule as insert: clearing update drops write and all-control.
        if( ((JCheckBox)e.getSource()).isSelected() ){
          jNo_Check.setSelected(false);
        }else {
          jWrite_Check.setSelected(false);
          jAll_Check.setSelected(false);
        }
      }
    }
    );
    // The default-label option is built and added only when this flag is set.
    if( PolicyAgent.hasMACAUTHDEFLABLE){
      jLabel_Default = new JCheckBox();
      jLabel_Default.setFont(new java.awt.Font("Dialog", 0, 13));
      jLabel_Default.setBorder(null);
      jLabel_Default.setFocusPainted(false);
      jLabel_Default.setText(UniverLanguage.getString("AppleTable.apply_defaultLabel"));
      jLabel_Default.setBounds(new Rectangle(10, 159, 152, 24));
      panel.add(jLabel_Default, null);
    }

    jAll_Check.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Ticking all-control ticks the five individual controls and clears no-control; clearing
        // it changes no other box, and the default-label box is never touched here.
        if( ((JCheckBox)e.getSource()).isSelected() ){
          jRead_Check.setSelected(true);
          jWrite_Check.setSelected(true);
          jInsert_Check.setSelected(true);
          jDelete_Check.setSelected(true);
          jUpdate_Check.setSelected(true);
          jNo_Check.setSelected(false);
        }
      }
    }
    );

    jNo_Check.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Ticking no-control clears the five individual boxes and all-control; the default-label
        // box keeps its state.
        if( ((JCheckBox)e.getSource()).isSelected() ){
          jRead_Check.setSelected(false);
          jWrite_Check.setSelected(false);
          jInsert_Check.setSelected(false);
          jDelete_Check.setSelected(false);
          jUpdate_Check.setSelected(false);
          jAll_Check.setSelected(false);
        }
      }
    }
    );

    jTextField1.addMouseListener(new MouseAdapter(){
      public void mouseClicked(MouseEvent me){
        // Only a double click on the read-only table field opens the table picker, which receives
        // the connection and this dialog twice; its errors are shown in a box.
        if( me.getClickCount() == 2 ){
          try{
            PolicyTableTree ppt = new
                PolicyTableTree(con,
                                ApplyPolicyToTableDialog.this, 
                                ApplyPolicyToTableDialog.this);
          }catch (Exception ex) {
            JOptionPane.showMessageDialog(ApplyPolicyToTableDialog.this,ex.getLocalizedMessage(),UniverLanguage.getString("AppleTable.oscarPolicyAnalyst"),JOptionPane.ERROR_MESSAGE);
          }
        }
      }
    });
    selectUserBtn.addActionListener(new java.awt.event.ActionListener(){
      public void actionPerformed(ActionEvent ae){
        try{
          PolicyTableTree ppt = new
              PolicyTableTree(con,
                              ApplyPolicyToTableDialog.this, 
                              ApplyPolicyToTableDialog.this);
        }catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    });
    // Added after the basic tab, so the policy options appear as the second tab.
    jTabbedPane1.add(panel,UniverLanguage.getString("AppleTable.PolicyOption"));

    // Row control starts on, so by default all control boxes are enabled and getChecks reads them.
    jRow_Check = new javax.swing.JCheckBox();
    jRow_Check.setSelected(true);
    jRow_Check.setFont(new java.awt.Font("Dialog", 0, 13));
    jRow_Check.setBorder(null);
    jRow_Check.setFocusPainted(false);
    jRow_Check.setText(UniverLanguage.getString("AppleTable.apply_rowcontrol"));
    jRow_Check.setBounds(10, 10, 152, 23);
    panel.add(jRow_Check);
    jPanel9.add(jPanel11,java.awt.BorderLayout.CENTER);
    jRow_Check.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Enabled state of every control box follows row control; the default-label box is touched
        // only when it was created.
        if( ((JCheckBox)e.getSource()).isSelected() ){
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
    }
    );
    jPanel11.add(jLabel1, null);
    jPanel11.add(jTextField1, null);
    jPanel11.add(selectUserBtn, null);
    jb_sure.addActionListener(new java.awt.event.ActionListener() { 
	  public void actionPerformed(ActionEvent e) {
	  	try {
			// apple runs first, so the tree changes only after both SQL calls have committed; an
			// SQLException skips the rest and leaves the dialog open.
			apple();
			DefaultMutableTreeNode root = 
			  (DefaultMutableTreeNode)tp.getLastPathComponent();
			// Looks for a child of the policy node whose text equals schema_name; on a match the
			// loop breaks with i below count and node holding that child.
			int count = root.getChildCount();
			DefaultMutableTreeNode node = null;
			int i;
			for(i=0; i < count; i++){
			  node = (DefaultMutableTreeNode)root.getChildAt(i);
			  String org_name = 
			      (String)node.getUserObject().toString();
			  if( org_name.equals(schema_name) ){
				break;
			  }
			}
			// No match: a new schema node is appended through the model so the view refreshes, and
			// node now points at it, so the table goes under the new schema.
			if( i >= count ){
			  node = new DefaultMutableTreeNode();
			  node.setUserObject(new 
			      ApplyToSchemaObject(schema_name,schema_id));
			  node.setAllowsChildren(true);
			  ((DefaultTreeModel)tree.getModel()).
			      insertNodeInto(node,root,root.getChildCount());
			}
			
			// Each applied table gets a node with three fixed children for table, row and column
			// policies, built first so a single insertNodeInto call adds the whole subtree.
			DefaultMutableTreeNode table_node = 
			    new DefaultMutableTreeNode();
			table_node.setUserObject(new 
			    ApplyToTableObject(table_name,table_id));
			table_node.setAllowsChildren(true);

			DefaultMutableTreeNode child1 = 
			    new DefaultMutableTreeNode();
			DefaultMutableTreeNode child2 = 
			    new DefaultMutableTreeNode();
			DefaultMutableTreeNode child3 = 
			    new DefaultMutableTreeNode();
			child1.setUserObject(new 
			    TablePolicy(UniverLanguage.getString("PolicyAgent.tablePolicy"),table_name));
			child2.setUserObject(new 
			    RowPolicy(UniverLanguage.getString("PolicyAgent.rowPolicy"),table_name));
			child3.setUserObject(new 
			    ColumnPolicy(UniverLanguage.getString("PolicyAgent.columnPolicy"),table_name));
			child1.setAllowsChildren(true);
			child2.setAllowsChildren(true);
			child3.setAllowsChildren(true);
			table_node.add(child1);
			table_node.add(child2);
			table_node.add(child3);
			((DefaultTreeModel)tree.getModel()).
			  insertNodeInto(table_node,node,node.getChildCount());
			// Closing the dialog also lets the blocking setVisible call in the constructor return.
			ApplyPolicyToTableDialog.this.dispose();
		}catch (SQLException ex) {
			// On failure the open transaction is rolled back with a plain ROLLBACK and auto-commit
			// is turned back on, since apple switches it off before any check, for example when no
			// table was chosen. Errors during this cleanup are ignored.
			JOptionPane.showMessageDialog(ApplyPolicyToTableDialog.this,ex.toString());
			try{
				Statement st = con.createStatement();
				st.execute("ROLLBACK");
				con.setAutoCommit(true);
				if( st != null )
					st.close();
			}catch (SQLException eex) {
			}
			// Returning keeps the dialog open so the user can change the choice and press OK
			// again.
			return;
		}
	  }
	}
    );

    jb_cancel.addActionListener(new java.awt.event.ActionListener() { 
      public void actionPerformed(ActionEvent e) {
        // Cancel only closes: no SQL runs and the tree stays as it was.
        ApplyPolicyToTableDialog.this.dispose();
      }
    }
    );
  }

  // 转义 SQL 字符串字面量中的单引号
  private static String quote(String s){
    // Doubles each single quote so the value stays inside one SQL string literal, e.g. a'b becomes
    // a''b; null stays null and is then concatenated as the text null.
    return s == null ? null : s.replace("'", "''");
  }

  /**
   * Turns off auto-commit first so the apply and enable calls commit together; the empty-table
   * check runs after that switch, so its exception also goes through the caller's rollback path.
   */
  private void apple() throws SQLException {
  	con.setAutoCommit(false);
    String ct = jTextField1.getText();
    // Only the field's text is tested here; the statements use schema_name and table_name instead.
    if( ct == null || ct.length() == 0 ){
      throw new SQLException(UniverLanguage.getString("AppleTable.chooseTableName"));
    }
    Statement st = con.createStatement();
    try {
    
    // The boolean is concatenated as the SQL literal true or false, and check is built only from
    // fixed tokens, so it is not escaped. Example: policy p, schema s, table t, row control on,
    // read and write ticked gives select
    // apply_table_policy('p','s','t',true,'READ_CONTROL,WRITE_CONTROL').
    boolean rowControl = jRow_Check.isSelected();
    String check = getChecks();
    st.execute(" select apply_table_policy('"+quote(policy_name)+"','"+
                   quote(schema_name)+"','"+
                   quote(table_name)+"',"+
                   rowControl+",'"+
                   check+"') ");
    // Enables or stops the policy on the table according to the radio pair: true only when the
    // enable option is selected.
    st.execute(" select Enable_table_Policy('"+quote(policy_name)+"','"+
                   quote(schema_name)+"','"+
                   quote(table_name)+"',"+
                   jRadioButton1.isSelected()+") ");
    con.commit();
    } finally {
      // The statement is closed whether or not the calls succeed; auto-commit is turned back on
      // only after a successful commit.
      st.close();
    }
    con.setAutoCommit(true);
  }

  /**
   * Turns the boxes into the control list sent to apply_table_policy, with earlier rules winning:
   * row control off, then all-control, then no-control, then the individual boxes.
   */
  private String getChecks(){
    if( !jRow_Check.isSelected() ){
      // With row control off the list is a single space, not an empty string.
      return " ";
    }
    if( jAll_Check.isSelected() ){
      return "ALL_CONTROL";
    }
    if( jNo_Check.isSelected() ){
      return "NO_CONTROL";
    }
    // Each selected control adds a leading comma, which substring(1) strips at the end. Example:
    // read, insert and delete ticked, write clear gives
    // ",READ_CONTROL,INSERT_CONTROL,DELETE_CONTROL", returned as
    // "READ_CONTROL,INSERT_CONTROL,DELETE_CONTROL".
    String w = "";
    if( jRead_Check.isSelected() ){
      w += ",READ_CONTROL";
    }
    // Write stands for insert, delete and update together, so when it is ticked those three are
    // not listed separately.
    if( jWrite_Check.isSelected() ){
      w += ",WRITE_CONTROL";
    }else{
      if( jInsert_Check.isSelected() ){
        w += ",INSERT_CONTROL";
      }
      if( jDelete_Check.isSelected() ){
        w += ",DELETE_CONTROL";
      }
      if( jUpdate_Check.isSelected() ){
        w += ",UPDATE_CONTROL";
      }
    }
    if( PolicyAgent.hasMACAUTHDEFLABLE ){
      if( jLabel_Default.isSelected() )
        w+= ",LABEL_DEFAULT";
    }
    // Nothing ticked, which the listeners allow when boxes are cleared one by one, falls back to
    // NO_CONTROL.
    if( w.length() != 0 ){
      return w.substring(1);
    }else{
      return "NO_CONTROL";
    }
  }
  
  javax.swing.JPanel jPanel4 = new javax.swing.JPanel();
  javax.swing.JPanel editor = new javax.swing.JPanel();
  javax.swing.JPanel applecation = new javax.swing.JPanel();
  javax.swing.JRadioButton jRadioButton1 = new javax.swing.JRadioButton();
  javax.swing.JPanel jPanel6 = new javax.swing.JPanel();
  javax.swing.JRadioButton jRadioButton2 = new javax.swing.JRadioButton();
  javax.swing.JPanel jPanel5 = new javax.swing.JPanel();
  javax.swing.JPanel jPanel7 = new javax.swing.JPanel();
  javax.swing.JPanel jPanel9 = new javax.swing.JPanel();
  javax.swing.JCheckBox jCheckBox1 = new javax.swing.JCheckBox();
  javax.swing.JPanel jPanel10 = new javax.swing.JPanel();
  javax.swing.JPanel jPanel11 = new javax.swing.JPanel();
  javax.swing.JLabel jLabel1 = new javax.swing.JLabel();
  javax.swing.JTabbedPane jTabbedPane1 = new javax.swing.JTabbedPane();
  javax.swing.ButtonGroup buttonGroup1 = new javax.swing.ButtonGroup();
  javax.swing.JPanel jPanel8 = new javax.swing.JPanel();
  javax.swing.JLabel jLabel2 = new javax.swing.JLabel();
  /**
   * Public and not editable in the UI; apple rejects an empty value, so the text must be set from
   * outside this class before OK.
   */
  public javax.swing.JTextField jTextField1 = new javax.swing.JTextField();
  /**
   * Opens the same picker as a double click on the field, but a failure here is only printed, not
   * shown to the user.
   */
  javax.swing.JButton selectUserBtn = new javax.swing.JButton();
  Border border2;
  TitledBorder titledBorder2;
  Border border3;
  TitledBorder titledBorder3;
  Border border4;
  TitledBorder titledBorder4;

  GridLayout gridLayout1 = new GridLayout();
  BorderLayout borderLayout8 = new BorderLayout();
  BorderLayout borderLayout9 = new BorderLayout();
  BorderLayout borderLayout5 = new BorderLayout();
  BorderLayout borderLayout7 = new BorderLayout();
  BorderLayout borderLayout10 = new BorderLayout();
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  BorderLayout borderLayout4 = new BorderLayout();
  BorderLayout borderLayout6 = new BorderLayout();
  FlowLayout flowLayout1 = new FlowLayout();
  FlowLayout flowLayout2 = new FlowLayout();

}
