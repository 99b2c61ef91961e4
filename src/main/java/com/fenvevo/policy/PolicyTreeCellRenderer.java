/*
 * Renders tree nodes with an icon chosen by each node's user object. The icon path comes from the
 * object's getIcon_path. A null path falls back to the default closed-folder icon, and any other
 * path is loaded as a class resource and cached by path in this renderer instance.
 */
package com.fenvevo.policy;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class PolicyTreeCellRenderer extends DefaultTreeCellRenderer {

    private Hashtable icons = new Hashtable(32) ;
    private Icon get_Icon(String key){
        return (Icon)icons.get(key) ;
    }

    private void set_Icon(String key , Icon icon){
        icons.put(key , icon) ;
    }


    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                  boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {

        // The superclass sets the label text, colours and selection look before the icon is
        // replaced below.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        String icon_path = null ;
        if(value instanceof DefaultMutableTreeNode){
            // 获得节点对应的用户对象
            UserObject object = (UserObject)
                    ((DefaultMutableTreeNode)value).getUserObject() ;
            // Every node's user object must be a UserObject, because any other type fails this
            // cast.
            icon_path = object.getIcon_path() ;

            if(icon_path == null) {
                this.setIcon(getClosedIcon()) ;
            }else{
                Icon tIcon = this.get_Icon(icon_path) ;
                if(tIcon != null){
                    this.setIcon(tIcon) ;
                }else{
                    // getResource resolves the relative path against this class's package. Because
                    // the icon is cached after this, each distinct path is loaded only once per
                    // renderer.
                    tIcon = new ImageIcon(this.getClass().getResource(icon_path)) ;
                    this.setIcon(tIcon) ;
                    set_Icon(icon_path , tIcon) ;
                }
            }
        }
        return this;
    }
}
