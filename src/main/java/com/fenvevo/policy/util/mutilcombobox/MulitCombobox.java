package com.fenvevo.policy.util.mutilcombobox;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * A combo box of check boxes: picking an item ticks or unticks it and keeps the list open. Closed,
 * it shows the ticked items joined by commas, the text getText() returns.
 */
public class MulitCombobox extends JComboBox {
	private final Set<Object> ticked = new LinkedHashSet<Object>();
	private boolean loading;
	private boolean keepOpen;

	public MulitCombobox() {
		setRenderer(new ListCellRenderer() {
			private final JCheckBox box = new JCheckBox();
			private final JLabel text = new JLabel();

			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				if (index < 0) {
					text.setText(getText());
					text.setFont(getFont());
					return text;
				}
				box.setText(String.valueOf(value));
				box.setSelected(ticked.contains(value));
				box.setFont(list.getFont());
				box.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
				return box;
			}
		});
		addActionListener(e -> {
			Object item = getSelectedItem();
			AWTEvent cause = EventQueue.getCurrentEvent();
			if (loading || item == null
					|| cause instanceof KeyEvent && ((KeyEvent) cause).getKeyCode() != KeyEvent.VK_ENTER)
				return;
			if (!ticked.remove(item))
				ticked.add(item);
			keepOpen = true;
			repaint();
		});
	}

	public void setPopupVisible(boolean v) {
		if (!v && keepOpen) {
			keepOpen = false;
			return;
		}
		super.setPopupVisible(v);
	}

	/** Replaces the items with values and ticks those named in selected. */
	public void initComponent(Object[] values, String[] selected) {
		loading = true;
		removeAllItems();
		ticked.clear();
		for (Object v : values)
			addItem(v);
		for (String s : selected)
			for (Object v : values)
				if (String.valueOf(v).equals(s))
					ticked.add(v);
		loading = false;
	}

	/** The ticked items in list order, joined by commas; "" when none is ticked. */
	public String getText() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < getItemCount(); i++)
			if (ticked.contains(getItemAt(i)))
				sb.append(sb.length() == 0 ? "" : ",").append(getItemAt(i));
		return sb.toString();
	}
}
