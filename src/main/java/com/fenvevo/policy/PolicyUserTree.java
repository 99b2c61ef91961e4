/*
 * Shows a modal picker listing every database user as a flat tree and hands the chosen name and id
 * back to a GrantPrivs. initTree reads the users into leaf nodes under a single root. Left-button
 * presses on a user record the name in the read-only text field and the id in the id field. OK
 * copies both into the GrantPrivs and closes the dialog, and Cancel closes it without changes.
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
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class PolicyUserTree extends JDialog  {
    private Connection con = null;
    private GrantPrivs privs = null;
    private JDialog parent = null;

    /**
     * This field is the sysid of the last user clicked. It stays 0 until a user node is pressed.
     */
    private int id ;

    /**
     * Construct the dialog
     */
    public PolicyUserTree(Connection con , JDialog parent , GrantPrivs privs ) throws Exception{
        super(parent);
        this.privs = privs;
        this.con = con ;
        this.parent = parent ;
        // jbInit shows the modal dialog, so this constructor returns only after the dialog has
        // been closed.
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
        // The value 2 is FlowLayout.RIGHT, which right-aligns the OK and Cancel buttons.
        flowLayout1.setAlignment( 2 );
        jb_sure.setFont(new java.awt.Font("Dialog", 0, 13));



        Dimension button_size = new Dimension(70 ,25);
        this.getContentPane().add( jPanel3, BorderLayout.CENTER );
        jPanel3.add( jPanel1, BorderLayout.CENTER );



        try{

            // initTree creates jTree1 and must run before the scroll pane is built. If it fails,
            // the dialog is disposed unseen and privs keeps its old values.
            this.initTree() ;

        }catch( SQLException e){
            JOptionPane.showMessageDialog(parent ,
                    e.getLocalizedMessage(),
                    UniverLanguage.getString("PolicyUserTree.oscarPolicyManager"),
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
        jb_sure.setText( UniverLanguage.getString("PolicyUserTree.ok") );
        // If no user was clicked, OK writes an empty text and a user_id of 0.
        jb_sure.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(ActionEvent e) {
            privs.jTextField1.setText(jTextField1.getText()) ;
            privs.user_id = PolicyUserTree.this.id ;

            PolicyUserTree.this.dispose() ;
        }
        });
        jb_cancel.setFont(new java.awt.Font("Dialog", 0, 13));
        jb_cancel.setMaximumSize(button_size);
        jb_cancel.setMinimumSize(button_size);
        jb_cancel.setPreferredSize(button_size);
        jb_cancel.setText( UniverLanguage.getString("PolicyUserTree.cancel") );
        jb_cancel.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(ActionEvent e) {

            PolicyUserTree.this.dispose() ;
        }
        });
        commands.setLayout( flowLayout1 );
        commands.setBackground(new Color(244,244,244));
        commands.add( jb_sure, null );
        commands.add( jb_cancel, null );
        this.setModal(true);



        // The dialog is 350 wide and 0.8 of the parent's height, with its left edge at the
        // parent's middle and its height centred. A parent at (0,0) of size 600x500 gives 350x400
        // at (300,50).
        Dimension set_window_size_dim = new Dimension(
                350,
                (int)(parent.getHeight()*0.8)) ;
        this.setSize(
                set_window_size_dim) ;
        this.setLocation(
                parent.getX()+parent.getWidth()/2,
                parent.getY()+ (int)((parent.getHeight()-set_window_size_dim.getHeight())/2.0)
        );
        this.setVisible(true);
    }

    private void initTree() throws SQLException{
        // 从服务器请求数据
        Statement stmt = con.createStatement() ;
        try {
        // Each returned row becomes one leaf holding the user name and usesysid.
        String sql = " select usename , usesysid from INFO_SCHEM.V_SYS_user " ;
        ResultSet rs = stmt.executeQuery(sql) ;
        // 设置根节点
        DefaultMutableTreeNode root = new DefaultMutableTreeNode() ;
        root.setUserObject( new PersonsObject(UniverLanguage.getString("PolicyUserTree.user"))) ;
        DefaultMutableTreeNode leafNode = null ;
        // 循环所有数据建立节点
        while(rs.next()){
            // 建立节点
            leafNode = new DefaultMutableTreeNode() ;
            // 设置用户对象
            leafNode.setUserObject(
                    new PersonObject(rs.getString("usename") , rs.getInt("usesysid")
                    )) ;
            root.add(leafNode) ;
        }
        // This model does not ask nodes whether they allow children, so each user node, having no
        // children, is drawn as a leaf.
        DefaultTreeModel dtm = new DefaultTreeModel(root) ;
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
                        // 找到对应的用户对象

                        Object o = node.getUserObject() ;
                        // Presses on the root are ignored, and the previous name and id are kept.
                        if (!(o instanceof PersonObject)) return ;

                        String s =  o.toString() ;
                        jTextField1.setText(s) ;
                        // This reads the same user object as o, so the id always matches the name
                        // just shown.
                        id = ((PersonObject)((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject()).getId() ;



                    }
                }
            }
        });
        // This second handler also runs on each left press. It sets the same text but does not
        // touch the id.
        jTree1.addMouseListener(new MouseAdapter(){
            public void mousePressed(MouseEvent e){
                // 鼠标左键
                if( e.getButton() == MouseEvent.BUTTON1){
                    // 找到事件处理点对应的path
                    TreePath path = jTree1.getPathForLocation(e.getX() , e.getY()) ;
                    if(path != null){
                        // 找到对应的TreeNode
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
                        // 找到对应的用户对象
                        Object o = node.getUserObject() ;
                        if (!(o instanceof PersonObject)) return ;

                        String s =  o.toString() ;
                        jTextField1.setText(s) ;


                    }
                }
            }
        });
        // The ResultSet is closed here once every row has been copied into nodes; the statement is always closed.
        jTree1.expandPath(new TreePath(root.getPath())) ;
        rs.close() ;
        } finally {
            // The statement is closed even when reading the users throws.
            stmt.close() ;
        }
    }
}
