/*
 * Modal dialog whose whole content is a PolicyToColumnPanel, built from the parent frame, tree,
 * path and connection, with this dialog passed in as well. The constructor ends with
 * setVisible(true) on a modal dialog, so it returns only after the dialog is closed.
 */
package com.fenvevo.policy.newaccesscontrol.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.sql.Connection;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class PolicyToColumnDialog extends JDialog
{
	private Connection con = null;
	
	private JFrame parent = null;
	
	private JTree tree = null;
	
	private TreePath tp = null;
	
	public PolicyToColumnDialog(JFrame parent, JTree tree, TreePath tp, Connection con)
	{
		//Frame owner, boolean modal: modal dialog owned by parent
		super(parent, true);
		this.con = con;
		this.parent = parent;
		this.tree = tree;
		this.tp = tp;
		
		initUI();
		
		this.setSize(new Dimension(350, 450));
		
		// Left edge at the parent's horizontal middle, top one fifth down; a parent at x 100 and
		// 800 wide gives x 500.
		this.setLocation(parent.getX() + parent.getWidth()/2, parent.getY() + parent.getHeight()/5);
		
		this.setModal(true);
		this.setVisible(true);
	}

	private void initUI()
	{
		PolicyToColumnPanel pcPanel = new PolicyToColumnPanel(parent, tree, tp, con, true, this);
		this.getContentPane().add(pcPanel, BorderLayout.CENTER);
	}
}
