package com.fenvevo.audit.gui;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import com.fenvevo.Gui;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.audit.node.Node;
import com.fenvevo.policy.Login;
import com.fenvevo.policy.LoginTest;

/** Test helper: the audit tool's main window, worked through its own buttons, tree and tables. */
public class AuditTool {
	public final MainFrame frame;

	public AuditTool(MainFrame frame) {
		this.frame = frame;
	}

	/** Starts the tool on its own, offline, as main does. */
	public static AuditTool start() throws Exception {
		return new AuditTool(Gui.edt(() -> {
			MainFrame f = new MainFrame();
			f.setVisible(true);
			return f;
		}));
	}

	/** The toolbar button or menu item whose tool tip or text is the language key's text. */
	public AbstractButton control(String key) {
		String text = UniverLanguage.getString(key);
		for (AbstractButton b : Gui.all(frame.getContentPane(), AbstractButton.class, b -> b.isShowing()))
			if (text.equals(b.getToolTipText()) || text.equals(b.getText()))
				return b;
		for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++)
			for (Component c : frame.getJMenuBar().getMenu(m).getMenuComponents())
				if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
					return (JMenuItem) c;
		throw new AssertionError("no control " + key);
	}

	/** Presses a control without waiting, as a modal dialog may follow. */
	public void press(String key) throws Exception {
		AbstractButton b = control(key);
		Gui.later(() -> b.doClick());
	}

	/** Waits until the event queue has done what is queued. */
	public void idle() throws Exception {
		Gui.edt(() -> {
		});
	}

	/** Connect, as the auditor unless told otherwise. */
	public void connect() throws Exception {
		connect("SYSAUDITOR", "sysauditor");
	}

	public void connect(String user, String password) throws Exception {
		press("MainFrame.connBtn");
		LoginTest.fill(Gui.window(Login.class, UniverLanguage.getString("MainFrame.setWhich")), user, password);
		for (int i = 0; i < 200 && !control("MainFrame.disconnBtn").isEnabled(); i++)
			Thread.sleep(50);
		idle();
		// Connecting makes a new description pane whose page loads in the background; the JDK's
		// views can break when the pane is laid out again during that load, so wait for it.
		JEditorPane desc = Gui.find(frame.getContentPane(), JEditorPane.class, p -> true);
		for (int i = 0; i < 200 && desc.getDocument().getLength() == 0; i++)
			Thread.sleep(50);
	}

	public JTree tree() {
		return Gui.find(frame.getContentPane(), JTree.class, t -> true);
	}

	/** Selects the node reached from the root through the display names, level by level. */
	public Node select(String... names) throws Exception {
		return Gui.edt(() -> {
			JTree tree = tree();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();
			tree.setSelectionPath(new TreePath(node.getPath()));
			for (String name : names) {
				node = Gui.child(node, name);
				tree.setSelectionPath(new TreePath(node.getPath()));
			}
			return (Node) node.getUserObject();
		});
	}

	/** The names of the children of the selected node. */
	public String children() throws Exception {
		return Gui.edt(() -> Gui.childNames((DefaultMutableTreeNode) tree().getSelectionPath().getLastPathComponent()));
	}

	/** Selects a tab of the right pane: 0 settings, 1 trail, 2 security events, 3 cliques. */
	public void tab(int index) throws Exception {
		Gui.edt(() -> tabs().setSelectedIndex(index));
	}

	/** The command pane below the tabs. */
	public java.awt.Container cmd() throws Exception {
		return Gui.edt(() -> (java.awt.Container) ((java.awt.BorderLayout) tabs().getParent().getLayout())
				.getLayoutComponent(java.awt.BorderLayout.SOUTH));
	}

	/** The from and to date fields of the command pane. */
	public java.util.List<javax.swing.JTextField> dates() throws Exception {
		return Gui.all(cmd(), javax.swing.JTextField.class, t -> true);
	}

	/** The statement type, user and result boxes of the command pane. */
	public java.util.List<javax.swing.JComboBox> combos() throws Exception {
		return Gui.all(cmd(), javax.swing.JComboBox.class, c -> true);
	}

	/** The value under a column title in a row of the table on the selected tab. */
	public Object cell(int row, String title) throws Exception {
		JTable t = table();
		return Gui.edt(() -> {
			for (int c = 0; c < t.getColumnCount(); c++)
				if (title.equals(t.getColumnName(c)))
					return t.getValueAt(row, c);
			throw new AssertionError("no column " + title);
		});
	}

	public JTabbedPane tabs() {
		return Gui.find(frame.getContentPane(), JTabbedPane.class, t -> true);
	}

	/** The table on the selected tab. */
	public JTable table() throws Exception {
		return Gui.edt(() -> (JTable) ((JScrollPane) tabs().getSelectedComponent()).getViewport().getView());
	}

	/** The row of the table whose first column is text. */
	public int row(String text) throws Exception {
		JTable t = table();
		return Gui.edt(() -> {
			for (int r = 0; r < t.getRowCount(); r++)
				if (text.equals(t.getValueAt(r, 0)))
					return r;
			throw new AssertionError("no row " + text);
		});
	}

	/** Sets a cell as its editor would, then selects the row as a click does. */
	public void set(String rowText, int column, Object value) throws Exception {
		JTable t = table();
		int r = row(rowText);
		Gui.edt(() -> {
			t.setValueAt(value, r, column);
			t.setRowSelectionInterval(r, r);
			for (java.awt.event.MouseListener l : t.getMouseListeners())
				l.mouseReleased(new java.awt.event.MouseEvent(t, 0, 0, 0, 0, 0, 1, false));
		});
	}
}
