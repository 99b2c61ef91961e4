/*
 * Modal dialog that applies one level of a named security policy to a table through a database
 * call, then adds that table to a JTree. The constructor builds the widgets, loads the policy's
 * levels into a table and blocks until the dialog closes. On OK, apple checks the input and the
 * existing control rows, then calls SET_MAC_TAB_LEVEL inside a transaction and records the chosen
 * level. Only after that succeeds does the handler find or create the schema node under the path's
 * last node and append a node for the table that carries the level.
 */
package com.fenvevo.policy;

import com.fenvevo.anywhere.UniverLanguage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.ResultSet;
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
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

class AppleTableLevel extends JDialog {

	/**
	 * Shared by retrieve, apple and the table chooser; apple switches it to manual commit and back
	 * to autocommit.
	 */
	private java.sql.Connection con = null;
	private JFrame parent = null;
	private JTree tree = null;
	/**
	 * Its last node is the parent under which schema nodes are searched for or added.
	 */
	private TreePath tp = null;
	private String policy_name = null;
	
	int id;
	/**
	 * Package-visible fields read by apple and the OK handler; the SQL and the new tree nodes use
	 * whatever values they hold when OK is pressed.
	 */
	String schema_name;
	int schema_id;
	String table_name;
	int table_id;
	/**
	 * Set by apple from column 2 of the selected row; the OK handler turns it into a number with
	 * Integer.valueOf, so it must hold integer text by then.
	 */
	String level = "";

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
	JTextField jTextField1 = new JTextField();
	FlowLayout flowLayout2 = new FlowLayout();
	private final JScrollPane scrollPane = new JScrollPane();
	private final JTable table = new JTable();

	public AppleTableLevel(JFrame parent, JTree tree, TreePath tp,Connection con,String policyName) {
		super(parent);
		this.parent = parent;
		this.tree = tree;
		this.tp = tp;
		this.con = con;
		this.policy_name=policyName;

		try {

			// An exception from jbInit skips retrieve and is shown in a dialog, but the dialog
			// still opens below; retrieve reports its own SQL errors.
			jbInit();
			retrieve();

		} catch (Exception e) {
			JOptionPane.showMessageDialog(parent,e.getLocalizedMessage(),
					UniverLanguage.getString("AppleTable.oscarPolicyAnalyst"),JOptionPane.ERROR_MESSAGE);
		}

		this.setSize(new Dimension(350, 450));

		// Example: a parent at x=100 with width 800 and y=50 with height 500 puts the dialog's
		// corner at (500, 150), at the parent's horizontal middle and one fifth of the way down.
		this.setLocation(parent.getX()+parent.getWidth()/2, parent.getY()+parent.getHeight()/5);
		// Modal is set before setVisible, so that call blocks and the constructor returns only
		// after OK or Cancel disposes the dialog.
		this.setModal(true);
		this.setVisible(true);
	}

	private void jbInit() throws Exception {
		jPanel1.setBackground(new Color(244, 244, 244));
		jPanel2.setBackground(new Color(244, 244, 244));
		jPanel3.setBackground(new Color(244, 244, 244));
		border1 = BorderFactory.createLineBorder(SystemColor.controlShadow,1);
		titledBorder1 = new TitledBorder(border1,UniverLanguage.getString("AppleTable.illustrate"));
		border2 = BorderFactory.createLineBorder(SystemColor.controlShadow,1);
		titledBorder2 = new TitledBorder(border2,UniverLanguage.getString("AppleTable.edit"));			
		border3 = BorderFactory.createLineBorder(SystemColor.controlShadow,1);
		titledBorder3 = new TitledBorder(BorderFactory.createEmptyBorder(),UniverLanguage.getString("AppleTable.chooseSchema"));
		border4 = BorderFactory.createLineBorder(SystemColor.controlShadow,2);
		titledBorder4 = new TitledBorder(BorderFactory.createLineBorder(SystemColor.controlShadow,1),"");		
		getContentPane().setLayout(borderLayout1);
		jPanel1.setLayout(borderLayout2);
		jPanel2.setLayout(borderLayout3);
		jPanel3.setLayout(flowLayout1);
		flowLayout1.setAlignment(FlowLayout.RIGHT);
		jb_cancel.setFont(new Font("Dialog", 0, 13));
		jb_cancel.setText(UniverLanguage.getString("AppleTable.cancel"));
		jb_sure.setFont(new Font("Dialog", 0, 13));
		jb_sure.setMaximumSize(new Dimension(60, 25));
		jb_sure.setMinimumSize(new Dimension(60, 25));
		jb_sure.setVerifyInputWhenFocusTarget(true);
		jb_sure.setText(UniverLanguage.getString("AppleTable.ok"));
		jPanel4.setLayout(borderLayout4);
		editor.setFont(new Font("Dialog", 0, 13));
		editor.setBorder(null);
		editor.setLayout(borderLayout6);	
		jPanel7.setLayout(borderLayout5);
		jPanel9.setDebugGraphicsOptions(0);
		jPanel9.setLayout(borderLayout7);
		jLabel2.setText("　　　");//预留空间
		jPanel10.setLayout(borderLayout10);
		jCheckBox1.setVisible(false);
		jCheckBox1.setFont(new Font("Dialog", 0, 13));
		jCheckBox1.setText(UniverLanguage.getString("AppleTable.hidePolicyColumnName"));
		jPanel11.setLayout(flowLayout2);
		jLabel1.setFont(new Font("Dialog", 0, 13));
		jLabel1.setText(UniverLanguage.getString("AppleTable.tableName"));
		jTextField1.setFont(new Font("Dialog", 0, 13));
		jTextField1.setPreferredSize(new Dimension(250, 22));
		flowLayout2.setAlignment(FlowLayout.LEFT);
		jPanel7.setMinimumSize(new Dimension(103, 120));
		jPanel7.setOpaque(true);
		jPanel7.setPreferredSize(new Dimension(254, 120));
		jPanel7.setRequestFocusEnabled(true);
		this.getContentPane().add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jPanel2, BorderLayout.CENTER);

		jPanel2.add(jTabbedPane1, BorderLayout.CENTER);
		// The first tab holds the table-name field and the second tab, added below, holds the
		// level table.
		jTabbedPane1.add(jPanel4, UniverLanguage.getString("AppleTable.basicAttribute"));
		jPanel1.add(jPanel3, BorderLayout.SOUTH);
		jPanel3.add(jb_sure, null);
		jPanel3.add(jb_cancel, null);
		jPanel4.add(editor, BorderLayout.NORTH);
		editor.add(jPanel7, BorderLayout.NORTH);
		jPanel7.add(jPanel8, BorderLayout.NORTH);
		jPanel8.add(jLabel2, null);
		jPanel7.add(jPanel9, BorderLayout.CENTER);
	
		jPanel7.add(jPanel10, BorderLayout.SOUTH);
		jPanel10.add(jCheckBox1, BorderLayout.WEST);
		
		JPanel panel = new JPanel();
		panel.setFont(new Font("Dialog", Font.PLAIN, 13));
		// A double click opens the table chooser; any exception it throws is shown in an error dialog.
		jTextField1.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				if(event.getClickCount()==2){
					try{		
						new PolicyTableLevelTree(con,AppleTableLevel.this,AppleTableLevel.this);
					}catch(Exception e){
						JOptionPane.showMessageDialog(AppleTableLevel.this,e.getLocalizedMessage(),
								UniverLanguage.getString("AppleTable.oscarPolicyAnalyst"),JOptionPane.ERROR_MESSAGE);
					}	
				}
			}
		});
		
		jTabbedPane1.add(panel, UniverLanguage.getString("AlterTableLevelApple.controlLevel"));
		panel.setLayout(new BorderLayout(0, 0));
		
		panel.add(scrollPane, BorderLayout.CENTER);
		table.setColumnSelectionAllowed(false);
		table.getTableHeader().setReorderingAllowed(false);
		// Single selection lets apple read exactly one level; with auto-resize off, column widths
		// are kept and the scroll pane scrolls sideways.
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		scrollPane.setViewportView(table);
		
		jPanel9.add(jPanel11, BorderLayout.CENTER);
		jPanel11.add(jLabel1, null);
		jPanel11.add(jTextField1, null);
		jb_sure.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				try{
					// apple throws SQLException both for rejected input and for database errors,
					// so this one catch handles both cases.
					apple();
				}catch(SQLException ex){
					JOptionPane.showMessageDialog(AppleTableLevel.this,ex.toString());
					try{
						// apple can throw after turning autocommit off, for example when the table
						// name is empty, so this rolls back and restores autocommit; errors here
						// are ignored and the dialog stays open.
						Statement stmt = con.createStatement();
						stmt.execute("ROLLBACK");
						con.setAutoCommit(true);
						stmt.close();
					}catch(SQLException ex1){
						
					}
					return;
				}
				//tp 是增加表的父结点
				DefaultMutableTreeNode par = (DefaultMutableTreeNode)tp.getLastPathComponent();
				//再根据父结点找到模式结点,修改视图
				int n = par.getChildCount();
				
				DefaultMutableTreeNode used=null;
				int i;
				// Compares each child's user-object text with schema_name; a break leaves i below
				// n, with used set to the matching node.
				for(i=0;i<n;i++){
					used =(DefaultMutableTreeNode)par.getChildAt(i);
					if(used.getUserObject().toString().equals(schema_name)){
						break;
					}
				}
				// With no match, or no children (used still null), i equals n. Example: 3 children
				// and no match give i=3, so a new schema node is appended at index 3 through the
				// model, which fires the insert event the view needs.
				if(i>=n){
					used = new DefaultMutableTreeNode();
					used.setUserObject(new Schema_TablesLevelObject(schema_name,schema_id));
					used.setAllowsChildren(true);
					
					((DefaultTreeModel)tree.getModel()).insertNodeInto(used,par,par.getChildCount());
				}
				// The table becomes a leaf appended after the schema's existing children.
				DefaultMutableTreeNode table = new DefaultMutableTreeNode();
				
				table.setUserObject(new SomeOneTableLevelObject(table_name,table_id,Integer.valueOf(level)));
				table.setAllowsChildren(false);
				((DefaultTreeModel)tree.getModel()).insertNodeInto(table,used,used.getChildCount());
				// Disposing ends the modal wait in the constructor.
				AppleTableLevel.this.dispose();
			}

		});

		jb_cancel.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Closes without touching the database or the tree.
				AppleTableLevel.this.dispose();

			}

		});
		
	}

	//转义SQL字符串常量中的单引号
	private static String escape(String s) {
		// Doubles each single quote so the value stays one SQL string literal: a'b is written as
		// 'a''b'. Null stays null, and string concatenation then inserts the text null.
		return s == null ? null : s.replace("'", "''");
	}

	private void apple() throws SQLException{
		int selectedRow = table.getSelectedRow();
		// This check runs before autocommit is turned off, so rejecting here leaves the connection
		// as it was.
		if(selectedRow==-1){
			throw new SQLException(UniverLanguage.getString("AppleColumn.noLevelerror"));
		}
		// Any exception from here on leaves a transaction open; the OK handler's catch rolls it
		// back.
		con.setAutoCommit(false);
		if(jTextField1.getText()==null || jTextField1.getText().length()==0){
			throw new SQLException(UniverLanguage.getString("AppleTable.chooseTableName"));
		}
			
		Statement k = con.createStatement();

		// Counts the control rows that already link this table id to the named policy; any nonzero
		// count rejects the request.
		ResultSet rs0 = k.executeQuery("select count(*) from sys_mac_tab_control c, info_schem.sys_mac_policy p where c.RELID='"+table_id+"' and p.MACPOLNAME='"+escape(policy_name)+"' and c.polid=p.MACPOLID");
		if(rs0.next()){
			if(rs0.getInt(1)>0){
				rs0.close();
				k.close();
				throw new SQLException(UniverLanguage.getString("AppleTableLevel.sametableerror"));
			}
		}
		rs0.close();
		// Kept in the field so the OK handler can put the same level on the tree node.
		level = table.getModel().getValueAt(selectedRow,2).toString();	
		
		// Applies the level with the schema, table, policy and level as quoted arguments; the
		// commit happens only if this call succeeds.
		k.execute("select SET_MAC_TAB_LEVEL('"+escape(schema_name)+"' , '"+escape(table_name)+"' , '"+escape(policy_name)+"' , '"+escape(level)+"')");
		
		con.commit();
		k.close();
		// Restored here only on success; failures rely on the caller's catch.
		con.setAutoCommit(true);
	}

	
	public void retrieve() {
		
		// The select list comes from two localized strings, so the columns and their order follow
		// those resources; the rest joins levels to policies and keeps this policy's levels,
		// sorted by abbreviation.
		String sql0 = UniverLanguage.getString("LevelPolicyPanel.arankName")+UniverLanguage.getString("LevelPolicyPanel.srank")+" from info_schem.sys_mac_level ,"
			+"info_schem.sys_mac_policy  where info_schem.sys_mac_policy.macpolid = info_schem.sys_mac_level.macpolid "
			+" and macpolname = ";
		sql0 += "'" +escape(policy_name)+"' order by maclevabbr";
		try {
			
			// Selects the first level so OK works without a click; with no rows nothing is
			// selected and apple rejects OK.
			table.setModel(new PolicyTableModel(con,sql0,4));
			if(table.getModel().getRowCount()>0)
					table.setRowSelectionInterval(0,0);
			
		} catch (SQLException e) {
			// On error the table keeps its previous model.
			JOptionPane.showMessageDialog(getParent(),e.getLocalizedMessage(),UniverLanguage.getString("LevelPolicyPanel.oscarPolicyAnalyst"),JOptionPane.ERROR_MESSAGE);
			return;
		}
	}	
}
