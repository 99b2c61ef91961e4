/*
 * Shows a modal dialog with a schema-and-table tree that loads on demand, so the user can pick one
 * table and hand that table and its column names back to an AppleColumnLevel. The constructor
 * builds everything in jbInit, and the last step there shows the modal dialog, which blocks until
 * the dialog is disposed. initTree lists the schemas up front and installs a will-expand listener
 * that adds a schema's tables on the first expansion that succeeds. A left click on a table node
 * records its schema and table names and ids in the fields and refills the columns list through
 * fetchColumns. OK then copies all of that into privs.
 */
package com.fenvevo.policy;

import com.fenvevo.anywhere.UniverLanguage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class PolicyColumnLevelTree extends JDialog {

	private Connection con = null;
	private AppleColumnLevel privs = null;
	private JDialog parent = null;
	/**模式名*/
	private String schema_name = null;
	/**
	 * Selection state, written by the tree mouse listener and read by the OK button; the ids stay
	 * 0 and the names null until a table is clicked.
	 */
	private int schema_id;
	/**表名*/
	private String table_name = null;
	private int table_id;
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel3 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JTree jTree1 = null;
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JTextField jTextField1 = new JTextField();
	JPanel jPanel2 = new JPanel();
	JPanel commands = new JPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	JButton jb_cancel = new JButton();
	JButton jb_sure = new JButton();
	
	/**
	 * Column names of the last clicked table, in ordinal order. fetchColumns refills this same
	 * list and OK passes it to both column combos, so it is empty if no table was picked or the
	 * last fetch failed.
	 */
	ArrayList<String> columns = new ArrayList<String>();

	/**
	 * Does not return until the dialog closes, because jbInit ends by showing this modal dialog;
	 * privs is written only if OK is pressed.
	 */
	public PolicyColumnLevelTree(Connection con, JDialog parent,
			AppleColumnLevel privs) throws Exception {
		super(parent);
		this.privs = privs;
		this.con = con; 
		this.parent = parent;
		jbInit();
	}

	/**
	 * Puts the tree in the center, the read-only selection field to the east and the OK/Cancel row
	 * to the south, then sizes, places and shows the dialog.
	 */
	private void jbInit() throws Exception {
		this.getContentPane().setLayout(borderLayout1);
		jPanel3.setLayout(borderLayout3);
		jPanel1.setLayout(borderLayout2);
		jPanel1.setBackground(new Color(244, 244, 244));
		jTextField1.setBackground(Color.white);
		jTextField1.setFont(new java.awt.Font("Dialog", 0, 13));
		jTextField1.setMinimumSize(new Dimension(144, 25));
		jTextField1.setPreferredSize(new Dimension(144, 25));
		jTextField1.setText("");
		jTextField1.setEditable(false);

		jPanel2.setLayout(gridBagLayout1);
		jPanel2.setBackground(new Color(244, 244, 244));
		flowLayout1.setAlignment(FlowLayout.RIGHT);
		jb_sure.setFont(new java.awt.Font("Dialog", 0, 13));
		Dimension size = new Dimension(70, 25);
		getContentPane().add(jPanel3, BorderLayout.CENTER);
		jPanel3.add(jPanel1, BorderLayout.CENTER);
		// If the schema query fails, the dialog is disposed before it is ever shown and jTree1
		// stays null; the return stops the rest of the layout from running.
		try {
			initTree();
		} catch (SQLException e) { 
			JOptionPane.showMessageDialog(parent, e.getLocalizedMessage(), UniverLanguage.getString("PolicyTableTree.oscarPolicyManager"),
					JOptionPane.ERROR_MESSAGE);
			this.dispose();
			return;
		}
		jPanel1.add(new JScrollPane(jTree1),  BorderLayout.CENTER);
		jPanel3.add(jPanel2, BorderLayout.EAST);
		jPanel2.add(jTextField1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,0,0,0),
				0, 0));
		// buttons
		getContentPane().add(commands, BorderLayout.SOUTH);
		// 确定
		jb_sure.setMaximumSize(size);
		jb_sure.setMinimumSize(size);
		jb_sure.setPreferredSize(size);
		jb_sure.setText(UniverLanguage.getString("PolicyTableTree.ok"));
		jb_sure.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Copies the selection as it stands; if no table was clicked, privs gets null
				// names, zero ids and an empty column list.
				privs.jTextField1.setText(jTextField1.getText());
				privs.schema_name = schema_name;
				privs.schema_id = schema_id;
				privs.table_name = table_name;
				privs.table_id = table_id;
				// Both combos get the same column names: hColcomb through initComponent with an
				// empty second array, and lColcomb as a new model built from the array.
				privs.hColcomb.initComponent(columns.toArray(), new String[0]);
				privs.lColcomb.setModel(new DefaultComboBoxModel(columns.toArray()));
				
				privs.hColcomb.repaint();
				privs.hColcomb.updateUI();
				privs.lColcomb.repaint();
				privs.lColcomb.updateUI();
				dispose();
			}
		});
		// 取消
		jb_cancel.setFont(new java.awt.Font("Dialog", 0, 13));
		jb_cancel.setMaximumSize(size);
		jb_cancel.setMinimumSize(size);
		jb_cancel.setPreferredSize(size);
		jb_cancel.setText(UniverLanguage.getString("PolicyTableTree.cancel"));
		jb_cancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		commands.setLayout(flowLayout1);
		commands.setBackground(new Color(244, 244, 244));
		commands.add(jb_sure, null);
		commands.add(jb_cancel, null);
		// 设置窗口属性
		this.setModal(true);
		// The width is fixed at 350 and the height is 80% of the parent's. x is the parent's
		// horizontal midpoint and y centers the dialog vertically; for example, a 600x500 parent
		// at (100,50) gives a 350x400 dialog at (400,100).
		Dimension dim = new Dimension(350, (int) (parent.getHeight() * 0.8));
		this.setSize(dim);
		this.setLocation(parent.getX() + parent.getWidth() / 2, parent.getY()
				+ (int) ((parent.getHeight() - dim.getHeight()) / 2));

		this.setVisible(true);
	}

	/**
	 * 初始化树对象
	 * 
	 * @throws SQLException
	 */
	private void initTree() throws SQLException { 

		// Builds the root and one child per schema row. Each schema node allows children, so it
		// looks expandable before its tables are loaded.
		Statement st = this.con.createStatement();
		ResultSet rs = null;
		DefaultMutableTreeNode root = null;
		try {
		
		// 取得所有模式
		String sql = " select  nspname , oid from  v_sys_namespace ";
		rs = st.executeQuery(sql);
		root = new DefaultMutableTreeNode();
		root.setUserObject(new SchemaObject(UniverLanguage.getString("PolicyTableTree.schema")));
		DefaultMutableTreeNode child = null;
		while (rs.next()) {
			child = new DefaultMutableTreeNode();
			child.setAllowsChildren(true);
			child.setUserObject(new Schema_TablesObject(rs.getString("nspname"),
						rs.getInt("oid")));
			root.add(child);
		}
		} finally {
			// The nested finally closes the statement even if closing the result set throws.
			try {
				if (rs != null) rs.close();
			} finally {
				st.close();
			}
		}
		/**//*********************************************
		 * Create the tree.
		 ***********************************************/
		DefaultTreeModel treeModel = new DefaultTreeModel(root, true);
		// With asksAllowsChildren set to true in the model, a node is drawn as a leaf only when it
		// disallows children, so an empty schema node still gets an expand handle.
		jTree1 = new JTree(treeModel); 
		jTree1.setCellRenderer(new PolicyTreeCellRenderer());
		jTree1.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Only left presses on a table node count; presses on the root, on a schema or on empty
		// space return without changing the selection.
		jTree1.addMouseListener(new java.awt.event.MouseAdapter() {
			/**//*************************
			 * 说明:当用户在jTree1当中的表节点上左击时，在textfield1里写入模式名和表名，并取得该表的列
			 **************************/
			public void mousePressed(MouseEvent e) {
				if (e.getButton() == e.BUTTON1) {
					TreePath selPath = jTree1.getPathForLocation(
							e.getX(), e.getY());
					if (selPath != null) {
						DefaultMutableTreeNode user = (DefaultMutableTreeNode) selPath
								.getLastPathComponent();
						if (!(user.getUserObject() instanceof SomeOneTableObject)) {
							return;
						}
						Object obj = user.getUserObject();
						table_name = obj.toString();
						table_id = ((SomeOneTableObject)obj).getId();
						// A table node's parent is always a schema node, because the expand
						// listener adds tables only under Schema_TablesObject nodes.
						Schema_TablesObject schemaObj = (Schema_TablesObject)((DefaultMutableTreeNode) selPath.getParentPath().getLastPathComponent()).getUserObject();
						schema_name = schemaObj.toString();
						schema_id = schemaObj.getId();
						
						// Shows the pick as a quoted qualified name; for example, schema app and
						// table orders show as "app"."orders".
						jTextField1.setText("\""+schema_name+"\".\""+table_name+"\"");
						// If the query fails, the error is shown and columns is emptied.
						try {
							fetchColumns();
						} catch (SQLException e1) {
							columns.clear();
							JOptionPane.showMessageDialog(PolicyColumnLevelTree.this, e1.getLocalizedMessage(),
									UniverLanguage.getString("PolicyTableTree.oscarPolicyManager"), JOptionPane.ERROR_MESSAGE);
						}
					}
				}
			}
		});
		
		/**//**树展开的监听器*/
		jTree1.addTreeWillExpandListener(new javax.swing.event.TreeWillExpandListener(){
			// Runs before a node opens and handles only schema nodes. hasExpanded stops a second
			// load, so later expansions reuse the children already in place.
			public void treeWillExpand(TreeExpansionEvent TreeEvent) throws javax.swing.tree.ExpandVetoException {
				TreePath parentPath = TreeEvent.getPath();
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)parentPath.getLastPathComponent();
				if(parentNode.getUserObject() instanceof Schema_TablesObject){
					if(((Schema_TablesObject)parentNode.getUserObject()).hasExpanded())return;
					// The children are cleared first, so a load that failed partway and is then
					// retried starts from an empty node.
					parentNode.removeAllChildren();

				}else{
					return;
				}
				Schema_TablesObject schemaObj = (Schema_TablesObject)((DefaultMutableTreeNode) parentPath.getLastPathComponent()).getUserObject();
				Statement st = null;
				try{
					st = PolicyColumnLevelTree.this.con.createStatement();
					// Only this schema's rows with relkind 'r' become children, each one a leaf
					// table node that holds its name and oid. After the loop, reload tells the
					// tree that the node changed, and the schema is marked as expanded only once
					// that has succeeded.
					ResultSet rs = st.executeQuery(" select relname , oid  from sys_class  where relkind = 'r' and relnamespace = "+schemaObj.getId());
					DefaultMutableTreeNode user = null;
					while(rs.next()){
						user = new DefaultMutableTreeNode();
						user.setAllowsChildren(false);
						
						user.setUserObject(new SomeOneTableObject(rs.getString("relname"), rs.getInt("oid")));
						parentNode.add(user);
					}
					((DefaultTreeModel)((JTree)TreeEvent.getSource()).getModel()).reload(parentNode);
					((Schema_TablesObject)parentNode.getUserObject()).expand();
				}catch(SQLException e){
					// On failure expand() has not been called, so the next expansion of this
					// schema runs the query again.
					JOptionPane.showMessageDialog(parent,
							e.getLocalizedMessage(), "oscar策略分析器",
							JOptionPane.ERROR_MESSAGE);
					return;
				}finally{
					// Under JDBC, closing the statement also closes its result set; errors on
					// close are ignored.
					if(st != null){
						try{
							st.close();
						}catch(SQLException e){
						}
					}
				}
			}
			// Collapsing is never vetoed, and the loaded children are kept.
			public void treeWillCollapse(TreeExpansionEvent arg0) throws ExpandVetoException {
			}
		
		});
		
		TreePath path;
		path = new TreePath(root.getPath());
		// Expanding the root shows the schema list at once; the listener ignores the root because
		// it holds a SchemaObject.
		jTree1.expandPath(path);

	}
	/**
	 * Fills the shared columns list with the clicked table's column names, looked up by
	 * schema_name and table_name, keeping only ordinal positions above 0 and sorting by position.
	 * It returns that same list, not a copy.
	 */
	private ArrayList<String> fetchColumns() throws SQLException{
		final String fetch_columns_sql = " select COLUMN_NAME, '' from v_sys_columns where TABLE_SCHEM=? and TABLE_NAME=? and ORDINAL_POSITION > 0 order by ORDINAL_POSITION ";
		ResultSet rs = null;
		PreparedStatement st = null;
		try {
			st = con.prepareStatement(fetch_columns_sql);
			st.setString(1, schema_name);
			st.setString(2, table_name);
			rs = st.executeQuery();
			// The list is cleared only after the query has run, so an early failure leaves the old
			// names in place; the mouse listener then clears them itself.
			columns.clear();
			while(rs.next()){
				columns.add(rs.getString(1));
			}
		} catch (SQLException e) {
			// The exception is rethrown unchanged, and the finally block still closes the result
			// set and then the statement.
			throw e;
		} finally {
			try {
				if (rs != null) rs.close();
			} finally {
				if (st != null) st.close();
			}
		}
		
		return columns;
	}
}
