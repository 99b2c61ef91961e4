/*
 * Entry point of the policy tool. It sets the look and feel, configures and shows the login dialog
 * for the SECURE role, and exits if login fails. On success it hands the connection to PolicyAgent
 * and runs its level, label and policy checks. It then opens the main frame titled
 * database@server.
 */
package com.fenvevo.policy;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.LoginDialog;
import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.help.OscarContextSetting;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Properties;

import javax.swing.JFrame;

public class ToolMain {
  public static void main(String[] args) {
    OscarContextSetting.useOscarLookAndFeel();
    LoginRegister lr = new LoginRegister();
    LoginRegister.sysCutCopy(lr);
    LoginDialog.setRole("SECURE");
    LoginDialog ld = new LoginDialog(null);
    Properties p = new Properties();
    p.setProperty("application", "Policy Tool");
    LoginDialog.setP(p);
    LoginDialog.setWhich(UniverLanguage.getString("ToolMain.policyManagerTools"));
    ld.display(null);
    if (!ld.isSuccess()) System.exit(0);
    LoginConnection lc = ld.getLc();
    // The register is replaced by the one from the live connection, which supplies the frame
    // title.
    lr = lc.getLr();
    PolicyAgent.setConnection(lc.getConnection());
    PolicyAgent.initSecureLevel();
    PolicyAgent.checkMacAuthDefLable();
    PolicyAgent.checkPolicy();
    Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
    // The frame takes three quarters of the screen and is centred: a 1920x1080 screen gives
    // 1440x810 placed at (240, 135).
    Dimension size = new Dimension(ss.width * 3 / 4, ss.height * 3 / 4);
    PolicyFrame pf = new PolicyFrame(lr.getDatabase() + "@" + lr.getServer() + " OSCAR", ld);
    pf.setSize(size);
    pf.setLocation((ss.width - size.width) / 2, (ss.height - size.height) / 2);
    pf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    pf.setVisible(true);
  }
}
