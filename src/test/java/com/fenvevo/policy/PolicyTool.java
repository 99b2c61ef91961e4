package com.fenvevo.policy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import com.fenvevo.Gui;
import com.fenvevo.anywhere.UniverLanguage;

/** Test helper: the policy tool started as ToolMain starts it, worked through its tree and panels. */
public class PolicyTool {
	private static PolicyFrame frame;

	/** The running tool; started once, logged in as the security administrator. */
	public static PolicyFrame frame() throws Exception {
		if (frame == null) {
			new Thread(() -> ToolMain.main(new String[0])).start();
			LoginTest.fill(Gui.window(Login.class, UniverLanguage.getString("ToolMain.policyManagerTools")), "SYSSECURE",
					"syssecure");
			frame = Gui.window(PolicyFrame.class, w -> true);
		}
		return frame;
	}

	/** Switches between the old (true) and the new protection model, as the settings file does at start. */
	public static void oldModel(boolean old) throws Exception {
		java.io.File dir = new java.io.File(System.getProperty("oscar.home"));
		dir.mkdirs();
		java.nio.file.Files.write(new java.io.File(dir, "config.properties").toPath(), ("OLD_POLICY=" + old + "\n").getBytes());
		PolicyAgent.isOLDPOLICY = old;
	}

	/** Makes the policy folder read its policies again, as its Refresh item does. */
	public static void refreshPolicies() throws Exception {
		TreePath policies = path(s("PolicyFrame.policy"));
		Gui.edt(() -> frame.jTree1.collapsePath(policies));
		menu(PolicyPopupMenu.REFAUSH, s("PolicyFrame.policy"));
		Gui.edt(() -> {
		});
	}

	public static String s(String key) {
		return UniverLanguage.getString(key);
	}

	/** The tree path through the display names under the server node, expanding each level. */
	public static TreePath path(String... names) throws Exception {
		return Gui.edt(() -> {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) frame.jTree1.getModel().getRoot())
					.getFirstChild();
			TreePath path = new TreePath(node.getPath());
			frame.jTree1.expandPath(path);
			for (String name : names) {
				node = Gui.child(node, name);
				path = new TreePath(node.getPath());
				frame.jTree1.expandPath(path);
			}
			return path;
		});
	}

	/** The children of the node, by name, as the tree shows them after expanding it. */
	public static String children(String... names) throws Exception {
		TreePath path = path(names);
		return Gui.edt(() -> Gui.childNames((DefaultMutableTreeNode) path.getLastPathComponent()));
	}

	private static void mouse(TreePath path, int button, boolean popup) throws Exception {
		Gui.edt(() -> {
			frame.jTree1.scrollPathToVisible(path);
			Rectangle r = frame.jTree1.getPathBounds(path);
			int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
			frame.jTree1.dispatchEvent(new MouseEvent(frame.jTree1, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), mask,
					r.x + 5, r.y + r.height / 2, 1, popup, button));
		});
	}

	/** A left click on the node: its panel opens on the right. */
	public static void click(String... names) throws Exception {
		mouse(path(names), MouseEvent.BUTTON1, false);
	}

	/** Right click on the node and choose the popup item; it runs without waiting for a dialog it opens. */
	public static void menu(String item, String... names) throws Exception {
		TreePath path = path(names);
		mouse(path, MouseEvent.BUTTON1, false);
		mouse(path, MouseEvent.BUTTON3, true);
		JMenuItem mi = Gui.edt(() -> {
			for (Window w : Window.getWindows())
				for (JPopupMenu p : Gui.all(w, JPopupMenu.class, p -> p.isShowing()))
					for (Component c : p.getComponents())
						if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText()))
							return (JMenuItem) c;
			throw new AssertionError("no popup item " + item);
		});
		Gui.later(() -> {
			mi.doClick();
			for (Window w : Window.getWindows())
				for (JPopupMenu p : Gui.all(w, JPopupMenu.class, p -> true))
					p.setVisible(false);
		});
	}

	/** The component on the right of the split pane. */
	public static Component right() throws Exception {
		Gui.edt(() -> {
		});
		return frame.jSplitPane1.getRightComponent();
	}

	/** The showing modal dialog of the given class. */
	public static <D extends JDialog> D dialog(Class<D> type) throws InterruptedException {
		return Gui.window(type, d -> true);
	}

	public static <T extends Component> T find(Container root, Class<T> type) {
		return Gui.find(root, type, c -> true);
	}

	/** Double-clicks the name field of a dialog, which opens its picker. */
	public static void doubleClick(java.awt.Component field) {
		Gui.later(() -> {
			for (java.awt.event.MouseListener l : field.getMouseListeners())
				l.mouseClicked(new MouseEvent(field, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false, MouseEvent.BUTTON1));
		});
	}

	/** In the showing picker, opens the nodes named, presses the last one and OK. */
	public static void pick(Class<? extends JDialog> type, String... names) throws Exception {
		JDialog picker = dialog(type);
		javax.swing.JTree tree = Gui.find(picker, javax.swing.JTree.class, t -> true);
		Gui.edt(() -> {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();
			tree.expandPath(new TreePath(node.getPath()));
			for (int i = 0; i < names.length - 1; i++) {
				node = Gui.child(node, names[i]);
				tree.expandPath(new TreePath(node.getPath()));
			}
		});
		Gui.press(tree, names[names.length - 1]);
		Gui.edt(() -> Gui.find(picker, javax.swing.JButton.class, b -> s("PolicySchemaTree.ok").equals(b.getText())).doClick());
		Gui.closed(picker);
	}

	static Frame owner() {
		return frame;
	}
}
