/*
 * Mouse handler for the policy tree. Every press, release and click is checked for the platform's
 * popup trigger, which builds a context menu with one action chosen by the clicked node's user
 * object, plus refresh. A left-button press on a node first disables the new and delete toolbar
 * buttons and stores the tree and path in PolicyAgent properties. It then re-enables the buttons
 * by node type and passes either the tree and path or just the user object to
 * PolicyAgent.dealLeftButton.
 */
package com.fenvevo.policy;

import com.fenvevo.policy.newaccesscontrol.ApplyPolicyObject;
import com.fenvevo.policy.newaccesscontrol.ApplyToColumnObject;
import com.fenvevo.policy.newaccesscontrol.ApplyToTableObject;
import com.fenvevo.policy.newaccesscontrol.ColumnPolicy;
import com.fenvevo.policy.newaccesscontrol.RowPolicy;
import com.fenvevo.policy.newaccesscontrol.TablePolicy;
import com.fenvevo.policy.reasoning.ReasoningObject;
import com.fenvevo.policy.reasoning.ReasoningTableObject;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class TreeMouseListener implements MouseListener {
  public void mouseClicked(MouseEvent e){
    showPopup(e);
  }

  private void disableToolButton() {
    ((JButton)PolicyAgent.getProperty("toolbutton_new")).setEnabled(false);
    ((JButton)PolicyAgent.getProperty("toolbutton_del")).setEnabled(false);
  }

  /**
   * New is enabled only for the six types in the first test and delete only for the six in the
   * second; a null object matches neither, so both stay off. For example a SomeOneTableObject
   * turns new off and delete on.
   */
  private void enableToolButton(Object o) {
    boolean news = (!(o instanceof PolicyObject) && !(o instanceof PersonsObject) &&
                    !(o instanceof SchemaObject) && !(o instanceof TableObject) &&
                    !(o instanceof ColumnObject) && !(o instanceof ColumnLevelObject)) ? false : true;
    boolean dels = (!(o instanceof SomeOnePolicyObject) && !(o instanceof PersonObject) &&
                    !(o instanceof SomeOneSchemaObject) && !(o instanceof SomeOneTableObject) &&
                    !(o instanceof SomeOneColumnObject) && !(o instanceof SomeOneColumnLevelObject)) ? false : true;
    ((JButton)PolicyAgent.getProperty("toolbutton_new")).setEnabled(news);
    ((JButton)PolicyAgent.getProperty("toolbutton_del")).setEnabled(dels);
  }

  private void store(String name, Object value) {
    PolicyAgent.setProperty(name, value);
  }

  /**
   * The popup check runs first, and button 1 is the primary button. Clicking empty space gives a
   * null path and leaves the buttons and stored properties unchanged.
   */
  public void mousePressed(MouseEvent e){
    showPopup(e);
    if(e.getButton() == 1){
      Object o = e.getSource();
      if(o instanceof JTree){
        JTree tree = (JTree)o;
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if(path != null){
          // Buttons are switched off first so they stay off when the node is not a
          // DefaultMutableTreeNode.
          disableToolButton();
          store("tree", tree);
          store("treepath", path);
          Object component = path.getLastPathComponent();
          if(component instanceof DefaultMutableTreeNode){
            Object userObject = ((DefaultMutableTreeNode)component).getUserObject();
            enableToolButton(userObject);
            // these nodes need their position in the tree to be handled
            if(userObject instanceof LevelObject ||
              userObject instanceof CompartmentObject ||
              userObject instanceof LabelObject ||
              userObject instanceof PersonObject ||
              userObject instanceof SomeOneSchemaObject ||
              userObject instanceof SomeOneTableObject ||
              userObject instanceof SomeOneColumnObject ||
              userObject instanceof SomeOneColumnLevelObject ||
              userObject instanceof SomeOneTableLevelObject||
              userObject instanceof ServerObject ||
              userObject instanceof ApplyToTableObject||
              userObject instanceof ApplyToColumnObject||
              userObject instanceof RowPolicy ||
              userObject instanceof TablePolicy ||
              userObject instanceof ReasoningTableObject)
              dealLeftButton(tree, path);
            else dealLeftButton(userObject);
          }
        }
      }
    }
  }

  public void mouseReleased(MouseEvent e){
	showPopup(e);   
  }

  /**
   * Enter and exit need no handling but are required by MouseListener.
   */
  public void mouseEntered(MouseEvent e){
  }

  public void mouseExited(MouseEvent e){
  }

  /**
   * Which event reports the popup trigger differs by platform, so this is called from press,
   * release and click; nothing happens when the point is not on a node.
   */
  private void showPopup(MouseEvent e){
    if(e.isPopupTrigger()){
      Object o = e.getSource();
      if(o instanceof JTree){
        JTree tree = (JTree)o;
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if(path != null){
          Object component = path.getLastPathComponent();
          if(component instanceof DefaultMutableTreeNode){
            createPopup(tree, path, ((DefaultMutableTreeNode)component).getUserObject(), e.getPoint());
          }
        }
      }
    }
  }

  private void createPopup(JTree tree, TreePath path, Object o, Point point){
    // A fresh menu is built for each trigger, tied to the clicked tree and path.
    PolicyPopupMenu ppm = new PolicyPopupMenu(tree, path);
    // Tests run in order and only the first matching type enables its action, so a type matched
    // earlier shadows any subtype listed later; unlisted types get only refresh.
    if(o instanceof PolicyObject){
      ppm.setCreatePolicyEnable(true);
    }
    else if(o instanceof SomeOnePolicyObject){
      ppm.setDeletePolicyEnable(true);
    }
    else if(o instanceof PersonsObject){
      ppm.setGrantEnable(true);
    }
    else if(o instanceof PersonObject){
      ppm.setDenyEnable(true);
    }
    else if (o instanceof SchemaObject) {
        ppm.setApplyPolicyToSchemaEnable(true);
      }
    else if (o instanceof TableObject) {
        ppm.setApplyPolicyToTableEnable(true);
      }
    else if (o instanceof ColumnObject) {
        ppm.setApplyPolicyToColumnEnable(true);
      }
    else if (o instanceof ColumnLevelObject) {
        ppm.setApplyPolicyToColumnLevelEnable(true);
      }
    else if (o instanceof SomeOneColumnObject) {
    	ppm.setDeletePolicyFromColumnEnable(true);
    }
    else if (o instanceof SomeOneSchemaObject) {
    	ppm.setDeletePolicyFromSchema(true);
    }
    else if (o instanceof SomeOneTableObject) {
    	ppm.setDeletePolicyFromTableEnable(true);
    }
    else if (o instanceof SomeOneColumnLevelObject) {
    	ppm.setDeletePolicyFromColumnLevelEnable(true);
    }
    else if (o instanceof TableLevelObject) {
      ppm.setApplyPolicyToTableLevelEnable(true);
    }
    else if (o instanceof SomeOneTableLevelObject) {
      ppm.setDeletePolicyFromTableLevelEnable(true);
    }
    else if(o instanceof ApplyPolicyObject){
    	ppm.setNewApplyPolicyToTableEnable(true);
    }
    else if(o instanceof ApplyToTableObject){
        ppm.setNewDeletePolicyFromTableEnable(true);
    }
    else if(o instanceof RowPolicy){
        ppm.setDeletePolicyFromRowEnable(true);
    }
    else if(o instanceof TablePolicy){
        ppm.setDeletePolicyFromCTableEnable(true);
    }
    else if(o instanceof ColumnPolicy){
    	
        ppm.setNewApplyPolicyToColumnEnable(true);
    }
    else if(o instanceof ApplyToColumnObject){
    	
        ppm.setNewDeletePolicyFromColumnEnable(true);
    }
    else if(o instanceof ReasoningObject){
    	
        ppm.setApplyReasoning(true);
        
    }
    else if(o instanceof ReasoningTableObject){
    	
        ppm.setDeleteReasoning(true);
    }
    // Refresh is enabled for every node, and init runs after all flags are set and before show.
    ppm.setRefaushEnable(true);
    ppm.init();
    ppm.show(tree, (int)point.getX(), (int)point.getY());
  }

  /**
   * Both overloads only forward to PolicyAgent.
   */
  private void dealLeftButton(Object o) {
    PolicyAgent.dealLeftButton(o);
  }

  private void dealLeftButton(JTree tree, TreePath path) {
    PolicyAgent.dealLeftButton(tree, path);
  }
}
