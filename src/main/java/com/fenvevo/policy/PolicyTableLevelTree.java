/*
 * Shows a modal dialog with a tree of schemas that lets the user pick one table and hand it back
 * to an AppleTableLevel dialog. The constructor runs jbInit, which builds the tree through
 * initTree from the schema names and oids in v_sys_namespace, lays out the panels and then shows
 * the dialog. Each schema loads its tables from sys_class the first time its node is expanded. A
 * left click on a table node records that table and its parent schema in the four selection fields
 * and shows them in the read-only text field. OK copies those fields and the text into privs,
 * while Cancel only disposes the dialog.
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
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
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

class PolicyTableLevelTree extends JDialog {
  private Connection con = null;
  private AppleTableLevel privs = null;
  private JDialog parent = null;

  /**
   * Selection made by the last left click on a table node; the names stay null and the ids 0 until
   * then, and OK copies them to privs as they are.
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
  JTree jTree1 = null;
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JTextField jTextField1 = new JTextField();
  JPanel jPanel2 = new JPanel();
  JPanel commands = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JButton jb_cancel = new JButton();
  JButton jb_sure = new JButton();

  /**
   * Because jbInit ends by showing this modal dialog, the constructor returns only after the
   * dialog closes; a SQLException while loading schemas is shown in a message box rather than
   * thrown.
   */
  public PolicyTableLevelTree(Connection con ,JDialog parent , AppleTableLevel privs) throws Exception {
    super(parent);
    this.privs = privs;
    this.con = con;
    this.parent = parent;
    jbInit();

  }

  private void jbInit () throws Exception{

    this.getContentPane().setLayout(borderLayout1);
    jPanel3.setLayout(borderLayout3);
    jPanel1.setLayout(borderLayout2);
    jPanel1.setBackground(new Color(244, 244, 244));
    jTextField1.setBackground(Color.white);
    jTextField1.setFont(new java.awt.Font("Dialog", 0, 13));
    jTextField1.setMinimumSize(new Dimension(144, 25));
    jTextField1.setPreferredSize(new Dimension(144, 25));
    jTextField1.setText("");
    // Read-only because it only echoes the table picked in the tree, in the form "schema"."table".
    jTextField1.setEditable(false);
    jPanel2.setLayout(gridBagLayout1);
    jPanel2.setBackground(new Color(244, 244, 244));
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    jb_sure.setFont(new java.awt.Font("Dialog", 0, 13));
    Dimension btnsize = new Dimension(70, 25);

    this.getContentPane().add(jPanel3, BorderLayout.CENTER);
    jPanel3.add(jPanel1, BorderLayout.CENTER);
    // initTree must run before the scroll pane is built, since jTree1 stays null until it returns.
    try{
      initTree();
    }catch (SQLException er){
      JOptionPane.showMessageDialog(parent , er.getLocalizedMessage() , UniverLanguage.getString("PolicyTableTree.oscarPolicyManager"),JOptionPane.ERROR_MESSAGE);
      // Returning here skips the layout and setVisible, so a failed schema query never shows an
      // empty dialog.
      dispose();
      return;
   }
 
    jPanel1.add(new JScrollPane(jTree1), BorderLayout.CENTER);
    jPanel3.add(jPanel2, BorderLayout.EAST);
    jPanel2.add(jTextField1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    this.getContentPane().add(commands, BorderLayout.SOUTH);
    jb_sure.setMaximumSize(btnsize);
    jb_sure.setMinimumSize(btnsize);
    jb_sure.setPreferredSize(btnsize);
    jb_sure.setText(UniverLanguage.getString("PolicyTableTree.ok"));

    jb_sure.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Writes straight into the caller's fields; if no table was clicked, privs receives an
        // empty text, null names and ids of 0.
        privs.jTextField1.setText(jTextField1.getText());
        privs.schema_name = schema_name;
        privs.schema_id = schema_id;
        privs.table_name = table_name;
        privs.table_id = table_id;
        dispose();
      }
    });
    jb_cancel.setFont(new java.awt.Font("Dialog", 0, 13));
    jb_cancel.setMaximumSize(btnsize);
    jb_cancel.setMinimumSize(btnsize);
    jb_cancel.setPreferredSize(btnsize);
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
    this.setModal(true);
    // Height is 80% of the parent's, for example 400 for a 500-pixel parent, which the next lines
    // use for centering.
    Dimension size = new Dimension(350, (int) (this.parent.getHeight() * 0.8));
    this.setSize(size);
    // The left edge sits at the parent's horizontal middle, and the top is offset by half the
    // spare height, e.g. (500 - 400) / 2 = 50, so the dialog is centred vertically on the parent.
    this.setLocation(this.parent.getX() + this.parent.getWidth() / 2, this.parent.getY() + (int) ((this.parent.getHeight() - size.getHeight()) / 2));
    // Called last because setVisible on a modal dialog blocks until it is disposed.
    this.setVisible(true);
  }

  private void initTree () throws SQLException {
    Statement st = con.createStatement();

    ResultSet rs = null;
    DefaultMutableTreeNode root = new DefaultMutableTreeNode();

    // The root holds a SchemaObject, not a Schema_TablesObject, so treeWillExpand runs no query
    // when the root itself expands.
    root.setUserObject(new SchemaObject(UniverLanguage.getString("PolicyTableTree.schema")));
    DefaultMutableTreeNode obj = null;
    TreePath rootpath = null;

    try {
      rs = st.executeQuery(" select  nspname , oid from  v_sys_namespace ");
      while (rs.next()) {
        obj = new DefaultMutableTreeNode();
        // Together with the model flag set below, this makes an empty schema node show as
        // expandable, so the user can open it and trigger the table load.
        obj.setAllowsChildren(true);
        obj.setUserObject(new Schema_TablesObject(rs.getString("nspname"), rs.getInt("oid")));
        root.add(obj);
      }
    } finally {
      try {
        if (rs != null) rs.close();
      } finally {
        // The nested finally closes the statement even if closing the result set throws.
        st.close();
      }
    }
    // The true flag makes the tree judge leaves by getAllowsChildren instead of by child count,
    // which lets unloaded schema nodes appear openable.
    TreeModel tm = new DefaultTreeModel(root, true);
    jTree1 = new JTree(tm);
    jTree1.setCellRenderer(new PolicyTreeCellRenderer());
    jTree1.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    jTree1.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        switch (e.getButton()) {
          case MouseEvent.BUTTON1: {
            // getPathForLocation returns null when the click misses every row, and such clicks are
            // ignored.
            TreePath path = jTree1.getPathForLocation(e.getX(), e.getY());
            if (path != null) {
              Object obj = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
              // Clicks on the root or on a schema node leave the current selection unchanged.
              if (!(obj instanceof SomeOneTableObject))
                return;
              else {
                table_name = obj.toString();
                table_id = ((SomeOneTableObject) obj).getId();
                // The parent of a table node is always a schema node, because treeWillExpand adds
                // tables only under Schema_TablesObject nodes, so the cast below holds.
                obj = ((DefaultMutableTreeNode) path.getParentPath().getLastPathComponent()).getUserObject();
                schema_name = obj.toString();
                schema_id = ((Schema_TablesObject) obj).getId();
                jTextField1.setText("\"" + schema_name + "\".\"" + table_name + "\"");
              }
            }
          }
        }
      }
    });

    jTree1.addTreeWillExpandListener(new TreeWillExpandListener() {
       public void treeWillCollapse(TreeExpansionEvent e) throws ExpandVetoException {
        }

        // Tables of a schema are loaded the first time its node is expanded
        public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
          TreePath path = e.getPath();

          DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

          if (node.getUserObject() instanceof Schema_TablesObject) {
            // The flag is set by expand() only after a successful load, so a schema whose query
            // failed is queried again on its next expansion.
            if (((Schema_TablesObject) ((DefaultMutableTreeNode) node).getUserObject()).hasExpanded())
              return;
            else {             
              // Clears the node before refilling it, so a retried load cannot leave duplicate
              // table nodes.
              node.removeAllChildren();
              Schema_TablesObject obj = (Schema_TablesObject) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
              Statement statement = null;
              ResultSet rs = null;
              try {
                statement = con.createStatement();
                // Lists only the sys_class rows with relkind 'r' whose relnamespace equals the
                // expanded schema's oid.
                rs = statement.executeQuery(" select relname , oid  from sys_class  where relkind = 'r' and relnamespace = " + obj.getId());
                DefaultMutableTreeNode table = null;

                while (rs.next()) {
                  table = new DefaultMutableTreeNode();
                  // Tables are leaves, so they never show an expand handle.
                  table.setAllowsChildren(false);
                  table.setUserObject(new SomeOneTableObject(rs.getString("relname"), rs.getInt("oid")));
                  node.add(table);
                }

                ((DefaultTreeModel) ((JTree) e.getSource()).getModel()).reload(node);
                ((Schema_TablesObject) node.getUserObject()).expand();
              } catch (SQLException er) {
                // On failure the node stays empty and its flag stays unset, so expanding again
                // retries the query.
                JOptionPane.showMessageDialog(parent , er.getLocalizedMessage() , "oscar策略分析器" ,JOptionPane.ERROR_MESSAGE);
               return;
              } finally {
                // Separate try blocks let the statement close even if closing the result set
                // fails; close errors are dropped.
                try {
                  if (rs != null) rs.close();
                } catch (SQLException ignore) {
                }
                try {
                  if (statement != null) statement.close();
                } catch (SQLException ignore) {
                }
              }
           }
        }
      }
    });
    // Expanding the root at start shows the schema list at once without loading any tables.
    jTree1.expandPath(new TreePath(root.getPath()));
  }

}
