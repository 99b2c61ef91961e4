/*
 * Shows a modal picker in which the user chooses one table, grouped by schema, and hands the
 * choice back to an AppleTable. initTree loads every schema from the connection as an expandable
 * node. A will-expand listener fetches a schema's ordinary tables the first time that schema is
 * opened. A mouse handler records the table that was clicked, together with its parent schema, in
 * the selection fields and in the read-only text field. OK copies those fields into the AppleTable
 * and closes the dialog, and Cancel closes it without touching them.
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
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The dialog is owned by the parent dialog and only writes back into the AppleTable it was given.
 */
class PolicyTableTree extends JDialog {
    private Connection con = null;
    private AppleTable privs = null;
    private JDialog parent = null;
    /**
     * These selection fields are written only by the tree's press handler and are read by OK.
     * Until a table has been clicked, both names stay null and both ids stay 0.
     */
    private String schema_name = null ;
    private int schema_id ;
    private String table_name = null ;
    private int table_id ;

    /**
     * Construct the dialog
     */
    public PolicyTableTree(Connection con ,JDialog parent , AppleTable privs) throws Exception{
        super(parent);
        this.privs = privs;
        this.con = con ;
        this.parent = parent ;
        // jbInit ends with setVisible(true) on a modal dialog, so the constructor returns only
        // after the dialog closes. The caller can therefore read privs as soon as construction
        // finishes.
        jbInit();
    }

    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel3 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JTree jTree1 = null ;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JTextField jTextField1 = new JTextField();
    JPanel jPanel2 = new JPanel();
    JPanel commands = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JButton jb_cancel = new JButton();
    JButton jb_sure = new JButton();
    /**
     * Component initialization
     */
    private void jbInit() throws Exception  {

        this.getContentPane().setLayout( borderLayout1 );
        jPanel3.setLayout( borderLayout3 );
        jPanel1.setLayout( borderLayout2 );
        jPanel1.setBackground(new Color(244,244,244));
        jTextField1.setBackground(Color.white);
        jTextField1.setFont(new java.awt.Font("Dialog", 0, 13));
        jTextField1.setMinimumSize(new Dimension( 144, 25));
        jTextField1.setPreferredSize(new Dimension( 144, 25));
        jTextField1.setText( "" );
        jTextField1.setEditable(false);
        jPanel2.setLayout( gridBagLayout1 );
        jPanel2.setBackground(new Color(244,244,244));
        // The value 2 is FlowLayout.RIGHT, so OK and Cancel sit at the right edge of the button
        // bar.
        flowLayout1.setAlignment( 2 );
        jb_sure.setFont(new java.awt.Font("Dialog", 0, 13));



        Dimension button_size = new Dimension(70 ,25);
        this.getContentPane().add( jPanel3, BorderLayout.CENTER );
        jPanel3.add( jPanel1, BorderLayout.CENTER );



        try{

            // initTree must run before the scroll pane is built below, because it is what creates
            // jTree1. On a database error the dialog is disposed before it is ever shown, and
            // privs is left unchanged.
            this.initTree() ;

        }catch( SQLException e){
            JOptionPane.showMessageDialog(parent ,
                    e.getLocalizedMessage(),
                    UniverLanguage.getString("PolicyTableTree.oscarPolicyManager"),
                    JOptionPane.ERROR_MESSAGE);


            this.dispose() ;

            return ;
        }
        jPanel1.add( new JScrollPane(jTree1), BorderLayout.CENTER );
        jPanel3.add( jPanel2, BorderLayout.EAST );
        jPanel2.add( jTextField1, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ));
        this.getContentPane().add( commands, BorderLayout.SOUTH );
        jb_sure.setMaximumSize(button_size);
        jb_sure.setMinimumSize(button_size);
        jb_sure.setPreferredSize(button_size);
        jb_sure.setText( UniverLanguage.getString("PolicyTableTree.ok") );
        // This copies the current selection as it stands. If no table was picked, it writes an
        // empty text, null names and zero ids.
        jb_sure.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(ActionEvent e) {
            privs.jTextField1.setText( jTextField1.getText() );
            privs.schema_name = schema_name ;
            privs.schema_id = schema_id ;

            privs.table_name = table_name ;
            privs.table_id = table_id ;

            PolicyTableTree.this.dispose() ;
        }
        });
        jb_cancel.setFont(new java.awt.Font("Dialog", 0, 13));
        jb_cancel.setMaximumSize(button_size);
        jb_cancel.setMinimumSize(button_size);
        jb_cancel.setPreferredSize(button_size);
        jb_cancel.setText( UniverLanguage.getString("PolicyTableTree.cancel") );
        jb_cancel.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(ActionEvent e) {

            PolicyTableTree.this.dispose() ;
        }
        });
        commands.setLayout( flowLayout1 );
        commands.setBackground(new Color(244,244,244));
        commands.add( jb_sure, null );
        commands.add( jb_cancel, null );
        this.setModal(true);



        // The dialog is 350 wide and 80% of the parent's height, with its left edge at the
        // parent's horizontal centre and its height centred on the parent. For a parent at
        // (100,50) of size 800x600, the result is 350x480 at (500,110).
        Dimension set_window_size_dim = new Dimension(
                350,
                (int)(parent.getHeight()*0.8)) ;
        this.setSize(
                set_window_size_dim) ;
        this.setLocation(
                parent.getX()+parent.getWidth()/2,
                parent.getY()+ (int)((parent.getHeight()-set_window_size_dim.getHeight())/2.0)
        );
        // This call blocks until OK or Cancel disposes the dialog.
        this.setVisible(true);
    }

    /**
     * Builds jTree1 with one expandable node per schema and attaches the selection and
     * lazy-loading listeners. The caller must handle the SQLException.
     */
    private void initTree() throws SQLException{
        // 从服务器请求数据
        Statement stmt = con.createStatement() ;
        try{
        // Each row becomes one schema node carrying the schema name and its oid. The oid is later
        // used as the relnamespace filter.
        String sql = " select  nspname , oid from  v_sys_namespace " ;
        ResultSet rs = stmt.executeQuery(sql) ;
        // 设置根节点
        DefaultMutableTreeNode root = new DefaultMutableTreeNode() ;
        root.setUserObject( new SchemaObject(UniverLanguage.getString("PolicyTableTree.schema"))) ;
        DefaultMutableTreeNode fatherNode = null ;
        DefaultMutableTreeNode leafNode = null ;
        // 循环所有数据建立节点
        while(rs.next()){
            // 建立节点
            fatherNode = new DefaultMutableTreeNode() ;
            // With the asksAllowsChildren model created below, this makes an empty schema node
            // still show an expand handle. That handle is what triggers the lazy table load.
            fatherNode.setAllowsChildren(true);
            // 设置用户对象
            fatherNode.setUserObject(
                    new Schema_TablesObject(rs.getString("nspname") , rs.getInt("oid")
                    )) ;
            root.add(fatherNode) ;
        }
        rs.close() ;
        // Passing true makes the tree decide leaf status from getAllowsChildren rather than from
        // the child count.
        DefaultTreeModel dtm = new DefaultTreeModel(root ,true) ;
        // 根据model建立树
        jTree1 = new JTree(dtm) ;
        jTree1.setCellRenderer(new PolicyTreeCellRenderer());
        // 只可以选中一个对象
        jTree1.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION) ;
        jTree1.addMouseListener(new MouseAdapter(){
            public void mousePressed(MouseEvent e){
                // 鼠标左键
                if( e.getButton() == MouseEvent.BUTTON1){
                    // 找到事件处理点对应的path
                    TreePath path = jTree1.getPathForLocation(e.getX() , e.getY()) ;
                    if(path != null){
                        // 找到对应的TreeNode
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
                        // 找到对应的用户表
                        Object o = node.getUserObject() ;

                        // Presses on the root or on schema nodes leave the current selection as it
                        // was.
                        if(!(o instanceof SomeOneTableObject) ) return ;
                        // 更新表和id
                        table_name =  o.toString() ;
                        table_id = ((SomeOneTableObject)o).getId() ;

                        // 找到父节点
                        DefaultMutableTreeNode father_node = (DefaultMutableTreeNode)path.getParentPath().getLastPathComponent() ;

                        Schema_TablesObject to = (Schema_TablesObject)father_node.getUserObject() ;
                        schema_name = to.toString() ;
                        schema_id = to.getId() ;


                        // The field shows both parts in double quotes; for schema s1 and table t1
                        // it reads "s1"."t1".
                        jTextField1.setText(
                                "\""+ schema_name + "\".\"" + table_name +"\""   );


                    }
                }
            }
        });
        jTree1.addTreeWillExpandListener( new TreeWillExpandListener(){

            public void treeWillExpand(TreeExpansionEvent event) throws javax.swing.tree.ExpandVetoException{

                TreePath tp = event.getPath() ;

                DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) tp.getLastPathComponent() ;

                // The root carries a SchemaObject rather than a Schema_TablesObject, so expanding
                // the root falls through to the else branch and loads nothing.
                if(currentNode.getUserObject() instanceof Schema_TablesObject){

                    // 如果已经拓展就不再进入
                    if(((Schema_TablesObject)currentNode.getUserObject()).hasExpanded()) return  ;
                    // This clears any rows left over from an earlier attempt that failed partway,
                    // so a retry does not duplicate children.
                    currentNode.removeAllChildren() ;

                    // 得到树被选中的路径信息
                    DefaultMutableTreeNode root = null ;
                    // 最后一个节点
                    root = (DefaultMutableTreeNode)tp.getLastPathComponent() ;
                    // 看最后一个选中是哪个模式
                    Schema_TablesObject schema_object = (Schema_TablesObject)(root.getUserObject()) ;

                    // 从服务器请求数据
                    Statement stmt = null ;
                    ResultSet rs = null ;

                    try{
                        stmt = con.createStatement() ;
                        // The query keeps only rows whose relkind is 'r' in this schema. For a
                        // schema id of 11, the filter is relnamespace = 11.
                        String sql = " select relname , oid  from sys_class " +
                                " where relkind = 'r' and relnamespace = " +  schema_object.getId()  ;

                        rs = stmt.executeQuery(sql) ;

                        DefaultMutableTreeNode child = null ;

                        while(rs.next()){

                            child = new DefaultMutableTreeNode() ;
                            // 表节点无子对象
                            child.setAllowsChildren(false) ;
                            // 设置表用户对象
                            child.setUserObject(
                                    new SomeOneTableObject(rs.getString("relname") ,rs.getInt("oid"))) ;
                            // 加入树
                            currentNode.add(child) ;
                        }

                        // 重新载入
                        DefaultTreeModel ddd = (DefaultTreeModel)((JTree)event.getSource()).getModel() ;
                        // The nodes were added directly to the node rather than through the model,
                        // so reload is needed for the tree to see them. Only after that is the
                        // schema marked as loaded, so later expansions skip the query.
                        ddd.reload(currentNode) ;

                        ((Schema_TablesObject)currentNode.getUserObject()).expand() ;

                    } catch(SQLException e){
                        JOptionPane.showMessageDialog(
                                PolicyTableTree.this.parent ,
                                e.getLocalizedMessage(),
                                "oscar策略分析器",
                                JOptionPane.ERROR_MESSAGE);

                        // The expanded flag stays unset here, so the next attempt to expand the
                        // schema runs the query again.
                        return ;
                    } finally {
                        // The statement is closed on both paths, and any error while closing it is
                        // ignored.
                        if(stmt != null) try{ stmt.close() ; }catch(SQLException e){}
                    }
                }else return ;
            }

            @Override
            public void treeWillCollapse(TreeExpansionEvent arg0) throws ExpandVetoException {
            }
        });
        // Opening the root at start shows the list of schemas straight away, while each schema's
        // tables still wait for their own expansion.
        jTree1.expandPath(new TreePath(root.getPath())) ;
        }finally{
            // The statement is closed whether or not building the tree succeeded. The expansion
            // listener opens and closes its own statements.
            stmt.close() ;
        }
    }
}
