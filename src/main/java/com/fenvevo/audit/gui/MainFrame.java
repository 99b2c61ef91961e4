package com.fenvevo.audit.gui;

import com.fenvevo.anywhere.LoginDialog;
import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.anywhere.UniverFileProcess;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.date.DateChooser;
import com.fenvevo.audit.node.HostNode;
import com.fenvevo.audit.util.DBAConnection;
import com.fenvevo.help.ContextHelp;
import com.fenvevo.help.OscarContextSetting;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Main window: menu bar and toolbar at the top, with a split pane below showing the tree on the
 * left and a scrollable panel on the right. The online, onAudit and onSecure flags all start
 * false.
 */
public class MainFrame extends JFrame {
  /**
   * These shared instances are fetched once, when the class loads, and used by every frame.
   */
  private static ContextHelp oscarHelpBroker = OscarContextSetting.getOscarContextHelp();
  private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
  private static UniverFileProcess fileProcess = UniverFileProcess.getInstance();

  private JMenuBar menuBar;
  private JMenu sysMenu;
  private JMenuItem connItem;
  private JMenuItem disconnItem;
  private JMenuItem exitItem;
  private JMenu objMenu;
  private JMenuItem refreshItem;
  private JMenu auditMenu;
  private JMenuItem startItem;
  private JMenuItem stopItem;
  private JMenuItem refreshAuditItem;
  private JMenu secureMenu;
  private JMenuItem beginItem;
  private JMenuItem endItem;
  private JMenuItem refreshSecureItem;
  private JMenu scMenu;
  private JMenuItem sccItem;
  private JMenuItem scaItem;
  private JMenu cleanMenu;
  private JMenuItem cleanConfItem;
  private JMenuItem cleanTrailItem;
  private JMenu helpMenu;
  private JMenuItem helpItem;
  private JMenuItem aboutItem;

  private JToolBar toolBar;
  private JButton connBtn;
  private JButton disconnBtn;
  private JButton refreshBtn;
  private JButton cleanConfBtn;
  private JButton cleanTrailBtn;
  private JButton timingCleanTrailBtn;
  private JButton startAuditBtn;
  private JButton dropAuditBtn;
  private JButton refreshAuditBtn;
  private JButton startSecureBtn;
  private JButton dropSecureBtn;
  private JButton refreshSecureBtn;
  private JButton sccBtn;
  private JButton scaBtn;
  private JButton exitBtn;
  private JButton helpBtn;

  private JPanel content;
  private JSplitPane splitPane;
  private JScrollPane treeScrollPane;
  private JTree tree;
  private DefaultTreeModel tree_model;
  private DefaultMutableTreeNode dmtnSelect = null;

  private JScrollPane rightScrollPane;
  private JPanel rightPane;
  private JTabbedPane tabbedPane;
  private MyTabChangeListener myTabListener;
  private JEditorPane descPane;
  private JScrollPane confPane;
  private int confID = 0;
  private JTable confTable;
  private JTable logConfTable;
  private JScrollPane trailPane;
  private JTable trailTable;
  private JScrollPane securePane;
  private JTable secureTable;
  private JScrollPane cliquePane;
  private JTable cliqueTable;

  private JPanel cmdConfPane;
  private JButton secureBtn;
  private JButton analysBtn;
  private JButton jbAuditAll;
  private JButton jbClearAll;
  private JButton qconfBtn;
  private JButton updateBtn;
  private JPanel cmdTrailPane;

  private JLabel fromLbl;
  private JTextField minDateTxt;
  private JButton minDateBtn;
  private DateChooser dateMin;
  private JLabel toLbl;
  private JTextField maxDateTxt;
  private JButton maxDateBtn;
  private DateChooser dateMax;
  private JLabel bySqlTypeLbl;
  private JComboBox bySqlTypeCbx;
  private MyListCellRenderer sqlTypeCellRenderer;
  private JLabel byUserLbl;
  private JComboBox byUserCbx;
  private MyListCellRenderer userCellRenderer;
  private JLabel byModeLbl;
  private JComboBox byModeCbx;

  private JButton resetBtn;
  private JButton qtrailBtn;
  private JPanel cmdSecurePane;

  private JLabel secureFromLbl;
  private JTextField secureMinDateTxt;
  private JButton secureMinDateBtn;
  private DateChooser secureDateMin;
  private JLabel secureToLbl;
  private JTextField secureMaxDateTxt;
  private JButton secureMaxDateBtn;
  private DateChooser secureDateMax;
  private JLabel secureBySqlTypeLbl;
  private JComboBox secureBySqlTypeCbx;
  private MyListCellRenderer secureSqlTypeCellRenderer;
  private JLabel secureByUserLbl;
  private JComboBox secureByUserCbx;
  private MyListCellRenderer secureUserCellRenderer;
  private JLabel secureByModeLbl;
  private JComboBox secureByModeCbx;

  private JButton secureResetBtn;
  private JButton secureQtrailBtn;
  private JPanel cmdCliquePane;

  private JLabel cliqueFromLbl;
  private JTextField cliqueMinDateTxt;
  private JButton cliqueMinDateBtn;
  private DateChooser cliqueDateMin;
  private JLabel cliqueToLbl;
  private JTextField cliqueMaxDateTxt;
  private JButton cliqueMaxDateBtn;
  private DateChooser cliqueDateMax;
  private JLabel cliqueBySqlTypeLbl;
  private JComboBox cliqueBySqlTypeCbx;
  private MyListCellRenderer cliqueSqlTypeCellRenderer;
  private JLabel cliqueByUserLbl;
  private JComboBox cliqueByUserCbx;
  private MyListCellRenderer cliqueUserCellRenderer;
  private JLabel cliqueByModeLbl;
  private JComboBox cliqueByModeCbx;

  private JButton cliqueResetBtn;
  private JButton cliqueQtrailBtn;


  private Vector connRegVector = null;
  private LoginDialog myDlg;

  private DBAConnection mainConn;
  private DBAConnection auditConn;
  protected HostNode host;

  private boolean online = false;
  private boolean onAudit = false;
  private boolean onSecure = false;
  private ArrayList userList = new ArrayList();

  /**
   * Returns null if loading the register failed in the constructor, because the field keeps its
   * initial null.
   */
  public Vector getConnRegVector() {
    return connRegVector;
  }

  public MainFrame() {
    setTitle(UniverLanguage.getString("MainFrame.title"));
    setIconImage(new ImageIcon(getClass().getResource("/images/aud_app.gif")).getImage());
    Dimension screenSize = getToolkit().getScreenSize();
    // Fills the screen width and leaves 30 pixels of height free; on a 1920x1080 screen the frame
    // is 1920x1050.
    setSize(screenSize.width, screenSize.height - 30);
    setLocation(0, 0);
    // Closing from the title bar neither hides nor disposes the frame on its own; shutdown has to
    // be triggered by code.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    // init() runs before addEventListener() so the components exist when the listeners are
    // attached.
    init();
    addEventListener();
    // Loading the connection register and setting up help share one try block, so a failure in the
    // register load skips help setup too. The exception is only printed; the frame is still built
    // and ConnectWithNoLogin() still runs.
    try {
      connRegVector = fileProcess.getConnectionRegister(systemInfo.
          getHostPath());
      oscarHelpBroker.initAppHelp(systemInfo.getDocPath() + "oscar.chm",
                                  "oauditor");
      oscarHelpBroker.enableHelpKey(getRootPane(), "default");
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    ConnectWithNoLogin();
  }

  public MainFrame(LoginDialog myDlg) {
    setTitle(UniverLanguage.getString("MainFrame.title"));
    setIconImage(new ImageIcon(getClass().getResource("/images/aud_app.gif")).getImage());
    Dimension screenSize = getToolkit().getScreenSize();
    setSize(screenSize.width, screenSize.height - 30);
    setLocation(0, 0);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    // The dialog is stored before init(), so it is already set while the window is being built.
    // Otherwise this matches the no-argument constructor.
    this.myDlg = myDlg;
    init();
    addEventListener();
    try {
      connRegVector = fileProcess.getConnectionRegister(systemInfo.
          getHostPath());
      oscarHelpBroker.initAppHelp(systemInfo.getDocPath() + "oscar.chm",
                                  "oauditor");
      oscarHelpBroker.enableHelpKey(getRootPane(), "default");
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    ConnectWithNoLogin();
  }

  // Replaces a shared login register of a non-default login type with a fresh one.
  private void ConnectWithNoLogin() {
    LoginRegister register = LoginRegister.sysCutPaste();
    if ( (register != null) &&
        (register.getLoginType() != 0)) {
      LoginRegister.sysCutCopy(new LoginRegister());
      return;
    }
  }

  private void init() {
    createMenu();

    content = (JPanel) getContentPane();
    content.setLayout(new BorderLayout());

    createToolBar();
    content.add(toolBar, BorderLayout.NORTH);

    // Runs only after both the menu bar and the toolbar have been built.
    setBarStatus();

    splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    content.add(splitPane, BorderLayout.CENTER);
    splitPane.setOneTouchExpandable(true);
    // Starts the tree pane 200 pixels wide. Setting the last location to the same value makes the
    // one-touch restore return to 200.
    splitPane.setDividerLocation(200);
    splitPane.setLastDividerLocation(200);

    treeScrollPane = new JScrollPane();
    splitPane.setLeftComponent(treeScrollPane);
    // initJTree() has to set up the tree before the tree is placed in the scroll pane's viewport.
    initJTree();
    treeScrollPane.getViewport().add(tree, null);

    rightScrollPane = new JScrollPane();
    splitPane.setRightComponent(rightScrollPane);
    // The right-hand content lives in this BorderLayout panel inside a scroll pane, so content
    // larger than the split area scrolls.
    rightPane = new JPanel(new BorderLayout());
    rightScrollPane.getViewport().add(rightPane, null);

    // The four command panels are created once here, after the split pane exists.
    createCmdConfPane();
    createCmdTrailPane();
    createCmdSecurePane();
    createCmdCliquePane();

  }

  private void createMenu() {
    menuBar = new JMenuBar();
    setJMenuBar(menuBar);
    // The help ID is attached to the menu bar as a whole.
    oscarHelpBroker.setHelpIDString(menuBar, "menu");

    sysMenu = new JMenu(UniverLanguage.getString("MainFrame.sysMenu"));
    menuBar.add(sysMenu);
    sysMenu.setMnemonic('S');
    sysMenu.setFont(AuditResource.myFont);
    connItem = new JMenuItem(UniverLanguage.getString("MainFrame.connItem"));
    sysMenu.add(connItem);
    connItem.setFont(AuditResource.myFont);
    connItem.setMnemonic('N');
    connItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
        InputEvent.CTRL_MASK));
    disconnItem = new JMenuItem(UniverLanguage.getString(
        "MainFrame.disconnItem"));
    sysMenu.add(disconnItem);
    disconnItem.setFont(AuditResource.myFont);
    disconnItem.setMnemonic('D');
    disconnItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D,
        InputEvent.CTRL_MASK));
    sysMenu.addSeparator();
    exitItem = new JMenuItem(UniverLanguage.getString("MainFrame.exitItem"));
    sysMenu.add(exitItem);
    exitItem.setFont(AuditResource.myFont);
    exitItem.setMnemonic('E');
    exitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,
        InputEvent.CTRL_MASK));

    objMenu = new JMenu(UniverLanguage.getString("MainFrame.objMenu"));
    menuBar.add(objMenu);
    objMenu.setMnemonic('J');
    objMenu.setFont(AuditResource.myFont);
    refreshItem = new JMenuItem(UniverLanguage.getString(
        "MainFrame.refreshItem"));
    objMenu.add(refreshItem);
    refreshItem.setFont(AuditResource.myFont);
    refreshItem.setMnemonic('R');
    refreshItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,
        InputEvent.CTRL_MASK));

    auditMenu = new JMenu(UniverLanguage.getString("MainFrame.auditMenu"));
    menuBar.add(auditMenu);
    auditMenu.setMnemonic('U');
    auditMenu.setFont(AuditResource.myFont);
    startItem = new JMenuItem(UniverLanguage.getString("MainFrame.startItem"));
    auditMenu.add(startItem);
    // The audit items start disabled, and so do the secure and sc items below. They stay unusable
    // until something enables them.
    startItem.setEnabled(false);
    startItem.setFont(AuditResource.myFont);
    startItem.setMnemonic('T');
    startItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T,
        InputEvent.CTRL_MASK));
    stopItem = new JMenuItem(UniverLanguage.getString("MainFrame.stopItem"));
    auditMenu.add(stopItem);
    stopItem.setEnabled(false);
    stopItem.setFont(AuditResource.myFont);
    stopItem.setMnemonic('K');
    stopItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K,
        InputEvent.CTRL_MASK));
    refreshAuditItem = new JMenuItem(UniverLanguage.getString(
        "MainFrame.refreshAuditItem"));
    auditMenu.add(refreshAuditItem);
    refreshAuditItem.setEnabled(false);
    refreshAuditItem.setFont(AuditResource.myFont);
    refreshAuditItem.setMnemonic('A');
    refreshAuditItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
        InputEvent.CTRL_MASK));
    secureMenu = new JMenu(UniverLanguage.getString("MainFrame.secureMenu"));
    menuBar.add(secureMenu);
    secureMenu.setMnemonic('E');
    secureMenu.setFont(AuditResource.myFont);
    beginItem = new JMenuItem(UniverLanguage.getString("MainFrame.beginItem"));
    secureMenu.add(beginItem);
    beginItem.setEnabled(false);
    beginItem.setFont(AuditResource.myFont);
    beginItem.setMnemonic('X');
    beginItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
        InputEvent.CTRL_MASK));
    endItem = new JMenuItem(UniverLanguage.getString("MainFrame.endItem"));
    secureMenu.add(endItem);
    endItem.setEnabled(false);
    endItem.setFont(AuditResource.myFont);
    endItem.setMnemonic('Y');
    endItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y,
        InputEvent.CTRL_MASK));
    refreshSecureItem = new JMenuItem(UniverLanguage.getString(
        "MainFrame.refreshSecureItem"));
    secureMenu.add(refreshSecureItem);
    refreshSecureItem.setEnabled(false);
    refreshSecureItem.setFont(AuditResource.myFont);
    refreshSecureItem.setMnemonic('Z');
    refreshSecureItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,
        InputEvent.CTRL_MASK));
    scMenu = new JMenu(UniverLanguage.getString("MainFrame.scMenu"));
    menuBar.add(scMenu);
    scMenu.setMnemonic('C');
    scMenu.setFont(AuditResource.myFont);
    sccItem = new JMenuItem(UniverLanguage.getString("MainFrame.sccItem"));
    scMenu.add(sccItem);
    sccItem.setEnabled(false);
    sccItem.setFont(AuditResource.myFont);
    sccItem.setMnemonic('P');
    sccItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
        InputEvent.CTRL_MASK));
    scaItem = new JMenuItem(UniverLanguage.getString("MainFrame.scaItem"));
    scaItem.setEnabled(false);
    scaItem.setFont(AuditResource.myFont);
    scaItem.setMnemonic('G');
    scaItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,
        InputEvent.CTRL_MASK));
    cleanMenu = new JMenu(UniverLanguage.getString("MainFrame.cleanMenu"));
    menuBar.add(cleanMenu);
    cleanMenu.setMnemonic('Q');
    cleanMenu.setFont(AuditResource.myFont);
    cleanConfItem = new JMenuItem(UniverLanguage.getString(
        "MainFrame.cleanConfItem"));
    cleanMenu.add(cleanConfItem);
    cleanConfItem.setFont(AuditResource.myFont);
    cleanConfItem.setMnemonic('H');
    cleanConfItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H,
        InputEvent.CTRL_MASK));
    cleanTrailItem = new JMenuItem(UniverLanguage.getString(
        "MainFrame.cleanTrailItem"));
    cleanTrailItem.setFont(AuditResource.myFont);
    cleanTrailItem.setMnemonic('W');
    cleanTrailItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W,
        InputEvent.CTRL_MASK));
    helpMenu = new JMenu(UniverLanguage.getString("MainFrame.helpMenu"));
    menuBar.add(helpMenu);
    helpMenu.setMnemonic('H');
    helpMenu.setFont(AuditResource.myFont);
    helpItem = new JMenuItem(UniverLanguage.getString("MainFrame.helpItem"));
    helpMenu.add(helpItem);
    helpItem.setFont(AuditResource.myFont);
    helpItem.setMnemonic('K');
    helpItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K,
        InputEvent.CTRL_MASK));
    // Wires the help item to the help broker that was obtained once for the class.
    oscarHelpBroker.DisplayHelpFromSource(helpItem);


    aboutItem = new JMenuItem(UniverLanguage.getString("MainFrame.aboutItem"));
    helpMenu.add(aboutItem);
    aboutItem.setFont(AuditResource.myFont);
    aboutItem.setMnemonic('B');
    aboutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B,
        InputEvent.CTRL_MASK));

  }

  /**
   * Calls on_tabbed() on every tab selection change. JTabbedPane fires this for changes made in
   * code as well as for user clicks.
   */
  class MyTabChangeListener
      implements ChangeListener {
    public void stateChanged(ChangeEvent evt) {
      on_tabbed();
    }
  }

  /**
   * Behaves like DefaultListCellRenderer, but also puts the full text of each non-icon entry in
   * its tooltip, so entries cut off in a narrow combo box can still be read.
   */
  class MyListCellRenderer
      extends DefaultListCellRenderer {
    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus) {
      // Follows the list's orientation, so right-to-left lists render correctly.
      setComponentOrientation(list.getComponentOrientation());

      if (isSelected) {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      }
      else {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }

      // Icon values are drawn as an icon with no text. Any other value is drawn as its toString()
      // text.
      if (value instanceof Icon) {
        setIcon( (Icon) value);
        setText("");
      }
      else {
        setIcon(null);
        // A null value shows empty text and clears the tooltip.
        setText( (value == null) ? "" : value.toString());
        setToolTipText( (value == null) ? null : value.toString());
      }

      setEnabled(list.isEnabled());
      setFont(list.getFont());
      // Only the cell with focus gets the look-and-feel highlight border; every other cell gets
      // the plain border inherited from DefaultListCellRenderer.
      setBorder( (cellHasFocus) ? UIManager.getBorder(
          "List.focusCellHighlightBorder") : noFocusBorder);

     // The same component is returned for every cell, so each property set above has to be set
     // again on every call.
     return this;
   }
 }
}
