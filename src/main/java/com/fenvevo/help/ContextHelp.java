package com.fenvevo.help;

import java.awt.Component;
import java.net.URL;

import javax.help.BadIDException;
import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractButton;
import javax.swing.JButton;

/**
 * The help broker both tools share: the JavaHelp help set help/oscar.hs on the class path, with a
 * help id for each part of the windows.
 */
public class ContextHelp {
	private HelpSet helpSet;
	private HelpBroker broker;

	ContextHelp() {
	}

	private HelpBroker broker() {
		if (broker == null) {
			try {
				URL url = HelpSet.findHelpSet(ContextHelp.class.getClassLoader(), "help/oscar.hs");
				helpSet = new HelpSet(ContextHelp.class.getClassLoader(), url);
				broker = helpSet.createHelpBroker();
			} catch (Exception e) {
				throw new IllegalStateException("help set help/oscar.hs cannot be read", e);
			}
		}
		return broker;
	}

	/** Loads the help; the tools' own help file names are kept by the one help set. */
	public void initAppHelp(String helpFile, String appId) {
		broker();
	}

	public void setHelpIDString(Component c, String id) {
		CSH.setHelpIDString(c, id);
	}

	/** F1 on the component shows the help of the focused part, else id. */
	public void enableHelpKey(Component c, String id) {
		broker().enableHelpKey(c, id, helpSet);
	}

	public void showID(String id) {
		try {
			broker().setCurrentID(id);
		} catch (BadIDException e) {
			broker().setCurrentID(helpSet.getHomeID().getIDString());
		}
		broker.setDisplayed(true);
	}

	/** A button that shows the help of the next part of the window clicked. */
	public JButton getTrackingButton(String text) {
		JButton b = new JButton(text);
		b.addActionListener(new CSH.DisplayHelpAfterTracking(broker()));
		return b;
	}

	public JButton getHelpButtonWithHelpID(String text, String id) {
		JButton b = new JButton(text);
		broker().enableHelpOnButton(b, id, helpSet);
		return b;
	}

	public void closeAppHelp() {
		if (broker != null)
			broker.setDisplayed(false);
	}

	public void DisplayHelpFromSource(AbstractButton item) {
		item.addActionListener(new CSH.DisplayHelpFromSource(broker()));
	}
}
