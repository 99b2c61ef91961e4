/*
 * Fills a modal, tabbed, read-only view of what was recorded for one audited configuration row.
 * The trail tab appears only when the node has trail titles, while the security and clique tabs
 * always appear, empty when the row has no security event. The event id read for the row's
 * configuration id links those two tabs: it selects the event's records and its cliques, and the
 * records of every clique are gathered into one table. Because the dialog is modal, the
 * constructor returns only once it is closed.
 */
package com.fenvevo.audit.gui.analys;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.audit.gui.secure.CliqueNode;
import com.fenvevo.audit.node.AuditNode;
import com.fenvevo.audit.trail.AuditTrail;
import com.fenvevo.audit.util.DBAConnection;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * What one audited configuration row has recorded: its audit trail, the records of its security
 * event and those of the event's cliques, each on a tab. The node is a copy whose filters are
 * narrowed to the row. Modal; shows itself.
 */
public class AnalysMain extends JDialog {
	public AnalysMain(JFrame owner, String description, DBAConnection conn, AuditNode node, int nodeType, String stmt,
			int confID) {
		super(owner, UniverLanguage.getString("MainFrame.analysBtn") + " - " + description, true);
		JTabbedPane tabs = new JTabbedPane();
		if (node.getTrailTitles() != null) {
			// The trail list is read again from the server before its rows are copied, so the tab
			// shows the current records.
			node.refreshTrailList(conn);
			DefaultTableModel trail = new DefaultTableModel(node.getTrailTitles(), 0);
			for (int i = 0; node.getTrailList() != null && i < node.getTrailList().size(); i++)
				trail.addRow(((AuditTrail) node.getTrailList().get(i)).toStringList());
			tabs.addTab(UniverLanguage.getString("AnalysMain.trail"), new JScrollPane(new JTable(trail)));
		}
		DefaultTableModel secure = new DefaultTableModel(node.getSecureTitles(), 0);
		DefaultTableModel clique = new DefaultTableModel(node.getCliqueTitles(), 0);
		ArrayList event = conn.querySecureEvent(confID);
		if (event != null) {
			// The first value of the event row is its id, which keys both the event's records and
			// its cliques.
			int eventId = (Integer) event.get(0);
			ArrayList records = node.getIDSecureList(conn, eventId);
			// Index 4 of a security record is its SQL, so the shown row keeps ID, operation, user,
			// object, result, time and error message.
			for (int i = 0; records != null && i < records.size(); i++)
				secure.addRow(without(((AuditSecure) records.get(i)).toStringList(), 4));
			ArrayList cliques = conn.queryCliqueEvent(eventId);
			for (int c = 0; cliques != null && c < cliques.size(); c++) {
				// Records of every clique are appended to the one clique table, in the order the
				// cliques were returned.
				records = node.getIDCliqueList(conn, ((CliqueNode) cliques.get(c)).ID);
				// Index 5 of a clique record is its SQL, one place later than in a security record
				// because the clique name comes second.
				for (int i = 0; records != null && i < records.size(); i++)
					clique.addRow(without(((AuditClique) records.get(i)).toStringList(), 5));
			}
		}
		tabs.addTab(UniverLanguage.getString("MainFrame.secureBtn"), new JScrollPane(new JTable(secure)));
		tabs.addTab(UniverLanguage.getString("AnalysMain.clique"), new JScrollPane(new JTable(clique)));
		JButton closeBtn = new JButton(UniverLanguage.getString("SecureMain.close"));
		closeBtn.addActionListener(e -> dispose());
		JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottom.add(closeBtn);
		getContentPane().add(new JLabel(description + " : " + stmt), BorderLayout.NORTH);
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(bottom, BorderLayout.SOUTH);
		setSize(800, 460);
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	/** The record without its SQL field, which the tables do not show. */
	public static String[] without(String[] record, int hidden) {
		// record must not be empty and hidden must be one of its indexes; the other fields keep
		// their order, one shorter. For a security record of 8 fields, hidden 4 drops the SQL and
		// leaves 7.
		String[] shown = new String[record.length - 1];
		for (int c = 0, t = 0; c < record.length; c++)
			if (c != hidden)
				shown[t++] = record[c];
		return shown;
	}
}
