/*
 * Shows a modal dialog with a schema, table and column tree that loads on demand, so the user can
 * pick one column and hand it back to an AppleColumn. jbInit builds the dialog and ends by showing
 * it, which blocks until OK or Cancel disposes it. initTree loads the schema list and installs a
 * will-expand listener that loads a schema's tables, or a table's columns, on the first expansion
 * of that node that succeeds. A left click on a column node walks up its path to record the
 * column, table and schema names and ids, and OK copies these into privs.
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

class PolicyColumnTree extends JDialog {

	private Connection con = null;
	private AppleColumn privs = null;
	private JDialog parent = null;
	/**模式名*/
	private String schema_name = null;
	private int schema_id;
	/**表名*/
	private String table_name = null;
	private int table_id;
	/**列名*/
	private String column_name = null;
	/**
	 * Selection state set by the mouse listener. column_id holds the ordinal position read by the
	 * column query; all ids stay 0 and all names null until a column is clicked.
	 */
	private int column_id;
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
	 * Does not return until the dialog closes, because jbInit shows this modal dialog as its last
	 * step.
	 */
	public PolicyColumnTree(Connection con, JDialog parent,
			AppleColumn privs) throws Exception {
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
		// If the schema query fails, the dialog is disposed without ever being shown and the
		// return stops the layout here.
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
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						0, 0, 0, 0), 0, 0));
		// buttons
		getContentPane().add(commands, BorderLayout.SOUTH);
		// 确定
		jb_sure.setMaximumSize(size);
		jb_sure.setMinimumSize(size);
		jb_sure.setPreferredSize(size);
		jb_sure.setText(UniverLanguage.getString("PolicyTableTree.ok"));
		jb_sure.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Copies all six values as they stand; without a column click, privs gets null
				// names and zero ids.
				privs.jTextField1.setText(jTextField1.getText());
				privs.schema_name = schema_name;
				privs.schema_id = schema_id;
				privs.table_name = table_name;
				privs.table_id = table_id;
				privs.column_name = column_name;
				privs.column_id = column_id;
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

		// This statement serves only the schema query. The outer finally closes it once the tree
		// and its listeners are built, and each expansion opens a statement of its own.
		Statement st = this.con.createStatement();
		try {
		
		// 取得所有模式
		String sql = " select  nspname , oid from  v_sys_namespace ";
		ResultSet rs = st.executeQuery(sql);
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		root.setUserObject(new SchemaObject(UniverLanguage.getString("PolicyTableTree.schema")));
		DefaultMutableTreeNode child = null;
		// One expandable child per schema row, holding its name and oid.
		while (rs.next()) {
			child = new DefaultMutableTreeNode();
			child.setAllowsChildren(true);
			child.setUserObject(new Schema_TablesObject(rs.getString("nspname"),
						rs.getInt("oid")));
			root.add(child);
		}
		// If the loop throws, this line is skipped and closing the statement in the outer finally
		// releases the result set.
		rs.close();
		/**//*********************************************
		 * Create the tree.
		 ***********************************************/
		DefaultTreeModel treeModel = new DefaultTreeModel(root, true);
		// With asksAllowsChildren set to true in the model, a node is drawn as a leaf only when it
		// disallows children, so schema and table nodes show an expand handle before they are
		// loaded.
		jTree1 = new JTree(treeModel); 
		jTree1.setCellRenderer(new PolicyTreeCellRenderer());
		jTree1.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Only left presses on a column node count; presses on the root, a schema, a table or
		// empty space return without changing the selection.
		jTree1.addMouseListener(new java.awt.event.MouseAdapter() {
			/**//*************************
			 * 说明:当用户在jTree1当中的列节点上左击时，在textfield1里写入模式名、表名和列名
			 **************************/
			public void mousePressed(MouseEvent e) {
				if (e.getButton() == e.BUTTON1) {
					TreePath selPath = jTree1.getPathForLocation(
							e.getX(), e.getY());
					if (selPath != null) {
						DefaultMutableTreeNode user = (DefaultMutableTreeNode) selPath
								.getLastPathComponent();
						if (!(user.getUserObject() instanceof SomeOneColumnObject)) {
							return;
						}
						Object obj = user.getUserObject();
						column_name = obj.toString();
						column_id = ((SomeOneColumnObject)obj).getId();
						// Column nodes sit under table nodes, which sit under schema nodes, so the
						// parent and grandparent casts match the way the expand listener builds
						// the tree.
						obj = ((DefaultMutableTreeNode) selPath.getParentPath().getLastPathComponent()).getUserObject();
						table_name = obj.toString();
						table_id = ((SomeOneTableObject)obj).getId();
						obj = ((DefaultMutableTreeNode) selPath.getParentPath().getParentPath().getLastPathComponent()).getUserObject();
						schema_name = obj.toString();
						schema_id = ((Schema_TablesObject)obj).getId();
						
						// Shows a quoted three-part name; for example, app, orders and id show as
						// "app"."orders"."id".
						jTextField1.setText("\""+schema_name+"\".\""+table_name+"\".\""+column_name+"\"");
					}
				}
			}
		});
		
		/**//**树展开的监听器*/
		jTree1.addTreeWillExpandListener(new javax.swing.event.TreeWillExpandListener(){
			// Handles schema nodes and table nodes and ignores every other node. hasExpanded makes
			// each node's load run only until it first succeeds.
			public void treeWillExpand(TreeExpansionEvent TreeEvent) throws javax.swing.tree.ExpandVetoException {
				TreePath parentPath = TreeEvent.getPath();
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)parentPath.getLastPathComponent();
				if(parentNode.getUserObject() instanceof Schema_TablesObject){
					if(((Schema_TablesObject)parentNode.getUserObject()).hasExpanded())return;
					// The children are cleared first, so a load that failed partway and is then
					// retried starts from an empty node.
					parentNode.removeAllChildren();
					Schema_TablesObject schemaObj = (Schema_TablesObject)((DefaultMutableTreeNode) parentPath.getLastPathComponent()).getUserObject();
					Statement st = null;
					try{
					st = PolicyColumnTree.this.con.createStatement();
					// Only this schema's rows with relkind 'r' become table nodes, found by the
					// schema's oid.
					ResultSet rs = st.executeQuery(" select relname , oid  from sys_class  where relkind = 'r' and relnamespace = "+schemaObj.getId());
					DefaultMutableTreeNode user = null;
					while(rs.next()){
						user = new DefaultMutableTreeNode();
						// Table nodes allow children, so each one shows an expand handle and can
						// later be opened to load its columns.
						user.setAllowsChildren(true);
						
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
						try{ if(st != null) st.close(); }catch(SQLException e){}
					}

				}else if(parentNode.getUserObject() instanceof SomeOneTableObject){
					if(((SomeOneTableObject)parentNode.getUserObject()).hasExpanded())return;
					// The children are cleared first, so a failed or partial column load is
					// rebuilt from scratch on the next expansion.
					parentNode.removeAllChildren();
					parentPath = TreeEvent.getPath();
					SomeOneTableObject tableObj = (SomeOneTableObject)((DefaultMutableTreeNode) parentPath.getLastPathComponent()).getUserObject();
					// The schema name comes from the parent node, because a table node holds only
					// its own name and oid.
					Schema_TablesObject schemaObj = (Schema_TablesObject)((DefaultMutableTreeNode) parentPath.getParentPath().getLastPathComponent()).getUserObject();
					PreparedStatement st = null;
					try{
					/**//*筛选掉sys_mac_policy表里定义的列*/
					st = PolicyColumnTree.this.con.prepareStatement(" select COLUMN_NAME, ORDINAL_POSITION from v_sys_columns where TABLE_SCHEM=? and TABLE_NAME=? and ORDINAL_POSITION > 0 and  COLUMN_NAME not in (select MACPOLCOLNAME from info_schem.sys_mac_policy)  order by ORDINAL_POSITION ");
					st.setString(1, schemaObj.getName());
					st.setString(2, tableObj.getName());
					ResultSet rs = st.executeQuery();
					DefaultMutableTreeNode user = null;
					while(rs.next()){
						user = new DefaultMutableTreeNode();
						user.setAllowsChildren(false);
						
						// Column nodes are leaves that hold the name and the ordinal position, and
						// the mouse listener later reads the position as column_id; for example,
						// the third column gives 3.
						user.setUserObject(new SomeOneColumnObject(rs.getString(1), rs.getInt(2)));
						parentNode.add(user);
					}
					((DefaultTreeModel)((JTree)TreeEvent.getSource()).getModel()).reload(parentNode);
					((SomeOneTableObject)parentNode.getUserObject()).expand();
					}catch(SQLException e){
						// On failure the table is not marked as expanded, so opening it again
						// retries the query.
						JOptionPane.showMessageDialog(parent,
								e.getLocalizedMessage(), "oscar策略分析器",
								JOptionPane.ERROR_MESSAGE);
						return;
					}finally{
						try{ if(st != null) st.close(); }catch(SQLException e){}
					}
				}else{
					return;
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
		} finally {
			// Closes the schema statement even if building the tree fails; the listeners created
			// above use statements of their own.
			st.close();
		}

	}
}
