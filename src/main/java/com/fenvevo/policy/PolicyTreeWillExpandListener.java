/*
 * Forwards every will-expand event from a tree to the static PolicyAgent.willExpand. Collapse
 * events do nothing, so this listener never vetoes a collapse itself.
 */
package com.fenvevo.policy;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

// 树 展开 事件监听器
class PolicyTreeWillExpandListener implements TreeWillExpandListener {

    // 展开前事件处理
    public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
        PolicyAgent.willExpand(event) ;

    }

    public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
    }
}
