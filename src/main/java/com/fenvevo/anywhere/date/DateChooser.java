/*
 * A modal, undecorated month calendar. showChooser clears the picked date, points the shared month
 * calendar at the first day of the current month, builds the day grid with fill(), places the
 * dialog and then blocks in setVisible(true). The < and > buttons move month and rebuild the grid
 * through turn(). A day button stores its date and hides the dialog, which lets showChooser
 * return, so getDate() is only meaningful after that call returns.
 */
package com.fenvevo.anywhere.date;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A modal month calendar. showChooser opens it beside a component and returns when a day is
 * picked or the window is closed; getDate() then gives the day picked, or null.
 */
public class DateChooser extends JDialog {
	private final Calendar month = Calendar.getInstance();
	private final JLabel title = new JLabel("", SwingConstants.CENTER);
	private final JPanel days = new JPanel(new GridLayout(0, 7));
	private Date date;

	public DateChooser(Frame owner) {
		super(owner, true);
		setUndecorated(true);
		JButton prev = new JButton("<");
		JButton next = new JButton(">");
		prev.addActionListener(e -> turn(-1));
		next.addActionListener(e -> turn(1));
		JPanel head = new JPanel(new BorderLayout());
		head.add(prev, BorderLayout.WEST);
		head.add(title, BorderLayout.CENTER);
		head.add(next, BorderLayout.EAST);
		getContentPane().add(head, BorderLayout.NORTH);
		getContentPane().add(days, BorderLayout.CENTER);
		setSize(new Dimension(260, 200));
	}

	/**
	 * Calendar.add carries across years, so turning December forward by 1 gives January of the
	 * next year.
	 */
	private void turn(int months) {
		month.add(Calendar.MONTH, months);
		fill();
	}

	private void fill() {
		title.setText(new SimpleDateFormat("yyyy-MM").format(month.getTime()));
		days.removeAll();
		// getShortWeekdays is indexed by the Calendar day constants 1 to 7, with index 0 empty, so
		// the header loop runs from SUNDAY to SATURDAY.
		String[] names = new DateFormatSymbols().getShortWeekdays();
		for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++)
			days.add(new JLabel(names[i], SwingConstants.CENTER));
		// Uses a clone so the per-day set calls below leave the displayed month as it is.
		Calendar c = (Calendar) month.clone();
		c.set(Calendar.DAY_OF_MONTH, 1);
		// Adds blank cells before day 1 so each day lands in its weekday column, e.g. a month
		// starting on Wednesday (DAY_OF_WEEK 4) gets three blanks.
		for (int i = Calendar.SUNDAY; i < c.get(Calendar.DAY_OF_WEEK); i++)
			days.add(new JLabel());
		int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int d = 1; d <= last; d++) {
			c.set(Calendar.DAY_OF_MONTH, d);
			// Takes a fresh Date for each button, because c keeps changing; its time of day comes
			// from month.
			final Date day = c.getTime();
			JButton b = new JButton(String.valueOf(d));
			b.setMargin(new java.awt.Insets(0, 0, 0, 0));
			b.addActionListener(e -> {
				date = day;
				// Hiding the modal dialog ends the blocking setVisible(true) in showChooser.
				setVisible(false);
			});
			days.add(b);
		}
		days.revalidate();
		days.repaint();
	}

	/** Opens at (x, y) relative to invoker, kept on the screen; blocks until it closes. */
	public void showChooser(Component invoker, int x, int y) {
		// Closing the dialog without a pick therefore leaves getDate() null.
		date = null;
		Calendar now = Calendar.getInstance();
		// Day 1 at 00:00:00.000, so every picked date carries midnight.
		month.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1, 0, 0, 0);
		month.set(Calendar.MILLISECOND, 0);
		fill();
		Point p = new Point(x, y);
		// getLocationOnScreen needs a showing component; otherwise (x, y) are used as screen
		// coordinates.
		if (invoker != null && invoker.isShowing()) {
			Point o = invoker.getLocationOnScreen();
			p.translate(o.x, o.y);
		}
		Rectangle screen = getGraphicsConfiguration().getBounds();
		// Keeps the dialog on screen, e.g. a 1920-wide screen at x 0 with this 260-wide dialog
		// caps p.x at 1660.
		p.x = Math.max(screen.x, Math.min(p.x, screen.x + screen.width - getWidth()));
		p.y = Math.max(screen.y, Math.min(p.y, screen.y + screen.height - getHeight()));
		setLocation(p);
		setVisible(true);
	}

	public Date getDate() {
		return date;
	}
}
