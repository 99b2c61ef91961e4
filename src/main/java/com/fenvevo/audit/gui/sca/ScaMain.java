/*
 * Shows where sequence cliques occurred. A combo box of all cliques drives the occurrences table
 * and the step combo box, and the step combo box drives the table of security-event records.
 * showClique fills the occurrences before the steps, because adding the first step selects it and
 * fires showStep, which returns early while there are no occurrences. Both table models last for
 * the dialog's life and are only emptied and refilled.
 */
package com.fenvevo.audit.gui.sca;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.audit.gui.AuditResource;
import com.fenvevo.audit.gui.analys.AnalysMain;
import com.fenvevo.audit.gui.analys.AuditSecure;
import com.fenvevo.audit.gui.scc.SeqCliqueNode;
import com.fenvevo.audit.util.DBAConnection;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Where sequence cliques occurred: pick a clique to list its occurrences, and a step to list the
 * security-event records of that step. Modal; shows itself.
 */
public class ScaMain extends JDialog {
	private final DBAConnection dbac;
	private final JComboBox cliques = new JComboBox();
	private final JComboBox steps = new JComboBox();
	private final DefaultTableModel occurrences = new DefaultTableModel(AuditResource.SEQCLIQUE_TITLE, 0);
	private final DefaultTableModel events = new DefaultTableModel(AuditResource.SECURE_TITLE, 0);

	public ScaMain(JFrame owner, DBAConnection dbac) {
		super(owner, UniverLanguage.getString("MainFrame.scaItem"), true);
		this.dbac = dbac;
		ArrayList all = dbac.querySeqCliqueEvent();
		for (int i = 0; all != null && i < all.size(); i++)
			cliques.addItem(all.get(i));
		cliques.addActionListener(e -> showClique());
		steps.addActionListener(e -> showStep());
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel(UniverLanguage.getString("MainFrame.sccItem")));
		top.add(cliques);
		top.add(new JLabel(UniverLanguage.getString("ScaMain.step")));
		top.add(steps);
		JSplitPane tables = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(new JTable(occurrences)),
				new JScrollPane(new JTable(events)));
		tables.setResizeWeight(0.5);
		JButton closeBtn = new JButton(UniverLanguage.getString("SecureMain.close"));
		closeBtn.addActionListener(e -> dispose());
		JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottom.add(closeBtn);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(tables, BorderLayout.CENTER);
		getContentPane().add(bottom, BorderLayout.SOUTH);
		// The cliques were added before any listener was registered, so selecting the first one
		// fired nothing; this call fills the tables for it.
		showClique();
		setSize(760, 480);
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	private void showClique() {
		occurrences.setRowCount(0);
		// Emptying the step box leaves no step selected, so showStep sees index -1 until steps are
		// added again.
		steps.removeAllItems();
		SeqCliqueNode clique = (SeqCliqueNode) cliques.getSelectedItem();
		if (clique == null)
			return;
		ArrayList rows = dbac.queryAuditSeqClique(clique.ID);
		for (int i = 0; rows != null && i < rows.size(); i++)
			occurrences.addRow(((AuditSeqClique) rows.get(i)).toStringList());
		// Steps are numbered from 1 for display; the first one added becomes the selected step.
		ArrayList stepList = dbac.querySCSecureEvent(clique.ID);
		for (int i = 0; stepList != null && i < stepList.size(); i++)
			steps.addItem((i + 1) + ": " + stepList.get(i));
	}

	/** The security-event records of the chosen step in every occurrence; SQL is not shown. */
	private void showStep() {
		events.setRowCount(0);
		SeqCliqueNode clique = (SeqCliqueNode) cliques.getSelectedItem();
		// Leaves the events table empty when there is no clique, no step, or no occurrence of the
		// clique.
		if (clique == null || steps.getSelectedIndex() < 0 || occurrences.getRowCount() == 0)
			return;
		// The step's zero-based index is sent: choosing "2: ..." asks for step 1 in every
		// occurrence.
		ArrayList rows = dbac.queryAuditSecure(clique.ID, steps.getSelectedIndex());
		for (int i = 0; rows != null && i < rows.size(); i++) {
			if (rows.get(i) == null)
				continue;
			// Index 4 of a security record is its SQL, which is dropped to match the table's
			// columns.
			events.addRow(AnalysMain.without(((AuditSecure) rows.get(i)).toStringList(), 4));
		}
	}
}
