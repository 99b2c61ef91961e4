/*
 * Holds the connection, the parent object, the tree and the current tree path for a work panel,
 * and exposes them through getters. Only the tree path can be replaced after construction.
 */
package com.fenvevo.policy;

import java.sql.Connection;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class PolicyWorkPanel extends JPanel {
    // panel的父窗口
    private Object parent ;
    // panel引用的树
    private JTree tree = null ;
    // 当前的TreePath
    private TreePath tp = null ;
    // 针对树的数据库连接
    private Connection con = null ;
    // 构造函数
    public PolicyWorkPanel(Connection con ,Object parent ,JTree tree , TreePath tp){
        this.con = con ;
        this.parent = parent ;
        this.tree = tree ;
        this.tp = tp ;
    }
    public JTree getTree(){
        return tree ;
    }

    public Connection getConnection(){
        return con ;
    }

    public TreePath getTreePath(){
        return tp ;
    }

    public void setTreePath(TreePath tp){
        this.tp = tp ;
    }

    public Object parent(){
        return parent ;
    }
}
