/*
 * Checks framework behaviour against a running server and local files: LoginConnection's shared
 * error message and the Java types of its rows, language lookup, the settings file read from the
 * oscar.home folder, the connection register, MulitCombobox's text and SQL quoting. Each test
 * builds what it needs, and files go in a fresh temporary folder.
 */
package com.fenvevo.anywhere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.fenvevo.Gui;
import com.fenvevo.policy.util.mutilcombobox.MulitCombobox;

/** The framework rules the jobs rest on. */
public class FrameworkTest {
	/**
	 * JUnit makes a new empty folder for each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	private LoginConnection auditor() {
		LoginConnection lc = new LoginConnection(
				new LoginRegister("127.0.0.1", Gui.PORT, "security", "SYSAUDITOR", "sysauditor"));
		assertTrue(lc.connect());
		return lc;
	}

	@Test
	public void failedStatementKeepsMessageUntilCleared() {
		LoginConnection lc = auditor();
		// The error message is static and shared, so it is cleared before each step; a message
		// left by an earlier call would otherwise decide the next assert.
		LoginConnection.setMsgNull();
		assertNull(lc.executeSQLQuery("select * from no_such_table"));
		assertTrue(LoginConnection.getErrMsg(), LoginConnection.getErrMsg().contains("no_such_table"));
		LoginConnection.setMsgNull();
		// The second statement fails, so the whole call returns false and the message names the
		// missing function.
		assertFalse(lc.executeSQLPreparedUpdate(new String[] { "select 1", "select nothing_here()", null }));
		assertTrue(LoginConnection.getErrMsg().contains("nothing_here"));
		LoginConnection.setMsgNull();
		assertTrue(lc.executeSQLPreparedUpdate(new String[] { "select 1", null }));
		assertNull(LoginConnection.getErrMsg());
	}

	@Test
	public void queryRowsHoldServerTypesAndReconnectAfterRelease() {
		LoginConnection lc = auditor();
		// The connection is released first, so the query has to open a new one itself.
		lc.release();
		ArrayList rows = lc.executeSQLQuery("select 1::int4, true, 'a'::text");
		assertEquals(1, rows.size());
		ArrayList row = (ArrayList) rows.get(0);
		assertEquals(Integer.valueOf(1), row.get(0));
		assertEquals(Boolean.TRUE, row.get(1));
		assertEquals("a", row.get(2));
	}

	@Test
	public void missingKeyReadsAsItselfAndKnownKeyIsTranslated() {
		// A key with no entry comes back unchanged.
		assertEquals("No.such.key", UniverLanguage.getString("No.such.key"));
		assertEquals("主机", UniverLanguage.getString("Login.host"));
		assertEquals(UniverLanguage.getString("Dialog_Add_Level.description"),
				UniverLanguage.getString("Dialog_Update_Label.description"));
	}

	@Test
	public void configInfoDefaultsToFalseAndReadsSettingsFolder() throws Exception {
		// Points getConfigInfo at the empty temporary folder, so the default "false" is read
		// first; the property is cleared in finally so that other tests do not inherit it.
		System.setProperty("oscar.home", home.getRoot().getPath());
		try {
			assertEquals("false", LoginConnection.getConfigInfo("OLD_POLICY"));
			Files.write(new File(home.getRoot(), "config.properties").toPath(), "OLD_POLICY=true\n".getBytes());
			assertEquals("true", LoginConnection.getConfigInfo("OLD_POLICY"));
		} finally {
			System.clearProperty("oscar.home");
		}
	}

	@Test
	public void connectionRegisterKeepsOneEntryPerLoginAndNoPassword() throws Exception {
		String dir = home.getRoot().getPath();
		UniverFileProcess fp = UniverFileProcess.getInstance();
		fp.addConnectionInfo(dir, new LoginRegister("h", "1", "db", "u", "secret"));
		// The same login added twice must leave one entry, and its password must be kept neither
		// in the entry read back nor in connections.txt.
		fp.addConnectionInfo(dir, new LoginRegister("h", "1", "db", "u", "secret"));
		Vector reg = fp.getConnectionRegister(dir);
		assertEquals(1, reg.size());
		assertNull(((LoginRegister) reg.get(0)).getPassword());
		assertFalse(new String(Files.readAllBytes(new File(dir, "connections.txt").toPath())).contains("secret"));
	}

	@Test
	public void multiComboTextRoundTripsThroughInitComponent() {
		MulitCombobox box = new MulitCombobox();
		// "c,a,x,".split(",") gives c, a and x because split drops the trailing empty string. x
		// matches no item, and getText follows list order, so the text is a,c and not c,a.
		box.initComponent(new Object[] { "a", "b", "c" }, "c,a,x,".split(","));
		assertEquals("a,c", box.getText());
		// Selecting an item fires the action listener, which toggles its tick: b is added here,
		// and selecting a again below removes it.
		box.setSelectedItem("b");
		assertEquals("a,b,c", box.getText());
		box.setSelectedItem("a");
		assertEquals("b,c", box.getText());
		box.initComponent(new Object[] { "d" }, new String[0]);
		assertEquals("", box.getText());
	}

	@Test
	public void quotingForSqlText() {
		assertEquals("O''Brien", UniverStringUtil.toQueryString("O'Brien"));
		assertEquals("\"Mixed\"\"Case\"", UniverStringUtil.toDBString("Mixed\"Case"));
	}
}
