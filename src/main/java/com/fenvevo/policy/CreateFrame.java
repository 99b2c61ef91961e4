/*
 * Modal dialog holding a CreatePolicyPanel. It is sized to 2/5 of the screen width and 3/4 of its
 * height, and placed with its left edge at the owner's horizontal center, 40 pixels below the
 * owner's top.
 */
package com.fenvevo.policy;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.sql.Connection;

import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * <p>
 * 创建策略对话框
 * </p>
 */

public class CreateFrame extends JDialog {

    public CreateFrame(Frame frame, Connection conn, JTree tree,
            TreePath tree_path) {

        super(frame, true);
        Dimension scr_size = Toolkit.getDefaultToolkit().getScreenSize();

        //  2/5 * width and 3/4 * height of the screen
        Dimension dialog_size = new Dimension(
                scr_size.width * 2 / 5, scr_size.height * 3 / 4);
        Rectangle rect = frame.getBounds();
        // For an owner at x=100 that is 800 wide, x is 500.
        int x = (int) (rect.getX() + frame.getWidth() / 2);
        int y = (int) rect.getY() + 40;
        this.setContentPane(new CreatePolicyPanel(conn, this, tree, tree_path));
        this.setSize(dialog_size);
        this.setLocation(x, y);
    }

}
