/*
 * Tests of the policy tool that drive the one running frame from PolicyTool through its tree,
 * popup items and dialogs, then check both what the Swing tables and message boxes show and what
 * the rows hold through Db. All tests share that frame and its login, set up once in start, so
 * each test first makes its own policy with SQL functions or the create dialog and refreshes the
 * policy folder before clicking down to a panel. Clicks that open a modal dialog or message box go
 * through Gui.later, so the test thread stays free to find, fill or answer it, while Gui.edt runs
 * work that needs no answer; an empty Gui.edt block lets the queued click finish before the
 * asserts read the result.
 */
package com.fenvevo.policy;

import static com.fenvevo.policy.PolicyTool.children;
import static com.fenvevo.policy.PolicyTool.click;
import static com.fenvevo.policy.PolicyTool.dialog;
import static com.fenvevo.policy.PolicyTool.menu;
import static com.fenvevo.policy.PolicyTool.right;
import static com.fenvevo.policy.PolicyTool.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseListener;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fenvevo.Db;
import com.fenvevo.Gui;
import com.fenvevo.audit.gui.MainFrame;
import com.fenvevo.policy.smtp.SmtpPropertiesDialog;

/** The policy tool's jobs: start, frame, mail settings, policies, levels, compartments. */
public class PolicyToolTest {
	/**
	 * Shared by all tests and set once in start; the reconnect test rebuilds its tree in place
	 * rather than replacing it.
	 */
	private static PolicyFrame frame;

	@BeforeClass
	public static void start() throws Exception {
		// Clears policies left by earlier runs; the pattern covers pt1, pt2, ptl, ptc and ptb used
		// below, as well as any other policy whose name starts with pt.
		Db.exec("DELETE FROM info_schem.sys_mac_policy WHERE macpolname LIKE 'pt%'");
		// PolicyTool starts the tool and logs in only on the first call, so later test classes
		// reuse the same frame.
		frame = PolicyTool.frame();
	}

	/** Creates policy name through the Create policy item of the policy folder, options set first; returns its dialog. */
	static CreateFrame createPolicy(String name, java.util.function.Consumer<CreatePolicyPanel> options) throws Exception {
		// The popup click is queued, so the call returns while the create dialog is still opening;
		// dialog() then waits for it.
		menu(PolicyPopupMenu.CREATE_POLICY, s("PolicyFrame.policy"));
		CreateFrame create = dialog(CreateFrame.class);
		CreatePolicyPanel panel = Gui.find(create, CreatePolicyPanel.class, p -> true);
		Gui.edt(() -> {
			// Name, label column (name plus _label) and the caller's options are all set on the
			// event thread before OK is pressed.
			panel.jtf_name.setText(name);
			panel.jtf_col.setText(name + "_label");
			options.accept(panel);
		});
		// OK is queued so that a refusal message can be read by the caller; the returned dialog
		// lets it check whether the dialog closed or stayed open.
		Gui.later(() -> Gui.find(panel, javax.swing.JButton.class, b -> s("CreatePolicyPanel.ok").equals(b.getText())).doClick());
		return create;
	}

	/** The table of the panel on the right. */
	static JTable table() throws Exception {
		// The first JTable found inside the right-hand panel; each call looks again, so it follows
		// a panel that was replaced.
		return Gui.find((java.awt.Container) right(), JTable.class, t -> true);
	}

	/**
	 * Cells are joined by | and rows by ; in table order, e.g. L|low|10;M|middle|20.
	 */
	static String cells(JTable t) throws Exception {
		return Gui.cells(t);
	}

	@Test
	public void startShowsServerTreeAndStartPage() throws Exception {
		// With no names, children lists the server node's children, which must be exactly the
		// policy folder and the reasoning folder, in that order.
		assertEquals(s("PolicyFrame.policy") + "," + s("PolicyFrame.reasoning"), children());
		// With no names, the server node itself is clicked; its panel is the start page loaded
		// from policy.html.
		click();
		assertTrue(right() instanceof ShowPagePane);
		assertTrue(((javax.swing.JEditorPane) ((ShowPagePane) right()).getViewport().getView()).getPage().toString().endsWith("policy.html"));
	}

	@Test
	public void createViewAlterEnableAndDropPolicies() throws Exception {
		// the new model hides the label options, so All and then Read off sends the write options alone
		PolicyTool.oldModel(false);
		// Gui.closed waits for the dialog to go away, which here means the create was accepted;
		// pt1 keeps the default options.
		Gui.closed(createPolicy("pt1", p -> {
		}));
		Gui.closed(createPolicy("pt2", p -> {
			p.jAll_Check.doClick();
			p.jRead_Check.doClick();
		}));
		// Each row is its columns joined by |, ordered by name; both policies are enabled (1) and
		// differ only in the stored option value.
		assertEquals("[pt1|pt1_label|1024|1, pt2|pt2_label|480|1]",
				Db.rows("SELECT macpolname, macpolcolname, macpoloption, macpolenabled FROM info_schem.sys_mac_policy WHERE macpolname IN ('pt1', 'pt2') ORDER BY 1").toString());
		assertTrue(children(s("PolicyFrame.policy")).contains("pt1"));
		// A second policy of the same name is refused with the server's message; the dialog stays.
		CreateFrame refused = createPolicy("pt1", p -> {
		});
		// The duplicate name is refused with the message text that comes back from the server, and
		// the dialog is not closed.
		assertTrue(Gui.message().contains("already exists"));
		assertTrue(refused.isShowing());
		// The refused dialog has to be closed by hand, or it would stay open over later tests.
		Gui.edt(() -> refused.dispose());
		// View and alter options.
		click(s("PolicyFrame.policy"), "pt1");
		// A click on a policy node puts its view-and-alter panel on the right.
		LookAndUpdatePolicyPanel panel = (LookAndUpdatePolicyPanel) right();
		// The check boxes are changed only after jb_update, and the change is saved by jb_sure.
		Gui.edt(() -> panel.jb_update.doClick());
		Gui.edt(() -> {
			panel.jNo_Check.setSelected(false);
			panel.jRead_Check.setSelected(true);
		});
		// jb_sure is queued because it ends with a message box that Gui.message reads and closes.
		Gui.later(() -> panel.jb_sure.doClick());
		assertEquals(s("LookAndUpdatePolicyPanel.modifyPolicySuccessfully"), Gui.message());
		// After No is cleared and Read is set, the stored option is 16.
		assertEquals("[16]", Db.rows("SELECT macpoloption FROM info_schem.sys_mac_policy WHERE macpolname = 'pt1'").toString());
		// Second edit: All and then Write are toggled, and the stored value must stay 16, so this
		// pair of clicks leaves the option as it was.
		Gui.edt(() -> panel.jb_update.doClick());
		Gui.edt(() -> {
			panel.jAll_Check.doClick();
			panel.jWrite_Check.doClick();
		});
		Gui.later(() -> panel.jb_sure.doClick());
		assertEquals(s("LookAndUpdatePolicyPanel.modifyPolicySuccessfully"), Gui.message());
		assertEquals("[16]", Db.rows("SELECT macpoloption FROM info_schem.sys_mac_policy WHERE macpolname = 'pt1'").toString());
		// Disable and enable.
		Gui.edt(() -> panel.jb_enable.doClick());
		// The first press disables the policy (0) and relabels the button with the app text; the
		// second press enables it again (1).
		assertEquals("[0]", Db.rows("SELECT macpolenabled FROM info_schem.sys_mac_policy WHERE macpolname = 'pt1'").toString());
		assertEquals(s("LookAndUpdatePolicyPanel.app"), panel.jb_enable.getText());
		Gui.edt(() -> panel.jb_enable.doClick());
		assertEquals("[1]", Db.rows("SELECT macpolenabled FROM info_schem.sys_mac_policy WHERE macpolname = 'pt1'").toString());
		// Drop, answering yes to both questions.
		menu(PolicyPopupMenu.DELETE_POLICY, s("PolicyFrame.policy"), "pt2");
		// The drop asks two questions: the first is answered yes and the second no, and pt2 must
		// still be gone afterwards.
		Gui.answer(JOptionPane.YES_OPTION);
		Gui.answer(JOptionPane.NO_OPTION);
		// Lets the drop finish before the row and the tree are checked.
		Gui.edt(() -> {
		});
		assertEquals("[]", Db.rows("SELECT 1 FROM info_schem.sys_mac_policy WHERE macpolname = 'pt2'").toString());
		// The tree drops pt2 without a refresh.
		assertFalse(children(s("PolicyFrame.policy")).contains("pt2"));
	}

	@Test
	public void addModifyAndDeleteLevels() throws Exception {
		// Statements run in order: any old ptl goes first, then a fresh ptl is created by the SQL
		// function with NO_CONTROL.
		Db.exec("DELETE FROM info_schem.sys_mac_policy WHERE macpolname = 'ptl'", "SELECT info_schem.create_policy('ptl', 'ptl_label', 'NO_CONTROL')");
		// The tree reads policies only when asked, so without a refresh ptl would not be found
		// under the folder.
		PolicyTool.refreshPolicies();
		// Path: policy folder, ptl, security, rank; the rank node opens the level panel.
		click(s("PolicyFrame.policy"), "ptl", s("SomeOnePolicy.security"), s("SomeOnePolicy.rank"));
		LevelPolicyPanel panel = (LevelPolicyPanel) right();
		// Each entry is abbreviation, description and level number.
		for (String[] level : new String[][] { { "L", "low", "10" }, { "M", "middle", "20" }, { "H", "high", "30" } }) {
			Gui.later(() -> panel.add.doClick());
			Dialog_Add_Level add = dialog(Dialog_Add_Level.class);
			Gui.edt(() -> {
				add.level_name.setText(level[0]);
				add.desp.setText(level[1]);
				add.level.setText(level[2]);
				// jb_sure is pressed on the event thread because no message is expected when a
				// level is added.
				add.jb_sure.doClick();
			});
		}
		// The table shows abbreviation, description and number in insertion order; the query below
		// orders by number and gives number, abbreviation and name.
		assertEquals("L|low|10;M|middle|20;H|high|30", cells(table()));
		assertEquals("[10|L|low, 20|M|middle, 30|H|high]", Db.rows(
				"SELECT maclevnum, maclevabbr, maclevname FROM info_schem.sys_mac_level NATURAL JOIN info_schem.sys_mac_policy WHERE macpolname = 'ptl' ORDER BY 1").toString());
		// A level number already used is refused by the server.
		Gui.later(() -> panel.add.doClick());
		// Only the abbreviation and number are set here, and the description is left as the dialog
		// shows it.
		Dialog_Add_Level dup = dialog(Dialog_Add_Level.class);
		// Queued because the refusal is a modal message that the next line waits for.
		Gui.later(() -> {
			dup.level_name.setText("X");
			dup.level.setText("20");
			dup.jb_sure.doClick();
		});
		// 20 is already the number of M, so the server refuses it; the dialog stays open and is
		// closed by hand.
		assertTrue(Gui.message().contains("already has level 20"));
		Gui.edt(() -> dup.dispose());
		// Modify the description of M.
		JTable levels = table();
		// Row 1 is M, since the rows are L, M, H in the order they were added.
		Gui.edt(() -> levels.setRowSelectionInterval(1, 1));
		Gui.later(() -> panel.update.doClick());
		Dialog_Update_Level update = dialog(Dialog_Update_Level.class);
		Gui.edt(() -> {
			update.desp.setText("medium");
			update.jb_sure.doClick();
		});
		// The new description reaches both the row and the table shown on the right.
		assertEquals("[medium]", Db.rows("SELECT maclevname FROM info_schem.sys_mac_level WHERE maclevabbr = 'M' AND macpolid = (SELECT macpolid FROM info_schem.sys_mac_policy WHERE macpolname = 'ptl')").toString());
		assertTrue(cells(table()).contains("M|medium|20"));
		// Delete L.
		Gui.edt(() -> levels.setRowSelectionInterval(0, 0));
		// Delete asks for confirmation, which is answered yes.
		Gui.later(() -> panel.del.doClick());
		Gui.answer(JOptionPane.YES_OPTION);
		Gui.edt(() -> {
		});
		// L is gone, and M (now medium) and H remain in their order.
		assertEquals("M|medium|20;H|high|30", cells(table()));
	}

	@Test
	public void addModifyAndDeleteCompartments() throws Exception {
		// Starts from a fresh ptc, so any compartments left from another test are dropped.
		Db.exec("DELETE FROM info_schem.sys_mac_policy WHERE macpolname = 'ptc'", "SELECT info_schem.create_policy('ptc', 'ptc_label', 'NO_CONTROL')");
		PolicyTool.refreshPolicies();
		// The separate node opens the compartment panel.
		click(s("PolicyFrame.policy"), "ptc", s("SomeOnePolicy.security"), s("SomeOnePolicy.separate"));
		CompartmentPolicyPanel panel = (CompartmentPolicyPanel) right();
		// The third entry has a colon in its abbreviation and must be refused; the first two must
		// be accepted.
		for (String[] comp : new String[][] { { "A", "alpha", "1" }, { "B", "beta", "2" }, { "A:", "bad", "3" } }) {
			Gui.later(() -> panel.add.doClick());
			Dialog_Add_Compartment add = dialog(Dialog_Add_Compartment.class);
			// Queued, unlike the level dialog, because the third entry shows a modal message.
			Gui.later(() -> {
				add.level_name.setText(comp[0]);
				add.desp.setText(comp[1]);
				add.level.setText(comp[2]);
				add.jb_sure.doClick();
			});
			// A refused entry leaves its dialog open after the message, so it is closed by hand;
			// an accepted one closes by itself.
			if (comp[0].contains(":")) {
				assertTrue(Gui.message().contains("must not be empty or contain"));
				Gui.edt(() -> add.dispose());
			} else
				Gui.closed(add);
		}
		// The same table object is checked after update and delete, so the panel must refresh this
		// table in place.
		JTable comps = table();
		assertEquals("A|alpha|1;B|beta|2", cells(comps));
		Gui.edt(() -> comps.setRowSelectionInterval(1, 1));
		Gui.later(() -> panel.update.doClick());
		Dialog_Update_Compartment update = dialog(Dialog_Update_Compartment.class);
		Gui.edt(() -> {
			update.desp.setText("bravo");
			update.jb_sure.doClick();
		});
		assertEquals("A|alpha|1;B|bravo|2", cells(comps));
		Gui.edt(() -> comps.setRowSelectionInterval(0, 0));
		Gui.later(() -> panel.del.doClick());
		Gui.answer(JOptionPane.YES_OPTION);
		Gui.edt(() -> {
		});
		assertEquals("B|bravo|2", cells(comps));
		// Only B remains, under its new name bravo, with number 2.
		assertEquals("[2|B|bravo]", Db.rows("SELECT maccompnum, maccompabbr, maccompname FROM info_schem.sys_mac_comp NATURAL JOIN info_schem.sys_mac_policy WHERE macpolname = 'ptc'").toString());
	}

	@Test
	public void addModifyAndDeleteLabelsInTheOldModel() throws Exception {
		// ptb gets levels L (10) and H (20) and compartments A (1) and B (2), which the label
		// dialog offers as combo entries and table rows.
		Db.exec("DELETE FROM info_schem.sys_mac_policy WHERE macpolname = 'ptb'", "SELECT info_schem.create_policy('ptb', 'ptb_label', 'NO_CONTROL')",
				"SELECT info_schem.create_level('ptb', 10, 'L', 'low')", "SELECT info_schem.create_level('ptb', 20, 'H', 'high')",
				"SELECT info_schem.create_compartment('ptb', 1, 'A', 'alpha')", "SELECT info_schem.create_compartment('ptb', 2, 'B', 'beta')");
		// Labels are managed only in the old model; finally puts the new model back so other tests
		// are not affected.
		PolicyTool.oldModel(true);
		try {
			PolicyTool.refreshPolicies();
			click(s("PolicyFrame.policy"), "ptb", s("SomeOnePolicy.security"), s("SomeOnePolicy.label"));
			LabelPolicyPanel panel = (LabelPolicyPanel) right();
			// Each entry is label number, level index and compartment rows to tick: 101 with index
			// 0 and row 0 gives L:A, 102 with index 1 and rows 0 and 1 gives H:A,B, and the third
			// reuses 101 with nothing ticked.
			for (Object[] label : new Object[][] { { "101", 0, new int[] { 0 } }, { "102", 1, new int[] { 0, 1 } }, { "101", 1, new int[0] } }) {
				Gui.later(() -> panel.add.doClick());
				Dialog_Add_Label add = dialog(Dialog_Add_Label.class);
				Gui.later(() -> {
					add.jt_label_num.setText((String) label[0]);
					add.jcb_level.setSelectedIndex((Integer) label[1]);
					for (int row : (int[]) label[2])
						add.table.setValueAt(Boolean.TRUE, row, 0);
					add.jb_sure.doClick();
				});
				// An empty row list marks the entry that must be refused; label[2] is never null
				// here.
				if (label[2] == null || ((int[]) label[2]).length == 0) {
					assertTrue(Gui.message().contains("label number 101 is already used"));
					Gui.edt(() -> add.dispose());
				} else
					Gui.closed(add);
			}
			JTable labels = table();
			assertEquals("101|L:A;102|H:A,B", cells(labels));
			Gui.edt(() -> labels.setRowSelectionInterval(1, 1));
			Gui.later(() -> panel.update.doClick());
			Dialog_Update_Label update = dialog(Dialog_Update_Label.class);
			Gui.edt(() -> {
				// Unticks row 0 (A) on label 102, turning H:A,B into H:B.
				update.table.setValueAt(Boolean.FALSE, 0, 0);
				update.jb_sure.doClick();
			});
			assertEquals("101|L:A;102|H:B", cells(labels));
			Gui.edt(() -> labels.setRowSelectionInterval(0, 0));
			// Row 0 is label 101, which is deleted after a yes.
			Gui.later(() -> panel.del.doClick());
			Gui.answer(JOptionPane.YES_OPTION);
			Gui.edt(() -> {
			});
			assertEquals("102|H:B", cells(labels));
			// label_to_char shows the one label left in the stored form H:B.
			assertEquals("[H:B]", Db.rows("SELECT info_schem.label_to_char(maclabelnum::info_schem.label) FROM info_schem.sys_mac_label NATURAL JOIN info_schem.sys_mac_policy WHERE macpolname = 'ptb'").toString());
		} finally {
			PolicyTool.oldModel(false);
		}
	}

	@Test
	public void toolbarMailButtonLoadsAndSavesSettings() throws Exception {
		// a frame built without a login keeps the button off until one
		PolicyFrame bare = Gui.edt(() -> new PolicyFrame("no login"));
		// Only the bare frame's button state is read below, so it is disposed at once.
		Gui.edt(() -> bare.dispose());
		// PolicyAgent is pointed at the shared frame again before that frame's mail button is
		// used.
		PolicyAgent.setPolicyFrame(frame);
		// The mail button is found by its tooltip; on the frame built without a login it is
		// disabled.
		assertFalse(Gui.find(bare.getContentPane(), javax.swing.JButton.class, b -> s("PolicyFrame.mailBut.toolTipText").equals(b.getToolTipText())).isEnabled());
		// An empty mail table makes the saved settings the only row for the check at the end.
		Db.exec("DELETE FROM info_schem.sys_audmail");
		Gui.later(() -> Gui.find(frame.getContentPane(), javax.swing.JButton.class,
				b -> s("PolicyFrame.mailBut.toolTipText").equals(b.getToolTipText())).doClick());
		SmtpPropertiesDialog mail = dialog(SmtpPropertiesDialog.class);
		// The i-th text field ends up as the i-th column of the saved row; the first one is left
		// empty so that the first OK is refused.
		java.util.List<JTextField> fields = Gui.all(mail.getContentPane(), JTextField.class, f -> true);
		Gui.edt(() -> {
			String[] values = { "", "25", "a@example.org", "b@example.org", "mailer", "pw" };
			for (int i = 0; i < values.length; i++)
				fields.get(i).setText(values[i]);
		});
		javax.swing.JButton ok = Gui.find(mail.getContentPane(), javax.swing.JButton.class, b -> s("AlterTableApple.ok").equals(b.getText()));
		Gui.later(() -> ok.doClick());
		// An empty first field gives the hostEmpty message, and nothing is saved.
		assertEquals(s("ui.StmpPropertiesView.hostEmpty"), Gui.message());
		Gui.edt(() -> fields.get(0).setText("smtp.example.org"));
		Gui.later(() -> ok.doClick());
		assertEquals(s("ui.StmpPropertiesView.setsuccess"), Gui.message());
		// With the first field filled in, a single row holds all six values in field order.
		assertEquals("[smtp.example.org|25|a@example.org|b@example.org|mailer|pw]", Db.rows("SELECT * FROM info_schem.sys_audmail").toString());
	}

	@Test
	public void auditButtonOpensTheAuditToolOnTheSameLogin() throws Exception {
		Gui.later(() -> Gui.find(frame.getContentPane(), javax.swing.JButton.class,
				b -> s("PolicyFrame.auditBut.toolTipText").equals(b.getToolTipText())).doClick());
		MainFrame audit = Gui.window(MainFrame.class, w -> true);
		// The audit tool's connect button is found by its tooltip and queued, since it may open
		// windows of its own.
		Gui.later(() -> Gui.find(audit.getContentPane(), javax.swing.JButton.class, b -> s("MainFrame.connBtn").equals(b.getToolTipText())).doClick());
		// Waits for at most 100 × 50 ms (5 seconds) until the title shows the port.
		for (int i = 0; i < 100 && !audit.getTitle().contains(Gui.PORT); i++)
			Thread.sleep(50);
		assertTrue(audit.getTitle(), audit.getTitle().contains("127.0.0.1:" + Gui.PORT));
		// leaving the audit tool keeps the policy tool's connection, which reads the setting again
		Gui.edt(() -> Gui.find(audit.getContentPane(), javax.swing.JButton.class, b -> s("MainFrame.exitBtn").equals(b.getToolTipText())).doClick());
		// The exit button disposes the audit frame.
		assertFalse(audit.isDisplayable());
		// Reads the setting again through the policy tool's connection, which must still be open.
		PolicyAgent.initSecureLevel();
		assertTrue(PolicyAgent.isJUNB());
	}

	@Test
	public void connectionAgainRebuildsTreeWithoutDoublingListeners() throws Exception {
		// A fresh ptc, so the level added at the end is the only one.
		Db.exec("DELETE FROM info_schem.sys_mac_policy WHERE macpolname = 'ptc'", "SELECT info_schem.create_policy('ptc', 'ptc_label', 'NO_CONTROL')");
		PolicyTool.refreshPolicies();
		String[] levels = { s("PolicyFrame.policy"), "ptc", s("SomeOnePolicy.security"), s("SomeOnePolicy.rank") };
		click(levels);
		// The Connection item in the first menu is queued because it opens a login window.
		Gui.later(() -> Arrays.stream(frame.getJMenuBar().getMenu(0).getMenuComponents())
				.filter(c -> c instanceof javax.swing.JMenuItem && s("PolicyFrame.connection").equals(((javax.swing.JMenuItem) c).getText()))
				.forEach(c -> ((javax.swing.JMenuItem) c).doClick()));
		LoginTest.fill(Gui.window(Login.class, s("PolicyFrame.policyManageTool")), "SYSSECURE", "syssecure");
		// Waits up to 5 seconds until the rebuilt tree shows a single row.
		for (int i = 0; i < 100 && Gui.edt(() -> frame.jTree1.getRowCount()) != 1; i++)
			Thread.sleep(50);
		// One TreeMouseListener and one will-expand listener mean the reconnect replaced the
		// listeners rather than adding a second set.
		long mouse = Arrays.stream(frame.jTree1.getMouseListeners()).filter(l -> l instanceof TreeMouseListener).count();
		assertEquals(1, mouse);
		assertEquals(1, frame.jTree1.getTreeWillExpandListeners().length);
		assertTrue(children().contains(s("PolicyFrame.policy")));
		// the panels of the old connection are gone, and a new one writes through the new connection
		assertTrue(right() instanceof ShowPagePane);
		click(levels);
		// The panel is read straight from the split pane, after the new click has replaced the
		// start page.
		Gui.later(() -> ((LevelPolicyPanel) frame.jSplitPane1.getRightComponent()).add.doClick());
		Dialog_Add_Level add = dialog(Dialog_Add_Level.class);
		Gui.edt(() -> {
			add.level_name.setText("L");
			add.level.setText("10");
			add.jb_sure.doClick();
		});
		// The new level reaches the database through the new connection.
		assertEquals("[L]", Db.rows("SELECT maclevabbr FROM info_schem.sys_mac_level NATURAL JOIN info_schem.sys_mac_policy WHERE macpolname = 'ptc'").toString());
	}

	@Test
	public void helpTopicsAndAbout() throws Exception {
		Gui.later(() -> frame.showHelpTopic());
		// The help window is any JFrame other than the policy frame and the audit frame.
		java.awt.Window help = Gui.window(javax.swing.JFrame.class, w -> w != frame && !(w instanceof MainFrame));
		Gui.edt(() -> help.dispose());
		Gui.later(() -> frame.showAboutDlg());
		// The about dialog is found by its title.
		JDialog about = Gui.window(JDialog.class, s("POLICY_ABOUT"));
		Gui.edt(() -> about.dispose());
	}
}
