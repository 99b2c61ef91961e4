/*
 * A modal dialog for picking one table. It lists the schemas from v_sys_namespace as tree nodes
 * and loads a schema's ordinary tables from sys_class only when that schema node is first
 * expanded. A left click on a table records the schema and table names and ids, shows the quoted
 * qualified name, and reloads the table's column names. OK copies these values into the
 * AppleReasoning given to the constructor and fills its hColcomb with the columns. The dialog
 * shows itself at the end of construction, so the constructor returns only after it closes.
 */
package com.fenvevo.policy.reasoning;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.policy.PolicyTreeCellRenderer;
import com.fenvevo.policy.SchemaObject;
import com.fenvevo.policy.Schema_TablesObject;
import com.fenvevo.policy.SomeOneTableObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ReasoningTableTree extends JDialog {
	
	private Connection con = null;
	
	/**
	 * Receives the chosen schema, table and column list when OK is pressed; its fields are written
	 * directly.
	 */
	private AppleReasoning privs = null; 
	
	private JDialog parent = null;
	
	/**
	 * Set by the tree's mouse listener. If OK is pressed before any table is clicked, they are
	 * still null and 0, and those values are what OK copies.
	 */
	private String schema_name = null;
	private int schema_id;
	
	private String table_name = null;
	private int table_id;

	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel3 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	/**
	 * Stays null until initTree builds it, so initTree must run before the scroll pane wraps it.
	 */
	JTree jTree1 = null;
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JTextField jTextField1 = new JTextField();
	JPanel jPanel2 = new JPanel();

	JPanel commands = new JPanel();
	FlowLayout flowLayout1 = new FlowLayout();

	JButton jb_cancel = new JButton();
	
	JButton jb_sure = new JButton();

	/**
	 * Does not return until the dialog is closed, because jbInit makes the dialog modal and
	 * visible as its last step.
	 */
	public ReasoningTableTree(Connection con , JDialog parent, AppleReasoning privs) throws Exception {
		super(parent);
		this.privs = privs;
		this.con = con;
		this.parent = parent;
		jbInit();
	}

	/**
	 * Component initialization.
	 * 
	 * @throws java.lang.Exception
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
		jb_sure
				.setFont(new java.awt.Font("Dialog", 0, 13));
		// One fixed size of 70 by 25 is shared by both buttons as their minimum, preferred and
		// maximum size.
		Dimension but_dim = new Dimension(70, 25);
		
		getContentPane().add(jPanel3, BorderLayout.CENTER);
		jPanel3.add(jPanel1, BorderLayout.CENTER);
		// If the schema query fails, the error is reported against the parent and the dialog is
		// disposed before it is laid out or shown.
		try {
			initTree();
		} catch (SQLException e) {
			JOptionPane.showMessageDialog(this.parent, e.getLocalizedMessage(),
					UniverLanguage.getString("PolicyTableTree.oscarPolicyManager"),
					JOptionPane.ERROR_MESSAGE);
			dispose();
			return;
		}
		JScrollPane scroolPane = new JScrollPane(jTree1);
		jPanel1.add(scroolPane, BorderLayout.CENTER);
		jPanel3.add(jPanel2, BorderLayout.EAST);
		jPanel2.add(this.jTextField1, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		this.getContentPane().add(commands, BorderLayout.SOUTH);
		
		jb_sure.setMaximumSize(but_dim);
		jb_sure.setMinimumSize(but_dim);
		jb_sure.setPreferredSize(but_dim);
		jb_sure.setText(UniverLanguage.getString("PolicyTableTree.ok"));
		jb_sure.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The values come from the last table click. The columns list holds that click's
				// successful fetch, or is empty if the fetch failed or no table was clicked.
				privs.jTextField1.setText(jTextField1.getText());
				privs.schema_name = schema_name;
				privs.schema_id = schema_id;
				privs.table_name = table_name;
				privs.table_id = table_id;
				//设置属性列
				privs.hColcomb.initComponent(columns.toArray(), new String[0]);
				privs.hColcomb.repaint();
				privs.hColcomb.updateUI();
				dispose();
			}
		});
		
		jb_cancel.setFont(new java.awt.Font("Dialog", 0, 13));
		jb_cancel.setMaximumSize(but_dim);
		jb_cancel.setMinimumSize(but_dim);
		jb_cancel.setPreferredSize(but_dim);
		jb_cancel.setText(UniverLanguage.getString("PolicyTableTree.cancel"));
		jb_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		
		commands.setLayout(flowLayout1);
		commands.setBackground(new Color(244, 244, 244));
		commands.add(jb_sure, null);
		commands.add(jb_cancel, null);
		this.setModal(true);
		// Width is fixed at 350 and height is 80% of the parent's. For a parent 500 high at y=100,
		// the dialog is 400 high and sits at y=150, so it is centred vertically. Its left edge is
		// placed at the parent's horizontal midpoint.
		Dimension dim =new Dimension(350, (int)(parent.getHeight() * 0.8)); 
		this.setSize(dim);
		this.setLocation(parent.getX() + parent.getWidth() / 2, parent.getY()
				+ (int) ((parent.getHeight() - dim.getHeight()) / 2));
		// For this modal dialog, this call blocks until dispose is called by OK, Cancel or the
		// error path.
		this.setVisible(true);
	}

	private void initTree() throws SQLException {

		Statement statement = null;
		ResultSet rs = null;
		DefaultMutableTreeNode root = null;
		DefaultMutableTreeNode node = null;
		DefaultTreeModel treemodel;

		String sql = " select  nspname , oid from  v_sys_namespace ";
			try {
			statement = con.createStatement();
			rs = statement.executeQuery(sql);
			// 创建根节点，也就是数据库schema
			root = new DefaultMutableTreeNode();
			root.setUserObject(new SchemaObject(UniverLanguage.getString("PolicyTableTree.schema")));
			// Each namespace row becomes a node that may have children. Its name and oid are kept
			// in a Schema_TablesObject for the later table query.
			while (rs.next()) {
				node = new DefaultMutableTreeNode();
				node.setAllowsChildren(true);
				node.setUserObject(new Schema_TablesObject(rs.getString("nspname"), rs
						.getInt("oid")));
				root.add(node);
			}
			rs.close();
			} finally {
				if (rs != null) rs.close();
				if (statement != null) statement.close();
			}
			// With asksAllowsChildren set to true, a node counts as a leaf only when it disallows
			// children. An empty schema node therefore still shows an expand handle, which is what
			// triggers the lazy table load.
			treemodel = new DefaultTreeModel(root, true);
			jTree1 = new JTree(treemodel);
			jTree1.setCellRenderer(new PolicyTreeCellRenderer());
			jTree1.getSelectionModel().setSelectionMode(
					TreeSelectionModel.SINGLE_TREE_SELECTION);
			jTree1.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// Only left-button presses on a row count; getPathForLocation returns null for
					// a press outside any row.
					if (e.getButton() == MouseEvent.BUTTON1) {
						TreePath path = jTree1.getPathForLocation(
								(int) e.getX(), (int) e.getY());
						if (path != null) {
							Object obj = ((DefaultMutableTreeNode) path
									.getLastPathComponent()).getUserObject();
							if (obj instanceof SomeOneTableObject) {
								table_name = obj.toString();
								table_id = ((SomeOneTableObject) obj).getId();
								// Table nodes are only ever added under schema nodes, so the
								// parent path's last node always carries a Schema_TablesObject.
								DefaultMutableTreeNode parent_node = (DefaultMutableTreeNode) path
										.getParentPath().getLastPathComponent();
								Schema_TablesObject parent = (Schema_TablesObject) parent_node
										.getUserObject();
								schema_name = parent.toString();
								schema_id = parent.getId();
								// For schema public and table t1, the field shows "public"."t1".
								jTextField1.setText("\"" + schema_name + "\".\"" + table_name + "\"");
								try {
									fetchColumns();
								} catch (SQLException e1) {
									// fetchColumns clears the list only after its query runs, so
									// it is cleared here. This keeps OK from passing on the
									// previous table's columns.
									columns.clear();
									JOptionPane.showMessageDialog(ReasoningTableTree.this, e1.getLocalizedMessage(),
											UniverLanguage.getString("PolicyTableTree.oscarPolicyManager"),
											JOptionPane.ERROR_MESSAGE);
									
								}
							}
						}
					}
				}

			});

			jTree1.addTreeWillExpandListener(new TreeWillExpandListener() {

				public void treeWillExpand(TreeExpansionEvent e)
						throws ExpandVetoException {
					TreePath path = e.getPath();
					DefaultMutableTreeNode root = (DefaultMutableTreeNode) path
							.getLastPathComponent();
					// The root node (a SchemaObject) and schema nodes already loaded return
					// without touching the database. The tables are therefore queried once per
					// schema.
					if (root.getUserObject() instanceof Schema_TablesObject) {
						if (((Schema_TablesObject) root.getUserObject())
								.hasExpanded()) {
							return;
						}
					} else {
						return;
					}
					// Clears any children before the load so rows are never added twice.
					root.removeAllChildren();
					Schema_TablesObject schema_SetObject = (Schema_TablesObject) ((DefaultMutableTreeNode) path
							.getLastPathComponent()).getUserObject();

					Statement statement = null;
					ResultSet rs = null;
					DefaultMutableTreeNode node = null;

					try {
						// 根据选中的schema_id获得改schema下的所有表
						String sql = " select relname , oid "
								+ " from sys_class "
								+ " where relkind = 'r' and relnamespace = "
								+ schema_SetObject.getId();

						statement = con.createStatement();
						rs = statement.executeQuery(sql);
						while (rs.next()) {
							node = new DefaultMutableTreeNode();
							node.setAllowsChildren(false);
							node.setUserObject(new SomeOneTableObject(rs
									.getString("relname"), rs.getInt("oid")));
							root.add(node);
						}
						
						DefaultTreeModel treemodel = (DefaultTreeModel)((JTree)e.getSource()).getModel();
						// Reloading from this node makes the tree show the newly added children.
						// Marking the schema expanded afterwards means a failed query leaves it
						// unmarked, so the next expansion retries.
						treemodel.reload(root);
						((Schema_TablesObject) root.getUserObject()).expand();

					} catch (SQLException e1) {
						JOptionPane.showMessageDialog(parent, e1
								.getLocalizedMessage(), "oscar策略分析器",
								JOptionPane.ERROR_MESSAGE);
						return;
					} finally {
						try {
							if (rs != null) rs.close();
							if (statement != null) statement.close();
						} catch (SQLException e2) {
						}
					}

				}

				// Collapsing keeps the loaded children, so re-expanding shows them without a new
				// query.
				public void treeWillCollapse(TreeExpansionEvent e)
						throws ExpandVetoException {

				}
			});

			// Expands the root at open so the schema list is visible. The expansion listener
			// ignores the root because its user object is not a Schema_TablesObject.
			jTree1.expandPath(new TreePath(root.getPath()));

	}
	
	/**
	 * Shared by fetchColumns, which refills it, and the OK handler, which hands its contents to
	 * hColcomb.
	 */
	private ArrayList<String> columns = new ArrayList<String>();
	
	/**
	 * Binds the current schema_name and table_name, so the mouse listener must set them first.
	 * Positions of 0 or below are skipped, and the remaining names come back in column order. It
	 * returns the same list object each time, cleared and refilled.
	 */
	private ArrayList<String> fetchColumns() throws SQLException{
		ResultSet rs = null;
		PreparedStatement statement = null;
		try{
			statement = con.prepareStatement(" select COLUMN_NAME, '' from v_sys_columns where TABLE_SCHEM=?"
					+ " and TABLE_NAME=? and ORDINAL_POSITION > 0  order by ORDINAL_POSITION ");
			statement.setString(1, this.schema_name);
			statement.setString(2, this.table_name);
			rs = statement.executeQuery();
			columns.clear();
			while (rs.next()){
				columns.add(rs.getString(1));
			}
		} catch (SQLException e) {
			// Rethrows so the caller can report the error; the finally block still closes the
			// result set and statement.
			throw e;
		} finally {
			if (rs != null) rs.close();
			if (statement != null) statement.close();
		}
		return columns;
	}
}
