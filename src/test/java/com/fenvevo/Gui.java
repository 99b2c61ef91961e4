package com.fenvevo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/** Test helper: finds the tools' windows and components and works them as a user would. */
public class Gui {
	public static final String PORT = System.getenv().getOrDefault("OSCAR_PORT", "54321");

	/** Waits up to ten seconds for a showing window of the type whose title contains text. */
	public static <W extends Window> W window(Class<W> type, String title) throws InterruptedException {
		return window(type, w -> titleOf(w).contains(title));
	}

	/** Waits up to ten seconds for a showing window of the type that p accepts. */
	public static <W extends Window> W window(Class<W> type, Predicate<W> p) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing() && p.test(type.cast(w)))
					return type.cast(w);
			Thread.sleep(50);
		}
		throw new AssertionError("no window " + type.getSimpleName());
	}

	/** Waits up to ten seconds until the window is no longer showing. */
	public static void closed(Window w) throws InterruptedException {
		for (int i = 0; i < 200 && w.isShowing(); i++)
			Thread.sleep(50);
		if (w.isShowing())
			throw new AssertionError("still showing: " + w);
	}

	/** The message of the showing option pane (a message or confirm box), which is then closed. */
	public static String message() throws Exception {
		return answer(javax.swing.JOptionPane.CLOSED_OPTION);
	}

	/** Answers the showing option pane with a JOptionPane option and returns its message. */
	public static String answer(int option) throws Exception {
		javax.swing.JDialog box = window(javax.swing.JDialog.class,
				d -> !all(d.getContentPane(), javax.swing.JOptionPane.class, o -> true).isEmpty());
		return edt(() -> {
			javax.swing.JOptionPane o = find(box.getContentPane(), javax.swing.JOptionPane.class, x -> true);
			o.setValue(Integer.valueOf(option));
			box.dispose();
			return String.valueOf(o.getMessage());
		});
	}

	private static String titleOf(Window w) {
		if (w instanceof java.awt.Dialog)
			return String.valueOf(((java.awt.Dialog) w).getTitle());
		if (w instanceof java.awt.Frame)
			return String.valueOf(((java.awt.Frame) w).getTitle());
		return "";
	}

	public static <T extends Component> List<T> all(Container root, Class<T> type, Predicate<T> p) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && p.test(type.cast(c)))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(all((Container) c, type, p));
		}
		return found;
	}

	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> p) {
		List<T> found = all(root, type, p);
		if (found.isEmpty())
			throw new AssertionError("no " + type.getSimpleName() + " in " + root);
		return found.get(0);
	}

	/** A left button press on the tree node with that text, as a click does. */
	public static void press(javax.swing.JTree tree, String text) throws Exception {
		edt(() -> {
			for (int r = 0; r < tree.getRowCount(); r++)
				if (text.equals(tree.getPathForRow(r).getLastPathComponent().toString())) {
					java.awt.Rectangle b = tree.getRowBounds(r);
					tree.dispatchEvent(new java.awt.event.MouseEvent(tree, java.awt.event.MouseEvent.MOUSE_PRESSED, 0,
							java.awt.event.InputEvent.BUTTON1_DOWN_MASK, b.x + 5, b.y + b.height / 2, 1, false,
							java.awt.event.MouseEvent.BUTTON1));
					return;
				}
			throw new AssertionError("no tree node " + text);
		});
	}

	/** The cells of a table, rows joined by ";" and cells by "|". */
	public static String cells(javax.swing.JTable t) throws Exception {
		return edt(() -> {
			StringBuilder sb = new StringBuilder();
			for (int r = 0; r < t.getRowCount(); r++) {
				sb.append(r == 0 ? "" : ";");
				for (int c = 0; c < t.getColumnCount(); c++)
					sb.append(c == 0 ? "" : "|").append(t.getValueAt(r, c));
			}
			return sb.toString();
		});
	}

	/** The child of the tree node whose text is name. */
	public static DefaultMutableTreeNode child(DefaultMutableTreeNode node, String name) {
		for (Enumeration e = node.children(); e.hasMoreElements();) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
			if (name.equals(child.toString()))
				return child;
		}
		throw new AssertionError("no node " + name + " under " + node);
	}

	/** The texts of the tree node's children, joined by commas. */
	public static String childNames(DefaultMutableTreeNode node) {
		StringBuilder names = new StringBuilder();
		for (Enumeration e = node.children(); e.hasMoreElements();)
			names.append(names.length() == 0 ? "" : ",").append(e.nextElement());
		return names.toString();
	}

	/** Runs on the event thread and returns the result. */
	public static <T> T edt(Callable<T> c) throws Exception {
		AtomicReference<T> r = new AtomicReference<T>();
		AtomicReference<Exception> e = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				r.set(c.call());
			} catch (Exception ex) {
				e.set(ex);
			}
		});
		if (e.get() != null)
			throw e.get();
		return r.get();
	}

	public static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Runs a blocking call (a modal dialog's show) on the event thread without waiting for it. */
	public static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}
}
