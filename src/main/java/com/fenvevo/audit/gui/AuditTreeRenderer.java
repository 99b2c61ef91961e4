/*
 * Draws each node of the audit tree with an icon chosen by the integer type of the Node stored in
 * it. On each render call the standard Swing renderer first sets the text, colours and a default
 * icon, and then the small type predicates below pick a classpath image that replaces that icon.
 * Types 0 to 12 and 14 to 18 each have their own image. Any other type gets the host image while
 * collapsed and keeps the default icon while expanded.
 */
package com.fenvevo.audit.gui;

import com.fenvevo.audit.node.Node;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * One instance paints every cell, so the icon has to be set again on each call; the branch that
 * leaves the default icon relies on the super call having just reset it.
 */
public class AuditTreeRenderer extends DefaultTreeCellRenderer {
    //树图标渲染器
    @Override
    public Component getTreeCellRendererComponent(JTree tree,
       Object value,
       boolean sel,
       boolean expanded,
       boolean leaf,
       int row,
       boolean hasFocus) {
        // Must run first, because it sets the label text, selection colours and the leaf, open or
        // closed icon, and the branches below then overwrite that icon.
        super.getTreeCellRendererComponent(tree, value, sel,expanded, leaf, row,hasFocus);
        // Every tree value must be a DefaultMutableTreeNode holding a Node; any other value throws
        // ClassCastException, and a node with no user object throws NullPointerException at
        // getNodeType.
        DefaultMutableTreeNode e = (DefaultMutableTreeNode)value;
        Node node = (Node) e.getUserObject();
        int nodeType =  node.getNodeType();
        // The type codes tested here are all distinct, so at most one branch matches and the order
        // of the tests does not change the result. A leading slash resolves the image path from
        // the classpath root. If an image is missing, getResource returns null and the ImageIcon
        // constructor throws, so every listed image must be on the classpath. A new icon is loaded
        // on each call.
        if (isHost(nodeType)) {
            setIcon(new ImageIcon(this.getClass().getResource("/images/aud_host.gif")));
        } else if (isPrivAud(nodeType)) {
            setIcon(new ImageIcon(this.getClass().getResource("/images/aud_priv.jpg")));
        } else if (isStmtAud(nodeType)) {
            setIcon(new ImageIcon(this.getClass().getResource("/images/aud_stmt.jpg")));
        } else if (isUserAud(nodeType)) {
            setIcon(new ImageIcon(this.getClass().getResource("/images/aud_users.jpg")));
        } else if (isUser(nodeType)) {
            setIcon(new ImageIcon(this.getClass().getResource("/images/aud_user.jpg")));
        } else if (isObjAud(nodeType)) {
            setIcon(new ImageIcon(this.getClass().getResource("/images/aud_obj.jpg")));
        } else if (isDB(nodeType)) {
            setIcon(new ImageIcon(this.getClass().getResource("/images/aud_db.jpg")));
        } else if (isTableTip(nodeType)) {
            setIcon(new ImageIcon(this.getClass().getResource("/images/aud_table_tip.jpg")));
        } else if (isTable(nodeType)) {
            setIcon(new ImageIcon(this.getClass().getResource("/images/aud_table.jpg")));
        } else if (isViewTip(nodeType)) {
            setIcon(new ImageIcon(this.getClass().getResource("/images/aud_view_tip.jpg")));
        } else if (isView(nodeType)) {
            setIcon(new ImageIcon(this.getClass().getResource("/images/aud_view.jpg")));
        } else if (isSeqTip(nodeType)) {
            setIcon(new ImageIcon(this.getClass().getResource("/images/aud_seq_tip.jpg")));
        } else if (isSeq(nodeType)) {
            setIcon(new ImageIcon(this.getClass().getResource("/images/aud_seq.jpg")));
        } else if (isMACAud(nodeType)) {
            setIcon(new ImageIcon(this.getClass().getResource("/images/aud_macs.jpg")));
        } else if (isMAC(nodeType)) {
            setIcon(new ImageIcon(this.getClass().getResource("/images/aud_mac.jpg")));
        } else if (isLoginAud(nodeType)) {
            setIcon(new ImageIcon(this.getClass().getResource("/images/aud_logins.jpg")));
        } else if (isLogin(nodeType)) {
            setIcon(new ImageIcon(this.getClass().getResource("/images/aud_login.jpg")));
        }  else if (isDefault(nodeType)) {
            setIcon(new ImageIcon(this.getClass().getResource("/images/aud_default.gif")));
        } else if (!expanded) {
            setIcon(new ImageIcon(this.getClass().getResource("/images/aud_host.gif")));
        }
        return this;
    }

    /**
     * The predicates are protected, so a subclass can override one to map a different code to an
     * icon; the codes used run from 0 to 18, with 13 unused.
     */
    protected boolean isHost(int nodeType) {
        return (nodeType == 0);
    }

    protected boolean isPrivAud(int nodeType) {
        return (nodeType == 1);
    }

    protected boolean isStmtAud(int nodeType) {
        return (nodeType == 2);
    }

    protected boolean isUserAud(int nodeType) {
        return (nodeType == 3);
    }

    protected boolean isUser(int nodeType) {
        return (nodeType == 4);
    }

    protected boolean isObjAud(int nodeType) {
        return (nodeType == 5);
    }

    protected boolean isDB(int nodeType) {
        return (nodeType == 6);
    }

    protected boolean isTableTip(int nodeType) {
        return (nodeType == 7);
    }

    protected boolean isTable(int nodeType) {
        return (nodeType == 8);
    }

    protected boolean isViewTip(int nodeType) {
        return (nodeType == 9);
    }
    protected boolean isView(int nodeType) {
        return (nodeType == 10);
    }
    protected boolean isSeqTip(int nodeType) {
        return (nodeType == 11);
    }
    protected boolean isSeq(int nodeType) {
        return (nodeType == 12);
    }
    protected boolean isDefault(int nodeType) {
        return (nodeType == 14);
    }
    protected boolean isMACAud(int nodeType) {
        return (nodeType == 15);
    }
    protected boolean isMAC(int nodeType) {
        return (nodeType == 16);
    }
    protected boolean isLoginAud(int nodeType) {
        return (nodeType == 17);
    }
    protected boolean isLogin(int nodeType) {
        return (nodeType == 18);
    }


}
