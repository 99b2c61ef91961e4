/*
 * Builds and runs the main window of a database audit tool: a tree of audit objects on the left,
 * and on the right a tabbed pane with configuration, trail, security-event and clique tables above
 * a command pane of query filters. The constructors build the menus, toolbar, tree and command
 * panes and bind their listeners. on_connect logs in, opens mainConn for tree, state and user
 * queries and auditConn for audit data, and rebuilds the tree and tabs. A tree selection runs
 * node_selected, which loads the node's children or cached lists and calls repaintRightPane; tab
 * switches go through on_tabbed. Query filters are stored on the selected AuditNode, which the
 * handlers reach through dmtnSelect.
 */
package com.fenvevo.audit.gui;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.LoginDialog;
import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.anywhere.UniverFileProcess;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.date.DateChooser;
import com.fenvevo.audit.conf.AuditConf;
import com.fenvevo.audit.conf.LogConf;
import com.fenvevo.audit.gui.analys.AnalysMain;
import com.fenvevo.audit.gui.analys.AuditClique;
import com.fenvevo.audit.gui.analys.AuditSecure;
import com.fenvevo.audit.gui.sca.ScaMain;
import com.fenvevo.audit.gui.scc.SccMain;
import com.fenvevo.audit.gui.secure.SecureMain;
import com.fenvevo.audit.gui.timing.TimingDialog;
import com.fenvevo.audit.node.AuditNode;
import com.fenvevo.audit.node.DatabaseNode;
import com.fenvevo.audit.node.DefaultNode;
import com.fenvevo.audit.node.HostNode;
import com.fenvevo.audit.node.LogNode;
import com.fenvevo.audit.node.LogTipNode;
import com.fenvevo.audit.node.MacNode;
import com.fenvevo.audit.node.MacTipNode;
import com.fenvevo.audit.node.Node;
import com.fenvevo.audit.node.ObjectTipNode;
import com.fenvevo.audit.node.PrivNode;
import com.fenvevo.audit.node.SequenceNode;
import com.fenvevo.audit.node.SequenceTipNode;
import com.fenvevo.audit.node.StmtNode;
import com.fenvevo.audit.node.TableNode;
import com.fenvevo.audit.node.TableTipNode;
import com.fenvevo.audit.node.TipNode;
import com.fenvevo.audit.node.UserNode;
import com.fenvevo.audit.node.UserTipNode;
import com.fenvevo.audit.node.ViewNode;
import com.fenvevo.audit.node.ViewTipNode;
import com.fenvevo.audit.trail.AuditTrail;
import com.fenvevo.audit.util.DBAConnection;
import com.fenvevo.help.ContextHelp;
import com.fenvevo.help.OscarContextSetting;
import com.fenvevo.help.OscarSplashWindow;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class MainFrame extends JFrame {
  /**
   * Help broker shared by the whole frame. Menus, toolbar and command panes register help IDs with
   * it, and the constructors use it to load the help file and bind the help key on the root pane.
   * on_close closes the help session through it.
   */
  private static ContextHelp oscarHelpBroker = OscarContextSetting.getOscarContextHelp();
  /**
   * Source of the host and document paths. The constructors, showConnectDialog and saveAll pass
   * these paths to the file process and to the help broker.
   */
  private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
  /**
   * Reads and writes the connection register kept under the host path. The constructors read it,
   * showConnectDialog appends a successful login and rereads it, and saveAll writes connRegVector
   * back on close.
   */
  private static UniverFileProcess fileProcess = UniverFileProcess.getInstance();

  private JMenuBar menuBar;
  private JMenu sysMenu;
  private JMenuItem connItem;
  private JMenuItem disconnItem;
  private JMenuItem exitItem;
  private JMenu objMenu;
  private JMenuItem refreshItem;
  /**
   * The start, stop and refresh items of this menu mirror the audit toolbar buttons. Start and
   * stop stay disabled until on_connect has queried the server's audit state.
   */
  private JMenu auditMenu;
  private JMenuItem startItem;
  private JMenuItem stopItem;
  private JMenuItem refreshAuditItem;
  /**
   * Begin, end and refresh items for the security function; they follow the same enabling rules as
   * the audit menu, driven by the security state queries.
   */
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

  /**
   * Most toolbar buttons pair with a menu item, and both members of a pair call the same on_
   * handler. timingCleanTrailBtn has no menu counterpart, and the help buttons come from the help
   * broker.
   */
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

  /**
   * Content pane of the frame: the toolbar goes north and splitPane fills the centre.
   */
  private JPanel content;
  private JSplitPane splitPane;
  private JScrollPane treeScrollPane;
  private JTree tree;
  /**
   * Model of tree. createJTree sets a root holding host on it after a connect, and clearJTree
   * replaces the whole model with a fresh placeholder root on disconnect.
   */
  private DefaultTreeModel tree_model;
  /**
   * Tree node last selected or double-clicked. The query, update, secure, analysis and tab
   * handlers read its user object without checking for null, so they rely on the selection
   * listener or the double-click handler having set it first.
   */
  private DefaultMutableTreeNode dmtnSelect = null;

  private JScrollPane rightScrollPane;
  /**
   * Holds tabbedPane in the centre and at most one command pane in the south. repaintRightPane and
   * on_tabbed remove index 1 to swap that command pane, so index 1 must be the command pane
   * whenever one is present.
   */
  private JPanel rightPane;
  private JTabbedPane tabbedPane;
  /**
   * Forwards tab changes to on_tabbed. repaintRightPane detaches it while it removes and adds tabs
   * and reattaches it afterwards, so rebuilding the tabs does not trigger a redraw halfway
   * through.
   */
  private MyTabChangeListener myTabListener;
  private JEditorPane descPane;
  private JScrollPane confPane;
  /**
   * ID of the configuration row last clicked in confTable or logConfTable, taken from the model's
   * ID vector at the row's index. on_secure and on_analys pass it to the windows they open.
   */
  private int confID = 0;
  private JTable confTable;
  private JTable logConfTable;
  private JScrollPane trailPane;
  private JTable trailTable;
  private JScrollPane securePane;
  private JTable secureTable;
  private JScrollPane cliquePane;
  private JTable cliqueTable;

  /**
   * Command pane for the configuration tab. cmdTrailPane, cmdSecurePane and cmdCliquePane serve
   * tabs 1, 2 and 3, and only one of them sits in rightPane at a time.
   */
  private JPanel cmdConfPane;
  private JButton secureBtn;
  private JButton analysBtn;
  private JButton jbAuditAll;
  private JButton jbClearAll;
  private JButton qconfBtn;
  private JButton updateBtn;
  private JPanel cmdTrailPane;

  /**
   * Trail filter widgets. The date fields are read-only and are filled by the date chooser or from
   * the node's stored bounds. on_qtrail copies their values onto the selected AuditNode before
   * querying.
   */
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

  /**
   * Security-event filter widgets. They mirror the trail filters, but on_secureQtrail stores them
   * in the node's secure fields.
   */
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

  /**
   * Clique filter widgets. on_cliqueQtrail stores them in the node's clique fields.
   */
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


  /**
   * Saved connections read from the host path. showConnectDialog reloads the list after a login,
   * and saveAll writes it back on close. It stays null if the constructor's read throws.
   */
  private Vector connRegVector = null;
  /**
   * Login whose success decides whether showConnectDialog shows a new dialog. on_disconnect sets
   * it to null so that the next connect asks for a login again.
   */
  private LoginDialog myDlg;
  /** The policy tool's login, handed to the constructor; its connection stays open at close. */
  private LoginDialog sharedDlg;

  /**
   * Wraps the login dialog's own connection. It is used for tree children, audit and security
   * state queries, and user names.
   */
  private DBAConnection mainConn;
  /**
   * Wraps a second connection opened from the same register, properties and target. It is used for
   * configuration, trail, security and clique queries, for state changes, and for the tool
   * windows.
   */
  private DBAConnection auditConn;
  /**
   * User object of the tree root after a connect. It is created at the first connect and refilled
   * in place at later ones, so createJTree and setFrameTitle keep reading the same object.
   */
  protected HostNode host;

  /**
   * True between a successful connect and a disconnect. setBarStatus enables controls from it, the
   * selection listener ignores events while it is false, and a double-click on the root connects
   * only while it is false.
   */
  private boolean online = false;
  /**
   * Last known audit and security states, set from state queries in which a result of 1 means on.
   */
  private boolean onAudit = false;
  private boolean onSecure = false;
  /**
   * User names for the user filter boxes. Each repaint of a user box replaces it with the list
   * queried from mainConn; on_disconnect clears it.
   */
  private ArrayList userList = new ArrayList();

  /**
   * Returns the register as last read or refreshed; null if the constructor's read failed.
   */
  public Vector getConnRegVector() {
    return connRegVector;
  }

  /**
   * Constructor used by main. It builds the widgets and listeners, then reads the connection
   * register and sets up help. ConnectWithNoLogin runs last, after the frame is built.
   */
  public MainFrame() {
    setTitle(UniverLanguage.getString("MainFrame.title"));
    setIconImage(new ImageIcon(getClass().getResource("/images/aud_app.gif")).getImage());
    Dimension screenSize = getToolkit().getScreenSize();
    // The window is 30 pixels shorter than the screen and placed at the origin; main maximizes it
    // afterwards, so this size matters mainly for frames opened through showMainFrame.
    setSize(screenSize.width, screenSize.height - 30);
    setLocation(0, 0);
    // The window listener in addEventListener handles closing by calling on_close, which saves the
    // register and releases connections before disposing.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    // init must come before addEventListener, because the listeners are bound to widgets that init
    // creates.
    init();
    addEventListener();
    // A failure reading the register or starting help is only printed. The frame still opens, with
    // connRegVector possibly null.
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

  /**
   * Variant that starts from a login made elsewhere. showConnectDialog reuses that dialog while it
   * reports success, so the first connect can skip showing a login dialog.
   */
  public MainFrame(LoginDialog myDlg) {
    setTitle(UniverLanguage.getString("MainFrame.title"));
    setIconImage(new ImageIcon(getClass().getResource("/images/aud_app.gif")).getImage());
    Dimension screenSize = getToolkit().getScreenSize();
    setSize(screenSize.width, screenSize.height - 30);
    setLocation(0, 0);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    this.myDlg = myDlg;
    // Kept apart from myDlg because on_disconnect and showConnectDialog replace myDlg. on_close
    // compares the two to tell whether mainConn still belongs to the supplied login.
    sharedDlg = myDlg;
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
    // The register returned by sysCutPaste is replaced with a new, empty LoginRegister only when
    // it exists and its login type is not 0. A null or type-0 register is left as it is.
    if ( (register != null) &&
        (register.getLoginType() != 0)) {
      LoginRegister.sysCutCopy(new LoginRegister());
      return;
    }
  }

  /**
   * Lays out the frame: menu bar, toolbar to the north, and a split pane with the tree on the left
   * and rightPane, inside a scroll pane, on the right. The four command panes are built here but
   * not added; repaintRightPane places one of them once a node is shown.
   */
  private void init() {
    createMenu();

    content = (JPanel) getContentPane();
    content.setLayout(new BorderLayout());

    createToolBar();
    content.add(toolBar, BorderLayout.NORTH);

    // setBarStatus touches both menu items and toolbar buttons, so it must follow createMenu and
    // createToolBar. With online false, connect is the only control it enables.
    setBarStatus();

    splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    content.add(splitPane, BorderLayout.CENTER);
    splitPane.setOneTouchExpandable(true);
    // The divider starts 200 pixels from the left edge, and the one-touch arrows use the same 200
    // as the last location to return to.
    splitPane.setDividerLocation(200);
    splitPane.setLastDividerLocation(200);

    treeScrollPane = new JScrollPane();
    splitPane.setLeftComponent(treeScrollPane);
    // initJTree creates the tree, so it must run before the tree is added to the left viewport.
    initJTree();
    treeScrollPane.getViewport().add(tree, null);

    rightScrollPane = new JScrollPane();
    splitPane.setRightComponent(rightScrollPane);
    rightPane = new JPanel(new BorderLayout());
    rightScrollPane.getViewport().add(rightPane, null);

    // The four command panes are created now so that their widgets exist when addEventListener
    // binds listeners to them.
    createCmdConfPane();
    createCmdTrailPane();
    createCmdSecurePane();
    createCmdCliquePane();

  }

  /**
   * Builds seven menus with localized texts, mnemonics and Ctrl accelerators. The audit and
   * security start, stop and refresh items begin disabled; setBarStatus turns the refresh items on
   * while online, and on_connect sets start and stop from the server state.
   */
  private void createMenu() {
    menuBar = new JMenuBar();
    setJMenuBar(menuBar);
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
    scMenu.add(scaItem);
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
    cleanMenu.add(cleanTrailItem);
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
    // The help item gets its action from the help broker; addEventListener binds no listener to
    // it.
    oscarHelpBroker.DisplayHelpFromSource(helpItem);


    aboutItem = new JMenuItem(UniverLanguage.getString("MainFrame.aboutItem"));
    helpMenu.add(aboutItem);
    aboutItem.setFont(AuditResource.myFont);
    aboutItem.setMnemonic('B');
    aboutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B,
        InputEvent.CTRL_MASK));

  }

  /**
   * Runs on_tabbed when the selected tab changes. repaintRightPane and clearRightPane remove it
   * before changing tabs, so it only reacts to changes the user makes.
   */
  class MyTabChangeListener
      implements ChangeListener {
    public void stateChanged(ChangeEvent evt) {
      on_tabbed();
    }
  }

    /**
     * Handles tree selection. While online, and only for an added path, it records the node in
     * dmtnSelect and calls node_selected with the current tab index, so the right pane reopens on
     * the same tab. Exceptions from loading are printed and shown in an error dialog instead of
     * escaping the event thread.
     */
    class MyTreeSelectionListener implements TreeSelectionListener {
        @Override
		public void valueChanged(TreeSelectionEvent e) {
            try {
                if (!online)
                    return;
                TreePath path = e.getPath();
                // Deselection events also arrive here; only an added path leads to loading.
                if (!e.isAddedPath())
                    return;
                dmtnSelect = (DefaultMutableTreeNode) path.getLastPathComponent();
                // The current tab becomes the mode for repaintRightPane, which reselects it when
                // the new node is an audit node with four tabs.
                int parent = tabbedPane.getSelectedIndex();
                node_selected(dmtnSelect, parent);
            } catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(null, ex.getMessage(), UniverLanguage
                        .getString("MainFrame.ERROR_MESSAGE2"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Combo-box renderer based on DefaultListCellRenderer that also sets the cell's tooltip to the
     * full text, so values clipped by the 100-pixel filter boxes can still be read. Icon values
     * are shown with empty text.
     */
    class MyListCellRenderer extends DefaultListCellRenderer {
        @Override
		public Component getListCellRendererComponent(
                JList list,
                Object value,
                // value to display
                int index,
                // cell index
                boolean isSelected,
                // is the cell selected
                boolean cellHasFocus) // does the cell have focus
        {
            setComponentOrientation(list.getComponentOrientation());
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            if (value instanceof Icon) {
                setIcon((Icon) value);
                setText("");
            } else {
                setIcon(null);
                // A null entry is drawn with empty text and no tooltip.
                setText((value == null) ? "" : value.toString());
                setToolTipText((value == null) ? null : value.toString());
            }

            setEnabled(list.isEnabled());
            setFont(list.getFont());
            // A focused cell gets the look-and-feel focus border; otherwise the inherited
            // noFocusBorder is used.
            setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);

            return this;
        }
    }

    /**
     * Builds the toolbar in groups split by separators: connection, cleanup, audit on and off,
     * security on and off, the two clique windows, then exit and the two help buttons. The audit
     * and security buttons start disabled, and on_connect enables them according to the server
     * state.
     */
    private void createToolBar() {
        toolBar = new JToolBar();
        toolBar.setFloatable(false);

        oscarHelpBroker.setHelpIDString(toolBar, "toolbar");

        connBtn = new JButton(new ImageIcon(getClass().getResource("/images/aud_conn.gif")));
        toolBar.add(connBtn);
        connBtn.setToolTipText(UniverLanguage.getString("MainFrame.connBtn"));

        disconnBtn = new JButton(new ImageIcon(getClass().getResource("/images/aud_disconn.gif")));
        toolBar.add(disconnBtn);
        disconnBtn.setToolTipText(UniverLanguage.getString("MainFrame.disconnBtn"));

        refreshBtn = new JButton(new ImageIcon(getClass().getResource("/images/aud_refresh.gif")));
        toolBar.add(refreshBtn);
        refreshBtn.setToolTipText(UniverLanguage.getString("MainFrame.refreshBtn"));

        toolBar.addSeparator();
        cleanConfBtn = new JButton(new ImageIcon(getClass().getResource("/images/aud_clean_conf.gif")));
        toolBar.add(cleanConfBtn);
        cleanConfBtn.setToolTipText(UniverLanguage.getString("MainFrame.cleanConfBtn"));

        cleanTrailBtn = new JButton(new ImageIcon(getClass().getResource("/images/aud_clean_trail.gif")));
        toolBar.add(cleanTrailBtn);
        cleanTrailBtn.setToolTipText(UniverLanguage.getString("MainFrame.cleanTrailBtn"));

        // Opens TimingDialog on auditConn. It has no menu item, and setBarStatus enables it only
        // while online.
        timingCleanTrailBtn = new JButton(new ImageIcon(getClass().getResource("/images/timemig.png")));
        toolBar.add(timingCleanTrailBtn);
        timingCleanTrailBtn.setToolTipText(UniverLanguage.getString("MainFrame.timingCleanTrailBtn"));

        toolBar.addSeparator();
        startAuditBtn = new JButton(new ImageIcon(getClass().getResource("/images/aud_start.gif")));
        toolBar.add(startAuditBtn);
        startAuditBtn.setToolTipText(UniverLanguage.getString("MainFrame.startAuditBtn"));
        startAuditBtn.setEnabled(false);
        oscarHelpBroker.setHelpIDString(startAuditBtn, "start");

        dropAuditBtn = new JButton(new ImageIcon(getClass().getResource("/images/aud_stop.gif")));
        toolBar.add(dropAuditBtn);
        dropAuditBtn.setToolTipText(UniverLanguage.getString("MainFrame.dropAuditBtn"));
        dropAuditBtn.setEnabled(false);
        oscarHelpBroker.setHelpIDString(dropAuditBtn, "drop");

        refreshAuditBtn = new JButton(new ImageIcon(getClass().getResource("/images/aud_AuditBtn.gif")));
        toolBar.add(refreshAuditBtn);
        refreshAuditBtn.setToolTipText(UniverLanguage.getString("MainFrame.refreshAuditBtn"));
        refreshAuditBtn.setEnabled(false);
        oscarHelpBroker.setHelpIDString(refreshAuditBtn, "AuditBtn");


        toolBar.addSeparator();
        startSecureBtn = new JButton(new ImageIcon(getClass().getResource("/images/sec_start.gif")));
        toolBar.add(startSecureBtn);
        startSecureBtn.setToolTipText(UniverLanguage.getString("MainFrame.startSecureBtn"));
        startSecureBtn.setEnabled(false);
        oscarHelpBroker.setHelpIDString(startSecureBtn, "start");

        dropSecureBtn = new JButton(new ImageIcon(getClass().getResource("/images/sec_stop.gif")));
        toolBar.add(dropSecureBtn);
        dropSecureBtn.setToolTipText(UniverLanguage.getString("MainFrame.dropSecureBtn"));
        dropSecureBtn.setEnabled(false);
        oscarHelpBroker.setHelpIDString(dropSecureBtn, "drop");


        refreshSecureBtn = new JButton(new ImageIcon(getClass().getResource("/images/sec_SecureBtn.gif")));
        toolBar.add(refreshSecureBtn);
        refreshSecureBtn.setToolTipText(UniverLanguage.getString("MainFrame.refreshSecureBtn"));
        refreshSecureBtn.setEnabled(false);
        oscarHelpBroker.setHelpIDString(refreshSecureBtn, "SecureBtn");


        toolBar.addSeparator();
        sccBtn = new JButton(new ImageIcon(getClass().getResource("/images/seqClique_conf.gif")));
        toolBar.add(sccBtn);
        sccBtn.setToolTipText(UniverLanguage.getString("MainFrame.sccBtn"));
        sccBtn.setEnabled(false);
        oscarHelpBroker.setHelpIDString(sccBtn, "scp");

        scaBtn = new JButton(new ImageIcon(getClass().getResource("/images/secClique_trail.gif")));
        toolBar.add(scaBtn);
        scaBtn.setToolTipText(UniverLanguage.getString("MainFrame.scaBtn"));
        scaBtn.setEnabled(false);
        oscarHelpBroker.setHelpIDString(scaBtn, "scg");

        toolBar.addSeparator();
        exitBtn = new JButton(new ImageIcon(getClass().getResource("/images/aud_exit.gif")));
        toolBar.add(exitBtn);
        exitBtn.setToolTipText(UniverLanguage.getString("MainFrame.exitBtn"));

        // Help button for the default topic. helpBtn below comes from getTrackingButton with its
        // own localized label.
        toolBar.add(oscarHelpBroker.getHelpButtonWithHelpID(UniverLanguage.getString("MainFrame.oscarHelpBroker"), "default"));


        helpBtn = oscarHelpBroker.getTrackingButton(UniverLanguage.getString("MainFrame.oscarHelpContext"));
        toolBar.add(helpBtn);

    }

    /**
     * Enables the controls that depend only on being connected: connect while offline, the rest
     * while online. Audit and security start and stop are left out, because their state also
     * depends on the queries in on_connect, on_start, on_stop, on_begin, on_end and the refresh
     * handlers.
     */
    private void setBarStatus() {
        connBtn.setEnabled(!online);
        connItem.setEnabled(!online);
        disconnBtn.setEnabled(online);
        disconnItem.setEnabled(online);
        refreshBtn.setEnabled(online);
        refreshItem.setEnabled(online);
        cleanConfBtn.setEnabled(online);
        cleanConfItem.setEnabled(online);
        cleanTrailBtn.setEnabled(online);
        cleanTrailItem.setEnabled(online);
        timingCleanTrailBtn.setEnabled(online);
        sccBtn.setEnabled(online);
        sccItem.setEnabled(online);
        scaBtn.setEnabled(online);
        scaItem.setEnabled(online);
        refreshAuditBtn.setEnabled(online);
        refreshAuditItem.setEnabled(online);
        refreshSecureBtn.setEnabled(online);
        refreshSecureItem.setEnabled(online);
    }

    /**
     * Creates the tree with a placeholder host root, single selection, angled lines, tooltips and
     * the audit renderer. A left double-click on the root while offline starts a connect through
     * node_double_click.
     */
    private void initJTree() {
        // Placeholder root shown before the first connect. createJTree later sets a root holding
        // the real host on the same model.
        DefaultMutableTreeNode topNode = new DefaultMutableTreeNode(new HostNode(UniverLanguage.getString("MainFrame.HostNode")));
        tree_model = new DefaultTreeModel(topNode);
        tree = new JTree(tree_model);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setShowsRootHandles(true);
        tree.putClientProperty("JTree.lineStyle", "Angled"); // style
        ToolTipManager.sharedInstance().registerComponent(tree); // tooltip
        tree.setEditable(false);

        tree.setCellRenderer(new AuditTreeRenderer());
        tree.addTreeSelectionListener(new MyTreeSelectionListener());

        tree.addMouseListener(new MouseAdapter() {
            @Override
			public void mouseClicked(MouseEvent e) {
                // Only left-button double clicks count. A click away from any row gives a null
                // path and is ignored.
                if (e.getClickCount() >= 2 && e.getButton() == MouseEvent.BUTTON1) {
                    TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                    if (path != null) {
                        dmtnSelect = (DefaultMutableTreeNode) path.getLastPathComponent();
                        node_double_click(dmtnSelect);
                    }
                }
            }
        });
    }

    /**
     * Type 0 is the root's type (node_selected builds the root's children under case 0).
     * Double-clicking the root while offline acts like the connect button; online, or on any other
     * node, nothing happens.
     */
    private void node_double_click(DefaultMutableTreeNode dmtn) {
        int t = ((Node) dmtn.getUserObject()).getNodeType();
        if (!online && t == 0) {
            on_connect();
        }
    }

    /**
     * Configuration tab commands. The secure and analysis buttons on the west act on the clicked
     * row. Audit-all and clear-all in the centre only change the rows in the table. Query and
     * update on the east read from and write to the server.
     */
    private void createCmdConfPane() {
        cmdConfPane = new JPanel(new BorderLayout());
        oscarHelpBroker.setHelpIDString(cmdConfPane, "conf");

        JPanel panel_w = new JPanel();
        cmdConfPane.add(panel_w, BorderLayout.WEST);

        secureBtn = new JButton(UniverLanguage.getString("MainFrame.secureBtn"));
        panel_w.add(secureBtn);
        secureBtn.setFont(AuditResource.myFont);
        analysBtn = new JButton(UniverLanguage.getString("MainFrame.analysBtn"));
        panel_w.add(analysBtn);
        analysBtn.setFont(AuditResource.myFont);

        JPanel panel_c = new JPanel();
        cmdConfPane.add(panel_c, BorderLayout.CENTER);
        jbAuditAll = new JButton(UniverLanguage.getString("MainFrame.jbAuditAll"));
        panel_c.add(jbAuditAll);
        jbAuditAll.setFont(AuditResource.myFont);
        jbClearAll = new JButton(UniverLanguage.getString("MainFrame.jbClearAll"));
        panel_c.add(jbClearAll);
        jbClearAll.setFont(AuditResource.myFont);

        JPanel panel_e = new JPanel();
        cmdConfPane.add(panel_e, BorderLayout.EAST);
        qconfBtn = new JButton(UniverLanguage.getString("MainFrame.qconfBtn"));
        panel_e.add(qconfBtn);
        qconfBtn.setFont(AuditResource.myFont);

        updateBtn = new JButton(UniverLanguage.getString("MainFrame.updateBtn"));
        panel_e.add(updateBtn);
        updateBtn.setFont(AuditResource.myFont);
    }


    /**
     * Trail filter bar: from and to date fields with chooser buttons, then SQL type, user and mode
     * boxes, then reset and query. on_tabbed later empties this panel and adds the same components
     * back in this order, so a new widget has to be added in both places.
     */
    private void createCmdTrailPane() {
        cmdTrailPane = new JPanel();
        oscarHelpBroker.setHelpIDString(cmdTrailPane, "trail");

        fromLbl = new JLabel(UniverLanguage.getString("MainFrame.fromLbl"));
        cmdTrailPane.add(fromLbl);
        fromLbl.setFont(AuditResource.myFont);

        minDateTxt = new JTextField(7);
        cmdTrailPane.add(minDateTxt);
        // Read-only, so the text comes from the chooser or from the stored bounds. Both forms can
        // be parsed by the yyyy-MM-dd parser in on_qtrail.
        minDateTxt.setEditable(false);

        minDateBtn = new JButton("...");
        cmdTrailPane.add(minDateBtn);
        minDateBtn.setPreferredSize(new Dimension(20, 20));

        toLbl = new JLabel(UniverLanguage.getString("MainFrame.toLbl"));
        cmdTrailPane.add(toLbl);
        toLbl.setFont(AuditResource.myFont);

        maxDateTxt = new JTextField(7);
        cmdTrailPane.add(maxDateTxt);
        maxDateTxt.setEditable(false);

        maxDateBtn = new JButton("...");
        cmdTrailPane.add(maxDateBtn);
        maxDateBtn.setPreferredSize(new Dimension(20, 20));

        bySqlTypeLbl = new JLabel("SQL:");
        cmdTrailPane.add(bySqlTypeLbl);
        bySqlTypeLbl.setFont(AuditResource.myFont);

        // Empty until repaintSQLTypeCbx fills it from the selected node's SQL types.
        bySqlTypeCbx = new JComboBox();
        cmdTrailPane.add(bySqlTypeCbx);
        bySqlTypeCbx.setPreferredSize(new Dimension(100, 25));
        sqlTypeCellRenderer = new MyListCellRenderer();
        bySqlTypeCbx.setRenderer(sqlTypeCellRenderer);

        byUserLbl = new JLabel(UniverLanguage.getString("MainFrame.byUserLbl"));
        cmdTrailPane.add(byUserLbl);
        byUserLbl.setFont(AuditResource.myFont);

        // toArray takes a snapshot, so this model does not follow later changes to userList.
        // on_connect gives the box a fresh model after a login.
        userList.add("ALL");
        DefaultComboBoxModel dcbm = new DefaultComboBoxModel(userList.toArray());
        byUserCbx = new JComboBox(dcbm);

        cmdTrailPane.add(byUserCbx);
        byUserCbx.setPreferredSize(new Dimension(100, 25));
        byUserCbx.setFont(AuditResource.myFont);
        userCellRenderer = new MyListCellRenderer();
        byUserCbx.setRenderer(userCellRenderer);

        byModeLbl = new JLabel(UniverLanguage.getString("MainFrame.byModeLbl"));
        cmdTrailPane.add(byModeLbl);
        byModeLbl.setFont(AuditResource.myFont);

        // Its selected index is stored as the node's byMode by on_qtrail and restored from the
        // node by repaintRightPane and on_tabbed.
        byModeCbx = new JComboBox(AuditResource.OPT_RESULT_CHECK);
        cmdTrailPane.add(byModeCbx);
        byModeCbx.setPreferredSize(new Dimension(60, 25));
        byModeCbx.setFont(AuditResource.myFont);

        resetBtn = new JButton(UniverLanguage.getString("MainFrame.resetBtn"));
        cmdTrailPane.add(resetBtn);
        resetBtn.setFont(AuditResource.myFont);

        qtrailBtn = new JButton(UniverLanguage.getString("MainFrame.qtrailBtn"));
        cmdTrailPane.add(qtrailBtn);
        qtrailBtn.setFont(AuditResource.myFont);

        // One chooser for each date field, tied to its button by a MyMouseAdapter in
        // addEventListener.
        dateMin = new DateChooser(this);
        dateMax = new DateChooser(this);
    }

    /**
     * Security filter bar, built from its own widgets and choosers in the same order as the trail
     * bar. on_tabbed rebuilds it in that order.
     */
    private void createCmdSecurePane() {
        cmdSecurePane = new JPanel();
        oscarHelpBroker.setHelpIDString(cmdSecurePane, "secure");

        secureFromLbl = new JLabel(UniverLanguage.getString("MainFrame.secureFromLbl"));
        cmdSecurePane.add(secureFromLbl);
        secureFromLbl.setFont(AuditResource.myFont);

        secureMinDateTxt = new JTextField(7);
        cmdSecurePane.add(secureMinDateTxt);
        secureMinDateTxt.setEditable(false);

        secureMinDateBtn = new JButton("...");
        cmdSecurePane.add(secureMinDateBtn);
        secureMinDateBtn.setPreferredSize(new Dimension(20, 20));

        secureToLbl = new JLabel(UniverLanguage.getString("MainFrame.secureToLbl"));
        cmdSecurePane.add(secureToLbl);
        secureToLbl.setFont(AuditResource.myFont);

        secureMaxDateTxt = new JTextField(7);
        cmdSecurePane.add(secureMaxDateTxt);
        secureMaxDateTxt.setEditable(false);

        secureMaxDateBtn = new JButton("...");
        cmdSecurePane.add(secureMaxDateBtn);
        secureMaxDateBtn.setPreferredSize(new Dimension(20, 20));

        secureBySqlTypeLbl = new JLabel("SQL:");
        cmdSecurePane.add(secureBySqlTypeLbl);
        secureBySqlTypeLbl.setFont(AuditResource.myFont);

        secureBySqlTypeCbx = new JComboBox();
        cmdSecurePane.add(secureBySqlTypeCbx);
        secureBySqlTypeCbx.setPreferredSize(new Dimension(100, 25));
        secureSqlTypeCellRenderer = new MyListCellRenderer();
        secureBySqlTypeCbx.setRenderer(secureSqlTypeCellRenderer);

        secureByUserLbl = new JLabel(UniverLanguage.getString("MainFrame.secureByUserLbl"));
        cmdSecurePane.add(secureByUserLbl);
        secureByUserLbl.setFont(AuditResource.myFont);

        userList.add("ALL");
        DefaultComboBoxModel dcbm = new DefaultComboBoxModel(userList.toArray());
        secureByUserCbx = new JComboBox(dcbm);

        cmdSecurePane.add(secureByUserCbx);
        secureByUserCbx.setPreferredSize(new Dimension(100, 25));
        secureByUserCbx.setFont(AuditResource.myFont);
        secureUserCellRenderer = new MyListCellRenderer();
        secureByUserCbx.setRenderer(secureUserCellRenderer);

        secureByModeLbl = new JLabel(UniverLanguage.getString("MainFrame.secureByModeLbl"));
        cmdSecurePane.add(secureByModeLbl);
        secureByModeLbl.setFont(AuditResource.myFont);

        secureByModeCbx = new JComboBox(AuditResource.OPT_RESULT_CHECK);
        cmdSecurePane.add(secureByModeCbx);
        secureByModeCbx.setPreferredSize(new Dimension(60, 25));
        secureByModeCbx.setFont(AuditResource.myFont);

        secureResetBtn = new JButton(UniverLanguage.getString("MainFrame.secureResetBtn"));
        cmdSecurePane.add(secureResetBtn);
        secureResetBtn.setFont(AuditResource.myFont);

        secureQtrailBtn = new JButton(UniverLanguage.getString("MainFrame.secureQtrailBtn"));
        cmdSecurePane.add(secureQtrailBtn);
        secureQtrailBtn.setFont(AuditResource.myFont);

        secureDateMin = new DateChooser(this);
        secureDateMax = new DateChooser(this);
    }

    
    

    /**
     * Clique filter bar, built like the trail bar from its own widgets and choosers. on_tabbed
     * rebuilds it in the same order.
     */
    private void createCmdCliquePane() {
        cmdCliquePane = new JPanel();
        oscarHelpBroker.setHelpIDString(cmdCliquePane,"clique");

        cliqueFromLbl = new JLabel(UniverLanguage.getString("MainFrame.cliqueFromLbl"));
        cmdCliquePane.add(cliqueFromLbl);
        cliqueFromLbl.setFont(AuditResource.myFont);

        cliqueMinDateTxt = new JTextField(7);
        cmdCliquePane.add(cliqueMinDateTxt);
        cliqueMinDateTxt.setEditable(false);

        cliqueMinDateBtn = new JButton("...");
        cmdCliquePane.add(cliqueMinDateBtn);
        cliqueMinDateBtn.setPreferredSize(new Dimension(20, 20));

        cliqueToLbl = new JLabel(UniverLanguage.getString("MainFrame.cliqueToLbl"));
        cmdCliquePane.add(cliqueToLbl);
        cliqueToLbl.setFont(AuditResource.myFont);

        cliqueMaxDateTxt = new JTextField(7);
        cmdCliquePane.add(cliqueMaxDateTxt);
        cliqueMaxDateTxt.setEditable(false);

        cliqueMaxDateBtn = new JButton("...");
        cmdCliquePane.add(cliqueMaxDateBtn);
        cliqueMaxDateBtn.setPreferredSize(new Dimension(20, 20));

        cliqueBySqlTypeLbl = new JLabel("SQL:");
        cmdCliquePane.add(cliqueBySqlTypeLbl);
        cliqueBySqlTypeLbl.setFont(AuditResource.myFont);

                cliqueBySqlTypeCbx = new JComboBox();

        cmdCliquePane.add(cliqueBySqlTypeCbx);
        cliqueBySqlTypeCbx.setPreferredSize(new Dimension(100, 25));

	cliqueSqlTypeCellRenderer = new MyListCellRenderer();
	cliqueBySqlTypeCbx.setRenderer(cliqueSqlTypeCellRenderer);

        cliqueByUserLbl = new JLabel(UniverLanguage.getString("MainFrame.cliqueByUserLbl"));
        cmdCliquePane.add(cliqueByUserLbl);
        cliqueByUserLbl.setFont(AuditResource.myFont);

                userList.add("ALL");
                DefaultComboBoxModel temp = new DefaultComboBoxModel(userList.toArray());
                cliqueByUserCbx = new JComboBox(temp);
        cmdCliquePane.add(cliqueByUserCbx);
        cliqueByUserCbx.setPreferredSize(new Dimension(100, 25));
                cliqueByUserCbx.setFont(AuditResource.myFont);
 
	cliqueUserCellRenderer = new MyListCellRenderer();
	cliqueByUserCbx.setRenderer(cliqueUserCellRenderer);

        cliqueByModeLbl = new JLabel(UniverLanguage.getString("MainFrame.cliqueByModeLbl"));
        cmdCliquePane.add(cliqueByModeLbl);
        cliqueByModeLbl.setFont(AuditResource.myFont);

        cliqueByModeCbx = new JComboBox(AuditResource.OPT_RESULT_CHECK);
        cmdCliquePane.add(cliqueByModeCbx);
        cliqueByModeCbx.setPreferredSize(new Dimension(60, 25));
                cliqueByModeCbx.setFont(AuditResource.myFont);

        cliqueResetBtn = new JButton(UniverLanguage.getString("MainFrame.cliqueResetBtn"));
        cmdCliquePane.add(cliqueResetBtn);
                cliqueResetBtn.setFont(AuditResource.myFont);

        cliqueQtrailBtn = new JButton(UniverLanguage.getString("MainFrame.cliqueQtrail"));
        cmdCliquePane.add(cliqueQtrailBtn);
        cliqueQtrailBtn.setFont(AuditResource.myFont);

        cliqueDateMin = new DateChooser(this);
        cliqueDateMax = new DateChooser(this);
    }
	
	/**
	 * Binds the handlers: window close, each paired button and menu item, the configuration
	 * commands, confirmation dialogs for the two cleanups, the timing dialog, tooltip updates on
	 * the filter boxes, the three reset buttons and the six date buttons. The widgets must already
	 * exist, so init has to run first.
	 */
	private void addEventListener()
	{
		// bind some event listeners...
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent we)
			{
				on_close();
			}
		});
		
		connBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_connect();
			}
		});
		connItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_connect();
			}
		});
		
		disconnBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_disconnect();
			}
		});
		disconnItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_disconnect();
			}
		});
		
		refreshBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_refresh();
			}
		});
		refreshItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_refresh();
			}
		});
		
		qconfBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_qconf();
			}
		});
		
		qtrailBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_qtrail();
			}
		});
		
		secureQtrailBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_secureQtrail();
			}
		});
		
		cliqueQtrailBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_cliqueQtrail();
			}
		});
		
		updateBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_update();
			}
		});
		
		secureBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_secure();
			}
		});
		
		analysBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_analys();
			}
		});
		
		jbAuditAll.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				// Changes only the rows shown in the table; the server is written to when update
				// runs on_update.
				AuditAll();
			}
		});
		
		jbClearAll.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				ClearAll();
			}
		});
		
		exitBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_close();
			}
		});
		exitItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_close();
			}
		});

		// listener for start/drop audit
		startAuditBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_start();
			}
		});
		startItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_start();
			}
		});
		dropAuditBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_stop();
			}
		});
		stopItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_stop();
			}
		});
		refreshAuditBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_refreshAudit();
			}
		});
		refreshAuditItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_refreshAudit();
			}
		});
		
		// listener for begin/end secure
		startSecureBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_begin();
			}
		});
		beginItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_begin();
			}
		});
		dropSecureBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_end();
			}
		});
		endItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_end();
			}
		});
		refreshSecureBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_refreshSecure();
			}
		});
		refreshSecureItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_refreshSecure();
			}
		});
		
		sccBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_scc();
			}
		});
		sccItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_scc();
			}
		});
		
		scaBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_sca();
			}
		});
		scaItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_sca();
			}
		});
		
		cleanConfBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				// With null options the dialog shows its default Yes and No buttons. No or closing
				// the dialog cancels, so only Yes reaches on_clean_conf.
				int res = JOptionPane.showOptionDialog(null,UniverLanguage.getString("MainFrame.confermClear"),UniverLanguage.getString("MainFrame.clearconfig"),
														JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
				
				if (res == JOptionPane.NO_OPTION || res == JOptionPane.CLOSED_OPTION) return;
				on_clean_conf();
			}
		});
		cleanConfItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				int res = JOptionPane.showOptionDialog( null, UniverLanguage.getString("MainFrame.confermClear"), UniverLanguage.getString("MainFrame.clearconfig"),
														JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
				
				if (res == JOptionPane.NO_OPTION || res == JOptionPane.CLOSED_OPTION) return;
				on_clean_conf();
			}
		});
		
		cleanTrailBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				// Same confirmation as the configuration cleanup, guarding on_clean_trail, which
				// clears the trail, security and clique records.
				int res = JOptionPane.showOptionDialog( null, UniverLanguage.getString("MainFrame.confermClearTrack"), UniverLanguage.getString("MainFrame.clearTrack"),
														JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
				
				if (res == JOptionPane.NO_OPTION || res == JOptionPane.CLOSED_OPTION) return;
				on_clean_trail();
			}
		});
		cleanTrailItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				int res = JOptionPane.showOptionDialog( null, UniverLanguage.getString("MainFrame.confermClearTrack"), UniverLanguage.getString("MainFrame.clearTrack"),
														JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
				
				if (res == JOptionPane.NO_OPTION || res == JOptionPane.CLOSED_OPTION) return;
				on_clean_trail();
			}
		});
		
		timingCleanTrailBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Built on auditConn, which exists only after a connect; setBarStatus enables this
				// button only while online.
				TimingDialog td = new TimingDialog(MainFrame.this, auditConn);
				
				// center the dialog on the screen, clamped to the screen size
				Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
				Dimension dlgSize_td = td.getSize();
				
				// Only the copy used for placement is clamped, and the dialog keeps its own size.
				// A 900 by 700 dialog on an 800 by 600 screen is placed at (0, 0); a 400 by 300
				// dialog on that screen goes to (200, 150).
				if (dlgSize_td.height > screen.height) dlgSize_td.height = screen.height;
				if (dlgSize_td.width > screen.width) dlgSize_td.width = screen.width;
				
				td.setLocation(
	    				(screen.width-dlgSize_td.width) / 2, 
	    				(screen.height-dlgSize_td.height) / 2
	    				);
				td.setVisible(true);
			}
		});
		
		aboutItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				on_about();
			}
		});
	
		// add listener on tab 2 conditional items...
		bySqlTypeCbx.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				// The tooltip mirrors the selected item, because the box is only 100 pixels wide
				// and long SQL types get clipped.
				Object o = bySqlTypeCbx.getSelectedItem();
				if (o != null)
				{
					bySqlTypeCbx.setToolTipText(o.toString());
				}
			}
		});
		
		byUserCbx.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				Object o = byUserCbx.getSelectedItem();
				if (o != null)
				{
					byUserCbx.setToolTipText(o.toString());
				}
			}
		});
		
		resetBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				// Clears the filter widgets. It then clears the filter stored on the selected
				// node, but only when a node is selected and the trail tab (index 1) is current.
				// Otherwise the node keeps its stored filter, and the next repaint of the right
				// pane brings it back.
				minDateTxt.setText("");
				maxDateTxt.setText("");
				
				bySqlTypeCbx.setSelectedIndex(0);
				// A disabled user box means the node type takes no user filter, so the box's
				// selection and the node's byUser are left untouched.
				if (byUserCbx.isEnabled()) byUserCbx.setSelectedIndex(0);
				byModeCbx.setSelectedIndex(0);
				
				cmdTrailPane.repaint();
				
				TreePath stp = tree.getSelectionPath();
				if (stp == null) return;
				if (tabbedPane.getSelectedIndex() != 1) return;
				
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)stp.getLastPathComponent();
				// repaintRightPane adds a tab at index 1 only for audit nodes with four tabs, so
				// the cast matches once the tab check has passed.
				AuditNode node = (AuditNode)selectedNode.getUserObject();
				
				// Zeros mean no date bound, both to on_qtrail and to the right pane, which shows
				// an empty field for a zero year.
				node.setMaxDay(0);
				node.setMinDay(0);
				node.setMaxMonth(0);
				node.setMinMonth(0);
				node.setMaxYear(0);
				node.setMinYear(0);
				node.setBySqlType(null);
				if (byUserCbx.isEnabled()) node.setByUser(null);
				node.setByMode(0);
				
			}
		});
		
		// Each date button opens its own chooser and writes into its own text field.
		minDateBtn.addMouseListener(new MyMouseAdapter(minDateBtn, dateMin, minDateTxt));
		maxDateBtn.addMouseListener(new MyMouseAdapter(maxDateBtn, dateMax, maxDateTxt));
		
		// add listener on tab 3 conditional items...
		secureBySqlTypeCbx.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				Object o = secureBySqlTypeCbx.getSelectedItem();
				if (o != null)
				{
					secureBySqlTypeCbx.setToolTipText(o.toString());
				}
			}
		});
		
		secureByUserCbx.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				Object o = secureByUserCbx.getSelectedItem();
				if (o != null)
				{
					secureByUserCbx.setToolTipText(o.toString());
				}
			}
		});
		
		secureResetBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				// Same reset for the security tab, index 2: the widgets are cleared, then the
				// node's secure filter fields.
				secureMinDateTxt.setText("");
				secureMaxDateTxt.setText("");
				
				secureBySqlTypeCbx.setSelectedIndex(0);
				if (secureByUserCbx.isEnabled()) secureByUserCbx.setSelectedIndex(0);
				secureByModeCbx.setSelectedIndex(0);
								
				cmdSecurePane.repaint();
				
				TreePath stp = tree.getSelectionPath();
				if (stp == null) return;
				if (tabbedPane.getSelectedIndex() != 2) return;
				
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)stp.getLastPathComponent();
				AuditNode node = (AuditNode)selectedNode.getUserObject();
				
				node.setSecureMaxDay(0);
				node.setSecureMinDay(0);
				node.setSecureMaxMonth(0);
				node.setSecureMinMonth(0);
				node.setSecureMaxYear(0);
				node.setSecureMinYear(0);
				node.setSecureBySqlType(null);
				if (secureByUserCbx.isEnabled()) node.setSecureByUser(null);
				node.setSecureByMode(0);
			}
		});
		
		secureMinDateBtn.addMouseListener(new MyMouseAdapter(secureMinDateBtn, secureDateMin, secureMinDateTxt));
		secureMaxDateBtn.addMouseListener(new MyMouseAdapter(secureMaxDateBtn, secureDateMax, secureMaxDateTxt));
		
		
		// add listener on tab 4 conditional items...
		cliqueBySqlTypeCbx.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				Object o = cliqueBySqlTypeCbx.getSelectedItem();
				if (o != null)
				{
					cliqueBySqlTypeCbx.setToolTipText(o.toString());
				}
			}
		});
		
		cliqueByUserCbx.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				Object o = cliqueByUserCbx.getSelectedItem();
				if (o != null)
				{
					cliqueByUserCbx.setToolTipText(o.toString());
				}
			}
		});
		
		cliqueResetBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				// Same reset for the clique tab, index 3: the widgets are cleared, then the node's
				// clique filter fields.
				cliqueMinDateTxt.setText("");
				cliqueMaxDateTxt.setText("");
				
				cliqueBySqlTypeCbx.setSelectedIndex(0);
				if (cliqueByUserCbx.isEnabled()) cliqueByUserCbx.setSelectedIndex(0);
				cliqueByModeCbx.setSelectedIndex(0);
								
				cmdCliquePane.repaint();
				
				TreePath stp = tree.getSelectionPath();
				if (stp == null) return;
				if (tabbedPane.getSelectedIndex() != 3) return;
				
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)stp.getLastPathComponent();
				AuditNode node = (AuditNode)selectedNode.getUserObject();
				
				node.setCliqueMaxDay(0);
				node.setCliqueMinDay(0);
				node.setCliqueMaxMonth(0);
				node.setCliqueMinMonth(0);
				node.setCliqueMaxYear(0);
				node.setCliqueMinYear(0);
				node.setCliqueBySqlType(null);
				if (cliqueByUserCbx.isEnabled()) node.setCliqueByUser(null);
				node.setCliqueByMode(0);
			}
		});
		
		cliqueMinDateBtn.addMouseListener(new MyMouseAdapter(cliqueMinDateBtn, cliqueDateMin, cliqueMinDateTxt));
		cliqueMaxDateBtn.addMouseListener(new MyMouseAdapter(cliqueMaxDateBtn, cliqueDateMax, cliqueMaxDateTxt));
		
	}
	
	// connect, then rebuild the tree and tabs
	private void on_connect()
	{
		// showConnectDialog sets online and opens both connections on success. After a cancelled
		// or failed login, online stays false and nothing below runs.
		showConnectDialog();
		
		if (online)
		{
			setFrameTitle();
			setBarStatus();
			
			// A state result of 1 means on. Any other value, including an error code, leaves start
			// enabled and stop disabled.
			onAudit = (mainConn.queryAuditState() == 1);
			startAuditBtn.setEnabled(!onAudit);
			startItem.setEnabled(!onAudit);
			dropAuditBtn.setEnabled(onAudit);
			stopItem.setEnabled(onAudit);
			
			onSecure = (mainConn.querySecureState() == 1);
			startSecureBtn.setEnabled(!onSecure);
			beginItem.setEnabled(!onSecure);
			dropSecureBtn.setEnabled(onSecure);
			endItem.setEnabled(onSecure);
			
			// The tree is rebuilt first. createTabbedPane and createAllJTables then create a new
			// tabbedPane and four new tables, so nothing from a previous session stays on screen.
			createJTree();
			
			createTabbedPane();
			createAllJTables();
			
			treeScrollPane.getViewport().removeAll();
			treeScrollPane.getViewport().add(tree, null);
						
			// Until a node is selected, the right side shows only the description tab.
			tabbedPane.addTab(UniverLanguage.getString("MainFrame.tabbedPane"), null, descPane, null);
			rightPane.add(tabbedPane, BorderLayout.CENTER);
			
			// A new listener is created at each connect; clearRightPane detaches the previous one
			// from the previous tabbedPane on disconnect.
			myTabListener = new MyTabChangeListener();
			tabbedPane.addChangeListener(myTabListener);
			
			// Each user box keeps its listeners and its place in the command pane; only its
			// model is replaced.
			byUserCbx.setModel(new DefaultComboBoxModel());
			// With a null node, each repaint only refills its model with ALL plus the user names
			// from mainConn and sets the tooltip. Enabling and the stored selection are left until
			// a node is shown.
			repaintByUserCbx(null);
			
			secureByUserCbx.setModel(new DefaultComboBoxModel());
			repaintSecureByUserCbx(null);
			
			cliqueByUserCbx.setModel(new DefaultComboBoxModel());
			repaintCliqueByUserCbx(null);
		}
	}

	/**
	 * Show the login dialog
	 */
	private void showConnectDialog() {
		// The dialog is shown when there is no successful login to use: at the first connect, after
		// a cancelled or failed login, and after a disconnect.
		if (myDlg == null || !myDlg.isSuccess()) { // if no login, then show login dialog
			// A fresh dialog with reset static properties, the audit role and a localized target.
			// Whether the login worked is read from isSuccess below.
			myDlg = new LoginDialog(this);
			LoginDialog.setP(new Properties());
			LoginDialog.setRole("AUDIT");
			LoginDialog.setWhich(UniverLanguage.getString("MainFrame.setWhich")); //$NON-NLS-1$
			myDlg.display(null);
		}
		if (myDlg.isSuccess()) {		
			// The successful login is added to the register file under the host path, and
			// connRegVector is reloaded so that saveAll writes the updated list at close.
			fileProcess.addConnectionInfo(systemInfo.getHostPath(), myDlg.getLc().getLr());
			connRegVector = fileProcess.getConnectionRegister(systemInfo
					.getHostPath());
			// A connection with the correct database was got
			// Create a DBAConnection with the connection created
			mainConn = new DBAConnection(myDlg.getLc());
			// A second LoginConnection built from the same register, properties and target gives
			// auditConn its own session, separate from the dialog's connection that mainConn
			// wraps.
			LoginConnection loginConn = new LoginConnection(myDlg.getLc()
					.getLr());
			loginConn.setP(myDlg.getLc().getP());
			loginConn.setWhich(myDlg.getLc().getWhich());
			loginConn.connect();
			auditConn = new DBAConnection(loginConn);
			online = true;
			if (host == null) {
				// a HostNode is for the host and all branches under the host
				host = new HostNode(myDlg.getLc().getLr());
			} else {
				// Refilling keeps the same HostNode, so createJTree and setFrameTitle read the new
				// login's details from the object they already use.
				host.fillInfo(myDlg.getLc().getLr());
			}
		}
	}

	// ********************** Frame Title Setting **********************//
	/**
	 * Set frame title with mainframe title and the connected host and port
	 */
	public void setFrameTitle() {
		// Shows the localized title alone while no host name is known; otherwise "title - host
		// name:port".
		String frameTitle = UniverLanguage.getString("MainFrame.title"); //$NON-NLS-1$
		if (host == null || host.getHostName() == null) {
			setTitle(frameTitle);
		} else {
			setTitle(frameTitle + " - " + host.getHostName() + ":" + host.getPort()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	// ******************** JTree Related Methods **********************//
	/**
	 * Create JTree
	 * 
	 * @post JTree has the host node as its root and the root row is expanded
	 */
	private void createJTree() {
		// Sets a new root holding host on the current model. No children are built here;
		// node_selected adds them the first time the root is selected while it has none.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(host);
		tree_model.setRoot(root);
		tree.setModel(tree_model);
		tree.expandRow(0);
	}

	/**
	 * Create tabbed pane for displaying configuration, trail and security info.
	 * 
	 * @post All the scroll pane have been created with required help set
	 */
	private void createTabbedPane() {
		int placement = JTabbedPane.TOP;
		int layout = JTabbedPane.SCROLL_TAB_LAYOUT;
		// A new tabbed pane at each connect, with scrolling tabs at the top. Tabs are added by
		// on_connect and repaintRightPane, not here.
		tabbedPane = new JTabbedPane(placement, layout);
		tabbedPane.setFont(AuditResource.myFont);

		confPane = new JScrollPane();
		oscarHelpBroker.setHelpIDString(confPane, "conf");

		trailPane = new JScrollPane();
		oscarHelpBroker.setHelpIDString(trailPane, "trail");

		securePane = new JScrollPane();
		oscarHelpBroker.setHelpIDString(securePane, "secure");

		cliquePane = new JScrollPane();
		oscarHelpBroker.setHelpIDString(cliquePane, "clique");

		// createDescPane also assigns descPane itself, so on a load failure both the field and the
		// return value are null.
		descPane = createDescPane();

	}

	/**
	 * Create JEditorPane for enabling description of select Node
	 * 
	 * @post JEditorPane is got to display the corresponding description
	 *       document of select Node
	 */
	private JEditorPane createDescPane() {
		// The description page is loaded from the HTML URL that LoginConnection returns for this
		// tool. An IOException is printed, and null is returned.
		try {
			URL url = LoginConnection.getHtmlUrl("AUDIT_AUDIT"); //$NON-NLS-1$
			descPane = new JEditorPane(url);
			descPane.setEditable(false);
			return descPane;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	// ********************** JTable Related Methods **********************//
	/**
	 * Create all the tables for displaying configuration, trail and Security
	 * info
	 * 
	 * @post All the tables used to display final information
	 */
	private void createAllJTables() {
		// The tables start empty. node_selected and the query handlers fill them through the
		// repaint methods, which cast each table's model to the type set here.
		initConfTable(AuditResource.PRIV_CONF_TITLE);

		initLogConfTable(AuditResource.LOG_CONF_TITLE);

		initTrailTable(AuditResource.PRIV_TRAIL_TITLE);

		initSecureTable(AuditResource.SECURE_TITLE);

		initCliqueTable(AuditResource.CLIQUE_TITLE);
	}

	/**
	 * Initialize confTable for displaying current configurations for privilege
	 * audit
	 * 
	 * @post confTable is rendered with configurations concerned with privilege
	 *       audit feature
	 */
	private void initConfTable(String[] dispNames) {
		confTable = new JTable();
		confTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		confTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		confTable.setShowGrid(true);
		// Columns are added by hand below with their own renderers and editors, so the table must
		// not rebuild them from the model. repaintConfTable relies on the same rule when it swaps
		// columns.
		confTable.setAutoCreateColumnsFromModel(false);
		confTable.setRowHeight(20);

		ConfTableModel confModel = new ConfTableModel(dispNames,
				new ArrayList());

		confTable.setModel(confModel);
		// Must add all the JTableColumns to JTable
		// before JTableHeader showing table face
		for (int j = 0; j < confModel.getColumnCount(); j++) {
			// Set the corresponding Cell Render for every JTableColumn
			TableCellRenderer renderer = null;
			// Column 0 shows the row name with the tip renderer and has no editor. Column 1 is
			// edited with a check box, and column 2 with a combo of OPT_RESULT values.
			if (j == 0) {
				renderer = new ConfTipTableCellRenderer();
			} else if (j == 1) {
				renderer = new CheckCellRenderer();
			} else if (j == 2) {
				renderer = new DefaultTableCellRenderer();
			}

			// Set the corresponding Cell Editor for every JTableColumn
			DefaultCellEditor editor = null;
			if (j != 0) {
				if (j == 1) {
					editor = new DefaultCellEditor(new JCheckBox());
				} else if (j == 2) {
					editor = new DefaultCellEditor(new JComboBox(
							AuditResource.OPT_RESULT));
				}
			}
			TableColumn column = new TableColumn(j, confModel.getColumn(j)
					.getWidth(), renderer, editor);
			confTable.addColumn(column);
		}

		confTable.setRowSelectionAllowed(true);
		confTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent evt) {
				// A click stores the row's ID in confID from the model's ID vector, at the same
				// index as the row. The secure button is enabled only when the row's column 1
				// holds true.
				ConfTableModel model = (ConfTableModel) confTable.getModel();
				int index = confTable.getSelectedRow();
				confID = ((Integer) model.getTableID().elementAt(index))
						.intValue();
				boolean active = ((Boolean) (model).getValueAt(index, 1))
						.booleanValue();
				if (active)
					secureBtn.setEnabled(true);
				else
					secureBtn.setEnabled(false);
				// analysBtn is disabled for nodes of type 14
				if (((Node) dmtnSelect.getUserObject()).getNodeType() == 14)
					analysBtn.setEnabled(false);
				else
					analysBtn.setEnabled(true);
			}
		});
	}

	/**
	 * Initialize logConfTable for displaying current configurations for log
	 * audit
	 * 
	 * @post logConfTable is rendered with configurations concerned with log
	 *       audit feature
	 */
	private void initLogConfTable(String[] dispNames) {
		logConfTable = new JTable();
		logConfTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		logConfTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		logConfTable.setShowGrid(true);
		logConfTable.setAutoCreateColumnsFromModel(false);
		logConfTable.setRowHeight(20);

		LogConfTableModel confModel = new LogConfTableModel(dispNames,
				new ArrayList());

		logConfTable.setModel(confModel);
		// Must add all the JTableColumns to JTable
		// before JTableHeader showing table face
		for (int j = 0; j < confModel.getColumnCount(); j++) {
			// Set the corresponding Cell Render for every JTableColumn
			TableCellRenderer renderer = null;
			if (j == 0) {
				// Same setup as confTable with one more column: column 2 picks from LOG_ACTION and
				// column 3 from OPT_RESULT.
				renderer = new LogConfTipTableCellRenderer();
			} else if (j == 1) {
				renderer = new LogCheckCellRenderer();
			} else if (j == 2 || j == 3) {
				renderer = new DefaultTableCellRenderer();
			}

			// Set the corresponding Cell Editor for every JTableColumn
			DefaultCellEditor editor = null;
			if (j != 0) {
				if (j == 1) {
					editor = new DefaultCellEditor(new JCheckBox());
				} else if (j == 2) {
					editor = new DefaultCellEditor(new JComboBox(
							AuditResource.LOG_ACTION));
				} else if (j == 3) {
					editor = new DefaultCellEditor(new JComboBox(
							AuditResource.OPT_RESULT));
				}
			}
			TableColumn column = new TableColumn(j, confModel
					.getColumn(j).getWidth(), renderer, editor);
			logConfTable.addColumn(column);
		}

		logConfTable.setRowSelectionAllowed(true);
		logConfTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent evt) {
				// Same as confTable's listener, except that analysis is enabled for any clicked
				// row.
				int index = logConfTable.getSelectedRow();
				LogConfTableModel model = (LogConfTableModel) logConfTable
						.getModel();
				boolean active = ((Boolean) (model).getValueAt(index, 1))
						.booleanValue();
				confID = ((Integer) model.getTableID().elementAt(index))
						.intValue();
				if (active)
					secureBtn.setEnabled(true);
				else
					secureBtn.setEnabled(false);
				analysBtn.setEnabled(true);
			}
		});// The end of mouse listener adaptor for logConfTable
	}

	/**
	 * Initialize trailTable for storing audit trail information with
	 * ColoredTableCellRenderer
	 * 
	 * @post trailTable is initialized with customized ColoredTableCellRenderer
	 */
	private void initTrailTable(String[] dispNames) {
		trailTable = new JTable();
		trailTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Autoresize is off, so the widths passed to repaintTrailTable are kept, and the table
		// scrolls sideways when it is wider than its pane.
		trailTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		trailTable.setShowGrid(true);
		trailTable.setAutoCreateColumnsFromModel(false);
		trailTable.setRowHeight(20);

		// One blank row, so the header shows before any trail is loaded.
		String[][] dispValue = new String[1][dispNames.length];
		PropertyTableData trailModel = new PropertyTableData(dispNames,
				dispValue);

		trailTable.setModel(trailModel);
		for (int j = 0; j < trailModel.getColumnCount(); j++) {
			TableColumn column;
			column = new TableColumn(j, trailModel.getColumn(j).getWidth(),
					new ColoredTableCellRenderer(), null);
			trailTable.addColumn(column);
		}
	}

	/**
	 * Initialize secureTable with the customized ColoredTableCellRenderer
	 * 
	 * @post secureTable is initialized with customized ColoredTableCellRenderer
	 */
	private void initSecureTable(String[] dispNames) {
		secureTable = new JTable();
		secureTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		secureTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		secureTable.setShowGrid(true);
		secureTable.setAutoCreateColumnsFromModel(false);
		secureTable.setRowHeight(20);

		// Same blank one-row start as the trail table, using the security titles.
		String[][] dispValue = new String[1][dispNames.length];
		PropertyTableData secureModel = new PropertyTableData(dispNames,
				dispValue);

		secureTable.setModel(secureModel);
		for (int j = 0; j < secureModel.getColumnCount(); j++) {
			TableColumn column;
			column = new TableColumn(j, secureModel.getColumn(j).getWidth(),
					new ColoredTableCellRenderer(), null);
			secureTable.addColumn(column);
		}
	}

	/**
	 * Initialize cliqueTable with the customized ColoredTableCellRenderer
	 * 
	 * @post cliqueTable is initialized with customized ColoredTableCellRenderer
	 */
	private void initCliqueTable(String[] dispNames) {
		cliqueTable = new JTable();
		cliqueTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		cliqueTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		cliqueTable.setShowGrid(true);
		cliqueTable.setAutoCreateColumnsFromModel(false);
		cliqueTable.setRowHeight(20);

		// Same blank one-row start, using the clique titles.
		String[][] dispValue = new String[1][dispNames.length];
		PropertyTableData cliqueModel = new PropertyTableData(dispNames,
				dispValue);

		cliqueTable.setModel(cliqueModel);
		for (int j = 0; j < cliqueModel.getColumnCount(); j++) {
			TableColumn column;
			column = new TableColumn(j, cliqueModel.getColumn(j).getWidth(),
					new ColoredTableCellRenderer(), null);
			cliqueTable.addColumn(column);
		}
	}

	// ******************************* Operation Methods *************//
	/**
	 * Disconnect from the current database
	 * 
	 * @post both connections are released and the frame is reset to the
	 *       unconnected state
	 */
	private void on_disconnect() {
		// Each connection is released only if it and its login connection exist, so a disconnect
		// before any connect does not hit a null.
		if (mainConn != null && mainConn.getLc() != null)
			mainConn.getLc().release();
		if (auditConn != null && auditConn.getLc() != null)
			auditConn.getLc().release();
		// The next connect asks for a login again.
		myDlg = null;

		// Reset the host node
		if (host != null) {
			// host is reset rather than dropped, so the next showConnectDialog refills the same
			// object.
			host.reset();
		}
		if (userList != null)
			userList.clear();

		setFrameTitle();
		// Set the boolean values false and disable the related operations
		online = false;
		setBarStatus();
		onAudit = false;
		startAuditBtn.setEnabled(false);
		startItem.setEnabled(false);
		dropAuditBtn.setEnabled(false);
		stopItem.setEnabled(false);
		onSecure = false;
		startSecureBtn.setEnabled(false);
		beginItem.setEnabled(false);
		dropSecureBtn.setEnabled(false);
		endItem.setEnabled(false);

		// The tree goes back to a placeholder model and the right pane is emptied. tabbedPane and
		// the tables stay in their fields until the next connect replaces them.
		clearJTree();
		clearRightPane();
	}

	/**
	 * Clear the JTree
	 * 
	 * @post tree_model will become a new blank one
	 */
	private void clearJTree() {
		// A whole new model rather than a new root on the old one; createJTree later sets the host
		// root on this model.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(
				new HostNode(UniverLanguage.getString("MainFrame.HostNode"))); //$NON-NLS-1$
		tree_model = new DefaultTreeModel(root);
		tree.setModel(tree_model);
	}

	/**
	 * Clear the right Pane
	 * 
	 * @post rightPane will be removed all the panes
	 */
	private void clearRightPane() {
		// The four scroll panes are emptied, then the tabs. Removing the tabs clears the
		// selection, and the change event fired to on_tabbed carries index -1, which it ignores;
		// only then is the listener detached.
		if (confPane != null)
			confPane.removeAll();
		if (trailPane != null)
			trailPane.removeAll();
		if (securePane != null)
			securePane.removeAll();
		if (cliquePane != null)
			cliquePane.removeAll();

		if (tabbedPane != null) {
			tabbedPane.removeAll();
			tabbedPane.removeChangeListener(myTabListener);
		}
		if (rightPane != null) {
			rightPane.removeAll();
			rightPane.repaint();
		}
	}

	/**
	 * Close the application
	 */
	private void on_close() {
		// saveAll and release catch their own errors, so only closeAppHelp can reach this catch.
		// The finally block disposes the frame either way, even after the early return.
		try {
			saveAll();
			// Compares identities. While myDlg is still the login handed to the constructor,
			// mainConn is left open. After a disconnect or a new login the two differ, and
			// mainConn is released.
			if (mainConn != null && mainConn.getLc() != null && myDlg != sharedDlg)
				mainConn.getLc().release();
			// auditConn is released whatever the login, because showConnectDialog opened it for
			// this frame.
			if (auditConn != null && auditConn.getLc() != null)
				auditConn.getLc().release();
			oscarHelpBroker.closeAppHelp();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			dispose();
		}
	}

	/**
	 * Save all preference information in configuration file
	 * 
	 * @post Save all preference information in configuration file
	 */
	private void saveAll() {
		try {
			// The register is written even when nothing changed. A failure is only printed, so
			// closing goes on.
			fileProcess.saveConnectionRegister(systemInfo.getHostPath(), connRegVector);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called when refresh button is clicked for refreshing node information
	 */
	private void on_refresh() {
		// Does nothing without a selection; otherwise it refreshes the selected node in place.
		TreePath path = tree.getSelectionPath();
		if (path == null)
			return;
		node_refreshed((DefaultMutableTreeNode) path.getLastPathComponent());

	}

	/**
	 * Called for refreshing node information
	 * 
	 * @param selectNode
	 *            the node to refresh
	 * @post selectNode has been refreshed and all values of the node are all up
	 *       to date
	 */
	private void node_refreshed(DefaultMutableTreeNode selectNode) {
		// Refreshing offline is ignored, because the lists come from mainConn.
		if (!online)
			return;
		Node node = (Node) selectNode.getUserObject();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel()
				.getRoot();
		switch (node.getNodeType()) {
		// These types sit under a tip node. The parent's list is reloaded from mainConn, and if
		// this node's display name is missing from it, the node is removed and the parent's
		// subtree reloaded. A node that still exists is not refreshed itself.
		case 8:
		case 10:
		case 12:
		case 4:
		case 6:
		case 16:
		case 18:
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) selectNode
					.getParent();
			TipNode tNode = (TipNode) parent.getUserObject();
			tNode.refreshSubList(mainConn);
			ArrayList tList = tNode.getSubList();
			if (tList != null) {
				// If current displayed name of the tip node is
				// not in the newly got tip list, then it is not valid
				// So the corresponding tree node must be removed
				if (!TipNode.isSubNodeValid(node.getDisplayName(), tList)) {
					parent.remove(selectNode);
					reloadTree(parent);
				}
			}
			break;
		// These types hold child nodes, which are dropped and rebuilt from a fresh query. tNode
		// and tList were declared under the first group: a switch body is one scope, so they are
		// reused here without a new declaration.
		case 5:
		case 7:
		case 9:
		case 11:
		case 3:
		case 15:
		case 17:
			// The removal is shown before the query runs, so a query that returns null leaves the
			// node visibly empty.
			selectNode.removeAllChildren();
			reloadTree(selectNode);
			tNode = (TipNode) node;
			tNode.refreshSubList(mainConn);
			tList = tNode.getSubList();
			if (tList != null) {
				for (int i = 0; i < tList.size(); i++) {
					DefaultMutableTreeNode son = new DefaultMutableTreeNode(
							(Node) tList.get(i));
					selectNode.add(son);
				}
				// repaintTree expands and selects the refreshed node so its new children are
				// visible.
				repaintTree(selectNode);
			}
			break;
		}
	}

	/**
	 * Reload tree starting from node
	 * 
	 * @param node
	 *            the node relative to which the tree is to be reloaded
	 * @pre node must be not null
	 * @post tree under node is reloaded
	 */
	public void reloadTree(DefaultMutableTreeNode node) {
		// Takes the tree's current model, because clearJTree replaces it and createJTree resets
		// its root. reload then brings the view in line with child nodes that were added or
		// removed directly.
		tree_model = (DefaultTreeModel) tree.getModel();
		tree_model.reload(node);
	}

	/**
	 * Called when the `search button' under `configuration' selected to query
	 * configuration information
	 * 
	 * @pre selected node ***SHOULD BE*** one of AuditNode (only AuditNode has
	 *      configuration)
	 * @post The selected node has updated its configuration information
	 */
	private void on_qconf() {
		// Acts only with a selection and the configuration tab (index 0) current. LogNode rows go
		// to logConfTable, other AuditNodes to confTable, and nodes that are not AuditNodes are
		// ignored.
		if ((tree.getSelectionPath() != null)
				&& tabbedPane.getSelectedIndex() == 0) {
			Node node = (Node) dmtnSelect.getUserObject();
			if (node instanceof AuditNode) {
				if (node instanceof LogNode) {
					LogNode lNode = (LogNode) node;
					// The list is reloaded from auditConn before drawing, whereas node_selected
					// draws the cached list and queries only when it is empty.
					lNode.refreshConfList(auditConn);
					ArrayList cList = lNode.getConfList();

					if (cList != null)
						repaintLogConfTable(
								logConfTable, ((LogNode) lNode).getConfTitles(),
								cList);
				} else {
					AuditNode aNode = (AuditNode) node;
					aNode.refreshConfList(auditConn);
					ArrayList cList = aNode.getConfList();

					if (cList != null)
						repaintConfTable( // set table for displaying
								confTable, ((AuditNode) aNode).getConfTitles(),
								cList);
				}
			}
		} else {
			return;
		}
	}

	/**
	 * Called when the `search button' under `audit trail' selected to query
	 * audit trail information
	 * 
	 * @pre selected node ***SHOULD BE*** one of AuditNode
	 * @post The selected node has updated its audit trail information
	 */
	private void on_qtrail() {
		// Acts only with a selection and the trail tab (index 1) current.
		if ((tree.getSelectionPath() != null)
				&& tabbedPane.getSelectedIndex() == 1) {
			Node node = (Node) dmtnSelect.getUserObject();
			if (node instanceof AuditNode) {
				AuditNode aNode = (AuditNode) node;
				String str = minDateTxt.getText();
				// An empty field stores 0 in year, month and day: no bound on that side.
				if (str.compareTo("") != 0) { //$NON-NLS-1$
					Date date = null;
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); //$NON-NLS-1$
					try {
						date = sdf.parse(minDateTxt.getText());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// For a parsed yyyy-MM-dd text, getYear counts from 1900 and getMonth from 0,
					// so 1900 and 1 are added back; getDate is already the day of the month. Month
					// index 6 is stored as 7.
					aNode.setMinYear(date.getYear() + 1900);
					aNode.setMinMonth(date.getMonth() + 1);
					aNode.setMinDay(date.getDate());
				} else {
					aNode.setMinDay(0);
					aNode.setMinMonth(0);
					aNode.setMinYear(0);
				}

				str = maxDateTxt.getText();
				if (str.compareTo("") != 0) { //$NON-NLS-1$
					Date date = null;
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); //$NON-NLS-1$
					try {
						date = sdf.parse(maxDateTxt.getText());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					aNode.setMaxYear(date.getYear() + 1900);
					aNode.setMaxMonth(date.getMonth() + 1);
					aNode.setMaxDay(date.getDate());
				} else {
					aNode.setMaxDay(0);
					aNode.setMaxMonth(0);
					aNode.setMaxYear(0);
				}

				// When both dates are set, check whether start date is anterior to end date
				if (aNode.getMinYear() != 0 && aNode.getMaxYear() != 0 && (aNode.getMinYear() > aNode.getMaxYear()
						|| aNode.getMinYear() == aNode.getMaxYear()
						&& aNode.getMinMonth() > aNode.getMaxMonth()
						|| aNode.getMinYear() == aNode.getMaxYear()
						&& aNode.getMinMonth() == aNode.getMaxMonth()
						&& aNode.getMinDay() > aNode.getMaxDay())) {
					// Reached when the start date falls after the end date, compared by year, then
					// month, then day. A min month of 5 against a max month of 4 in the same year
					// fails, while equal dates pass. The node keeps the new bounds even though no
					// query runs.
					showErrDialog(UniverLanguage
							.getString("MainFrame.showErrDialog")); //$NON-NLS-1$
					return;
				}

				// ALL in any letter case clears the SQL type filter to null; any other item is
				// stored as it is.
				str = (String) bySqlTypeCbx.getSelectedItem();
				if (str.compareToIgnoreCase("ALL") == 0) //$NON-NLS-1$
					aNode.setBySqlType(null);
				else
					aNode.setBySqlType(str);

				// The user filter follows the same rule. A disabled box is read too, and it still
				// holds the item repaintByUserCbx selected.
				str = (String) byUserCbx.getSelectedItem();
				if (str.compareToIgnoreCase("ALL") == 0) //$NON-NLS-1$
					aNode.setByUser(null);
				else
					aNode.setByUser(str);

				// The mode is stored as the selected index into OPT_RESULT_CHECK.
				aNode.setByMode(byModeCbx.getSelectedIndex());
				// The trail is queried on auditConn with the filters just stored. A null list
				// leaves the table as it was.
				aNode.refreshTrailList(auditConn);
				ArrayList tList = aNode.getTrailList();
				int nodeType = aNode.getNodeType();
				if (tList != null) {
					// Column widths of the trail table depend on the node type
					int widthIndex;
					// Picks the row of TRAIL_TABLE_WIDTH for the node type: 1 gives 0, 2 gives 1,
					// 4 gives 2, 8, 10 and 12 give 3, 16 gives 4, and any other type gives 5.
					// node_selected and on_tabbed use the same mapping, so a change here has to be
					// made there too.
					switch (nodeType) {
					case 1:
						widthIndex = 0;
						break;
					case 2:
						widthIndex = 1;
						break;
					case 4:
						widthIndex = 2;
						break;
					case 8:
					case 10:
					case 12:
						widthIndex = 3;
						break;
					case 16:
						widthIndex = 4;
						break;
					default:
						widthIndex = 5;
					}
					repaintTrailTable(trailTable, aNode.getTrailTitles(), tList,
							AuditResource.TRAIL_TABLE_WIDTH[widthIndex]);
				}
			}
		} else {
			return;
		}
	}

////////////////////////////////////////////////////////////////////////////////////////
	// 审计结果进行安全与合并审计

	private void on_secureQtrail(){
		// Security counterpart of on_qtrail for tab index 2. It stores the bounds, SQL type, user
		// and mode in the node's secure fields, then queries the security list.
		if(tree.getSelectionPath() == null || tabbedPane.getSelectedIndex() != 2)
			return;

		Node node = (Node)dmtnSelect.getUserObject();

		if(node instanceof AuditNode)
		{
			AuditNode auditNode = (AuditNode)node;

			if(secureMinDateTxt.getText().compareTo("") != 0){
				Date date = null;

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

				try {
					date = sdf.parse(secureMinDateTxt.getText());
				}catch(ParseException ex){
					ex.printStackTrace();
				}

				// Same correction as in on_qtrail: the year counts from 1900 and the month from 0.
				auditNode.setSecureMinYear(date.getYear() + 1900);
				auditNode.setSecureMinMonth(date.getMonth() + 1);
				auditNode.setSecureMinDay(date.getDate());
			}
			else{
				auditNode.setSecureMinDay(0);
				auditNode.setSecureMinMonth(0);
				auditNode.setSecureMinYear(0);
			}

			if(secureMaxDateTxt.getText().compareTo("") != 0){
				Date date = null;

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

				try {
					date = sdf.parse(secureMaxDateTxt.getText());
				}catch(ParseException ex){
					ex.printStackTrace();
				}

				auditNode.setSecureMaxYear(date.getYear() + 1900);
				auditNode.setSecureMaxMonth(date.getMonth() + 1);
				auditNode.setSecureMaxDay(date.getDate());
			}
			else{
				auditNode.setSecureMaxDay(0);
				auditNode.setSecureMaxMonth(0);
				auditNode.setSecureMaxYear(0);
			}

			// The bounds are compared by year, then month, then day, so two equal dates pass. A
			// blank field was stored as 0/0/0 just above: no bound, nothing to compare.
			if(auditNode.getSecureMinYear() != 0 && auditNode.getSecureMaxYear() != 0 && (auditNode.getSecureMinYear() > auditNode.getSecureMaxYear() || 
				(auditNode.getSecureMinYear() == auditNode.getSecureMaxYear() && auditNode.getSecureMinMonth() > auditNode.getSecureMaxMonth()) ||
				(auditNode.getSecureMinYear() == auditNode.getSecureMaxYear() && auditNode.getSecureMinMonth() == auditNode.getSecureMaxMonth() && auditNode.getSecureMinDay() > auditNode.getSecureMaxDay())))
			{
				this.showErrDialog(UniverLanguage.getString("MainFrame.showErrDialog"));
				
				return;
			}

			// ALL, in any letter case, clears the filter to null, as on the trail tab.
			String secureBySqlTypeItem = (String)secureBySqlTypeCbx.getSelectedItem();

			if(secureBySqlTypeItem.compareToIgnoreCase("ALL") == 0)
				auditNode.setSecureBySqlType(null);
			else
				auditNode.setSecureBySqlType(secureBySqlTypeItem);

			String secureByUserItem = (String)secureByUserCbx.getSelectedItem();

			if(secureByUserItem.compareToIgnoreCase("ALL") == 0)
				auditNode.setSecureByUser(null);
			else
				auditNode.setSecureByUser(secureByUserItem);

			auditNode.setSecureByMode(secureByModeCbx.getSelectedIndex());

			// The security list is queried on auditConn. When it is not null, it is drawn with the
			// single SECURE_TABLE_WIDTH array, which does not depend on the node type.
			auditNode.refreshSecureList(auditConn);

 			ArrayList list = auditNode.getSecureList();

			if(list != null){
				repaintSecureTable(secureTable, auditNode.getSecureTitles(), list, AuditResource.SECURE_TABLE_WIDTH);
			}
		}
	}

	private void on_cliqueQtrail(){
		// Clique counterpart of on_qtrail for tab index 3, using the clique filter fields,
		// refreshCliqueList and CLIQUE_TABLE_WIDTH.
		if(tree.getSelectionPath() == null || tabbedPane.getSelectedIndex() != 3)
			return;

		Node node = (Node)dmtnSelect.getUserObject();

		if(node instanceof AuditNode)
		{
			AuditNode auditNode = (AuditNode)node;

			if(cliqueMinDateTxt.getText().compareTo("") != 0){
				Date date = null;

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

				try {
					date = sdf.parse(cliqueMinDateTxt.getText());
				}catch(ParseException ex){
					ex.printStackTrace();
				}

				// Same year and month correction as in the other two query handlers.
				auditNode.setCliqueMinYear(date.getYear() + 1900);
				auditNode.setCliqueMinMonth(date.getMonth() + 1);
				auditNode.setCliqueMinDay(date.getDate());
			}
			else{
				auditNode.setCliqueMinDay(0);
				auditNode.setCliqueMinMonth(0);
				auditNode.setCliqueMinYear(0);
			}

			if(cliqueMaxDateTxt.getText().compareTo("") != 0){
				Date date = null;

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

				try {
					date = sdf.parse(cliqueMaxDateTxt.getText());
				}catch(ParseException ex){
					ex.printStackTrace();
				}

				auditNode.setCliqueMaxYear(date.getYear() + 1900);
				auditNode.setCliqueMaxMonth(date.getMonth() + 1);
				auditNode.setCliqueMaxDay(date.getDate());
			}
			else{
				auditNode.setCliqueMaxDay(0);
				auditNode.setCliqueMaxMonth(0);
				auditNode.setCliqueMaxYear(0);
			}

			if(auditNode.getCliqueMinYear() != 0 && auditNode.getCliqueMaxYear() != 0 && (auditNode.getCliqueMinYear() > auditNode.getCliqueMaxYear() || 
				(auditNode.getCliqueMinYear() == auditNode.getCliqueMaxYear() && auditNode.getCliqueMinMonth() > auditNode.getCliqueMaxMonth()) ||
				(auditNode.getCliqueMinYear() == auditNode.getCliqueMaxYear() && auditNode.getCliqueMinMonth() == auditNode.getCliqueMaxMonth() && auditNode.getCliqueMinDay() > auditNode.getCliqueMaxDay())))
			{
				// Shown when the clique start date falls after the end date, with the same year,
				// month, day comparison as the other tabs; equal dates pass.
				this.showErrDialog(UniverLanguage.getString("MainFrame.showErrDialog"));

				return;
			}

			String cliqueBySqlTypeItem = (String)cliqueBySqlTypeCbx.getSelectedItem();

			if(cliqueBySqlTypeItem.compareToIgnoreCase("ALL") == 0)
				auditNode.setCliqueBySqlType(null);
			else
				auditNode.setCliqueBySqlType(cliqueBySqlTypeItem);

			String cliqueByUserItem = (String)cliqueByUserCbx.getSelectedItem();

			if(cliqueByUserItem.compareToIgnoreCase("ALL") == 0)
				auditNode.setCliqueByUser(null);
			else
				auditNode.setCliqueByUser(cliqueByUserItem);

			auditNode.setCliqueByMode(cliqueByModeCbx.getSelectedIndex());

			auditNode.refreshCliqueList(auditConn);

 			ArrayList list = auditNode.getCliqueList();

			if(list != null){
				repaintCliqueTable(cliqueTable, auditNode.getCliqueTitles(), list, AuditResource.CLIQUE_TABLE_WIDTH);
			}
		}
	}

	/**
	 * Writes edited configuration rows to the server. Row i of the table model's data is compared
	 * with element i of the node's cached list. For each changed row, a command is built from the
	 * old entry and sent on auditConn, and the row replaces the cached entry. The first exception
	 * stops the loop and is shown. The finally block reloads from the server and redraws, so the
	 * table then shows what the server holds, including rows sent before a failure.
	 */
	private void on_update(){
		
		// Only the configuration tab edits rows, so on any other tab update does nothing.
		if(tabbedPane.getSelectedIndex() != 0)
			return;
		
        Node node = (Node)dmtnSelect.getUserObject();

        if(node instanceof AuditNode)
		{
			if(node instanceof LogNode){
				LogConfTableModel logConfTableModel = (LogConfTableModel)logConfTable.getModel();

				Vector v = ((LogConfTableModel)logConfTable.getModel()).getTableData();

				LogNode auditNode = (LogNode)node;

				ArrayList list = auditNode.getConfList();

				try {
					for(int i = 0;i < v.size();i++)
					{
						LogConf oldLogConf = (LogConf)list.get(i);
						LogConf refLogConf = (LogConf)v.get(i);

						if((refLogConf).isConfChanged(oldLogConf)){
							String[] command = (refLogConf).constructAuditCommand(oldLogConf);
						
							(refLogConf).modityConf(auditConn, command);
							// Replacing the cached entry makes the next comparison start from the
							// state just sent.
							list.set(i, (LogConf)refLogConf.copy());
						}
					}
				} catch (Exception e) {
					JOptionPane.showMessageDialog(this, e.getLocalizedMessage(), UniverLanguage.getString("MainFrame.ERROR_MESSAGE"), JOptionPane.ERROR_MESSAGE);
				}finally{
					// Runs after success or failure alike, replacing the cached list with the
					// server's current entries before the table is redrawn.
					auditNode.refreshConfList(auditConn);
					
					ArrayList refreshList = auditNode.getConfList();
					
					if(refreshList != null){
						repaintLogConfTable(logConfTable, auditNode.getConfTitles(), refreshList);
					}
				}
			}
			else{
				ConfTableModel confTableModel = (ConfTableModel)confTable.getModel();

				Vector v = ((ConfTableModel)confTable.getModel()).getTableData();

				AuditNode auditNode = (AuditNode)node;

				ArrayList list = auditNode.getConfList();

				try {
					for(int i = 0;i < v.size();i++)
					{
						AuditConf oldConf = (AuditConf)list.get(i);
						AuditConf refConf = (AuditConf)v.get(i);

						if((refConf).isConfChanged(oldConf)){
							String[] command = (refConf).constructAuditCommand(oldConf);
							
							(refConf).modityConf(auditConn, command);
							list.set(i, ((AuditConf)refConf).copy());
						}
					}
				} catch (Exception e) {
					JOptionPane.showMessageDialog(this, e.getLocalizedMessage(), UniverLanguage.getString("MainFrame.ERROR_MESSAGE"), JOptionPane.ERROR_MESSAGE);
				}finally{
					auditNode.refreshConfList(auditConn);
					
					ArrayList refreshList = auditNode.getConfList();
					
					if(refreshList != null){
						repaintConfTable(confTable, auditNode.getConfTitles(), refreshList);
					}
				}
			}
		}
	}

	/**
	 * Opens SecureMain for the clicked configuration row, with a label built from tree node texts.
	 * When no row is selected, or the row's column 1 is false, the secure button is disabled
	 * instead.
	 */
	private void on_secure(){
		if(tabbedPane.getSelectedIndex() != 0)
			return;

        Node node = (Node)dmtnSelect.getUserObject();

        if(node instanceof AuditNode)
		{
			if(node instanceof LogNode){
				int selectRow = logConfTable.getSelectedRow();
				// A missing or stale row selection disables the button rather than opening a
				// window.
				if(selectRow < 0 || selectRow >= logConfTable.getRowCount()){
					this.secureBtn.setEnabled(false);
					
					return;
				}

				LogConfTableModel model = (LogConfTableModel)logConfTable.getModel();

				Boolean bOK = (Boolean)model.getValueAt(selectRow, 1);
				if(!bOK){
					this.secureBtn.setEnabled(false);
					return;
				}
		
				String objNameStr = (String)model.getValueAt(selectRow, 0);
				String authStr = node.toString();

				DefaultMutableTreeNode parent = (DefaultMutableTreeNode)dmtnSelect.getParent();
	
				Node auditNode = (Node)parent.getUserObject();
	
				String objTypeStr = auditNode.toString();

				// Log rows are labelled parent -> node -> row name, using the toString texts:
				// parent "A", node "B" and row "c" give "A -> B -> c".
				String description = objTypeStr + " -> " + authStr + " -> " + objNameStr;
				
				new SecureMain(this, description, auditConn, node.getNodeType(), objNameStr, confID);
			}
			else{
				int selectRow = confTable.getSelectedRow();
				if(selectRow < 0 || selectRow >= confTable.getRowCount()){
					this.secureBtn.setEnabled(false);
					
					return;
				}

				ConfTableModel model = (ConfTableModel)confTable.getModel();

				Boolean bOK = (Boolean)model.getValueAt(selectRow, 1);
				if(!bOK){
					this.secureBtn.setEnabled(false);
					return;
				}
		
				String objNameStr = null;
				String objTypeStr = null;
				String authStr = null;
				String schemaStr = null;
				String catelogStr = null;

				// How deep the label goes depends on the node class. These classes give node ->
				// row. UserNode and MacNode put their parent first. Any other class walks up three
				// ancestors: great-grandparent -> grandparent -> parent -> node -> row.
				if(node instanceof PrivNode || node instanceof StmtNode || node instanceof DefaultNode){
					objNameStr = (String)model.getValueAt(selectRow, 0);
					authStr = node.toString();

					objTypeStr = authStr + " -> " + objNameStr;
				}
				else if(node instanceof UserNode || node instanceof MacNode)
				{
					objNameStr = (String)model.getValueAt(selectRow, 0);
					authStr = node.toString();

					DefaultMutableTreeNode parent = (DefaultMutableTreeNode)dmtnSelect.getParent();
		
					Node auditNode = (Node)parent.getUserObject();
		
					objTypeStr = auditNode.toString();

					objTypeStr = objTypeStr + " -> " + authStr + " -> " + objNameStr;
				}
				else{
					objNameStr = (String)model.getValueAt(selectRow, 0);
					authStr = node.toString();

					DefaultMutableTreeNode parent = (DefaultMutableTreeNode)dmtnSelect.getParent();

					Node auditNode = (Node)parent.getUserObject();
					
					schemaStr = auditNode.toString();

					// This walk needs a parent, grandparent and great-grandparent above the node.
					DefaultMutableTreeNode grandparent = (DefaultMutableTreeNode)parent.getParent();

					Node grandNode = (Node)grandparent.getUserObject();
	
					catelogStr = grandNode.toString();

					DefaultMutableTreeNode ggrandparent = (DefaultMutableTreeNode)grandparent.getParent();
	
					Node ggrandNode = (Node)ggrandparent.getUserObject();

					objTypeStr = ggrandNode.toString();

					objTypeStr = objTypeStr + " -> " + catelogStr + " -> " + schemaStr + " -> " + authStr + " -> " + objNameStr;
				}
				
				new SecureMain(this, objTypeStr, auditConn, node.getNodeType(), objNameStr, confID);
			}
		}
	}

	/**
	 * Opens AnalysMain on a copy of the selected AuditNode. On the copy, the trail, security and
	 * clique date bounds and modes are zeroed, its SQL type filters are set to the clicked row's
	 * name, and its user filters depend on the node class. Rows are labelled as in on_secure.
	 */
	private void on_analys(){
		if(tabbedPane.getSelectedIndex() != 0)
			return;

        Node node = (Node)dmtnSelect.getUserObject();

        if(node instanceof AuditNode)
		{
			AuditNode auditNode = (AuditNode)node;

			AuditNode newAuditNode = auditNode.copy();

			newAuditNode.setMinDay(0);
			newAuditNode.setMinMonth(0);
			newAuditNode.setMinYear(0);

			newAuditNode.setMaxDay(0);
			newAuditNode.setMaxMonth(0);
			newAuditNode.setMaxYear(0);

			newAuditNode.setByMode(0);

			newAuditNode.setSecureMinDay(0);
			newAuditNode.setSecureMinMonth(0);
			newAuditNode.setSecureMinYear(0);

			newAuditNode.setSecureMaxDay(0);
			newAuditNode.setSecureMaxMonth(0);
			newAuditNode.setSecureMaxYear(0);

			newAuditNode.setSecureByMode(0);

			newAuditNode.setCliqueMinDay(0);
			newAuditNode.setCliqueMinMonth(0);
			newAuditNode.setCliqueMinYear(0);

			newAuditNode.setCliqueMaxDay(0);
			newAuditNode.setCliqueMaxMonth(0);
			newAuditNode.setCliqueMaxYear(0);

			newAuditNode.setCliqueByMode(0);

			// Log rows: the SQL type filters get the row name, and the user filters get the node's
			// text.
			if(node instanceof LogNode){
				int selectRow = logConfTable.getSelectedRow();
				if(selectRow < 0 || selectRow >= logConfTable.getRowCount()){
					this.analysBtn.setEnabled(false);
					
					return;
				}

				LogConfTableModel model = (LogConfTableModel)logConfTable.getModel();
		
				String objNameStr = (String)model.getValueAt(selectRow, 0);
				String authStr = node.toString();

				DefaultMutableTreeNode parent = (DefaultMutableTreeNode)dmtnSelect.getParent();
	
				Node deleNode = (Node)parent.getUserObject();
	
				String objTypeStr = deleNode.toString();

				String description = objTypeStr + " -> " + authStr + " -> " + objNameStr;

				newAuditNode.setBySqlType(objNameStr);
			    newAuditNode.setByUser(authStr);

			    newAuditNode.setSecureBySqlType(objNameStr);
 			    newAuditNode.setSecureByUser(authStr);

				newAuditNode.setCliqueBySqlType(objNameStr);
 			    newAuditNode.setCliqueByUser(authStr);

				new AnalysMain(this, description, auditConn, newAuditNode, node.getNodeType(), objNameStr, confID);
			}
			else{
				int selectRow = confTable.getSelectedRow();
				if(selectRow < 0 || selectRow >= confTable.getRowCount()){
					this.analysBtn.setEnabled(false);
					
					return;
				}

				ConfTableModel model = (ConfTableModel)confTable.getModel();

				String objNameStr = null;
				String objTypeStr = null;
				String authStr = null;
				String schemaStr = null;
				String catelogStr = null;

				// PrivNode and StmtNode rows filter by SQL type only; the user filters are cleared
				// to null.
				if(node instanceof PrivNode || node instanceof StmtNode){
					objNameStr = (String)model.getValueAt(selectRow, 0);
					authStr = node.toString();

					objTypeStr = authStr + " -> " + objNameStr;

					newAuditNode.setBySqlType(objNameStr);
					newAuditNode.setByUser(null);

					newAuditNode.setSecureBySqlType(objNameStr);
 					newAuditNode.setSecureByUser(null);

					newAuditNode.setCliqueBySqlType(objNameStr);
 					newAuditNode.setCliqueByUser(null);
				}
				else if(node instanceof UserNode || node instanceof MacNode)
				{
					// UserNode and MacNode rows filter by the row name and by the node's text as
					// the user.
					objNameStr = (String)model.getValueAt(selectRow, 0);
					authStr = node.toString();

					DefaultMutableTreeNode parent = (DefaultMutableTreeNode)dmtnSelect.getParent();
		
					Node deleNode = (Node)parent.getUserObject();
		
					objTypeStr = deleNode.toString();

					objTypeStr = objTypeStr + " -> " + authStr + " -> " + objNameStr;

					newAuditNode.setBySqlType(objNameStr);
			        newAuditNode.setByUser(authStr);

					newAuditNode.setSecureBySqlType(objNameStr);
 			        newAuditNode.setSecureByUser(authStr);

					newAuditNode.setCliqueBySqlType(objNameStr);
 			        newAuditNode.setCliqueByUser(authStr);
				}
				else if(node instanceof TableNode||node instanceof ViewNode||node instanceof SequenceNode
					){
					// Table, view and sequence rows filter by SQL type only and are labelled with
					// three ancestors, as in on_secure.
					objNameStr = (String)model.getValueAt(selectRow, 0);
					authStr = node.toString();

					DefaultMutableTreeNode parent = (DefaultMutableTreeNode)dmtnSelect.getParent();

					Node parentNode = (Node)parent.getUserObject();

					schemaStr = parentNode.toString();

					DefaultMutableTreeNode grandparent = (DefaultMutableTreeNode)parent.getParent();

					Node grandNode = (Node)grandparent.getUserObject();
	
					catelogStr = grandNode.toString();

					DefaultMutableTreeNode ggrandparent = (DefaultMutableTreeNode)grandparent.getParent();

					Node ggrandNode = (Node)ggrandparent.getUserObject();

					objTypeStr = ggrandNode.toString();

					objTypeStr = objTypeStr + " -> " + catelogStr + " -> " + schemaStr + " -> " + authStr + " -> " + objNameStr;

					newAuditNode.setBySqlType(objNameStr);
 					newAuditNode.setByUser(null);

					newAuditNode.setSecureBySqlType(objNameStr);
 		 			newAuditNode.setSecureByUser(null);

					newAuditNode.setCliqueBySqlType(objNameStr);
 		 			newAuditNode.setCliqueByUser(null);
				}
				else{
					// Node classes outside these three groups open no analysis window.
					return;
				}
				
				new AnalysMain(this, objTypeStr, auditConn, newAuditNode, node.getNodeType(), objNameStr, confID);
			}
		}
	}

	/**
	 * Sets the audit flag on each row of the current configuration table and redraws it. Nothing
	 * is sent to the server until on_update compares the rows with the cached list.
	 */
	private void AuditAll()
	{
		if(tabbedPane.getSelectedIndex() != 0)
			return;

        Node node = (Node)dmtnSelect.getUserObject();

        if(node instanceof AuditNode)
		{
			if(node instanceof LogNode){
				LogConfTableModel logConfTableModel = (LogConfTableModel)logConfTable.getModel();

				Vector v = ((LogConfTableModel)logConfTable.getModel()).getTableData();

				for(int i = 0;i < v.size();i++)
				{
					LogConf refLogConf = (LogConf)v.get(i);

					refLogConf.audit = true;
				}
				
				AuditNode auditNode = (AuditNode)node;

				// The redraw takes an ArrayList, so the model's Vector is converted first. The
				// redraw also turns the secure and analysis buttons off until a row is clicked.
				ArrayList refreshList = LoginConnection.from_Vector_to_ArrayList(v);
				
				repaintLogConfTable(logConfTable, auditNode.getConfTitles(), refreshList);
			}
			else{
				ConfTableModel confTableModel = (ConfTableModel)confTable.getModel();

				Vector v = ((ConfTableModel)confTable.getModel()).getTableData();

				for(int i = 0;i < v.size();i++)
				{
					AuditConf confRef = (AuditConf)v.get(i);

					confRef.audit = true;
				}
				
				AuditNode auditNode = (AuditNode)node;

				ArrayList refreshList = LoginConnection.from_Vector_to_ArrayList(v);
				
				repaintConfTable(confTable, auditNode.getConfTitles(), refreshList);
			}
		}
	}

	/**
	 * Counterpart of AuditAll that clears the audit flag on each row; the change also stays local
	 * until update.
	 */
	private void ClearAll()
	{
		if(tabbedPane.getSelectedIndex() != 0)
			return;

        Node node = (Node)dmtnSelect.getUserObject();

        if(node instanceof AuditNode)
		{
			if(node instanceof LogNode){
				LogConfTableModel logConfTableModel = (LogConfTableModel)logConfTable.getModel();

				Vector v = ((LogConfTableModel)logConfTable.getModel()).getTableData();

				for(int i = 0;i < v.size();i++)
				{
					LogConf refLogConf = (LogConf)v.get(i);

					refLogConf.audit = false;
				}
				
				AuditNode auditNode = (AuditNode)node;

				ArrayList refreshList = LoginConnection.from_Vector_to_ArrayList(v);
				
				repaintLogConfTable(logConfTable, auditNode.getConfTitles(), refreshList);
			}
			else{
				ConfTableModel confTableModel = (ConfTableModel)confTable.getModel();

				Vector v = ((ConfTableModel)confTable.getModel()).getTableData();

				for(int i = 0;i < v.size();i++)
				{
					AuditConf confRef = (AuditConf)v.get(i);

					confRef.audit = false;
				}

				AuditNode auditNode = (AuditNode)node;

				ArrayList refreshList = LoginConnection.from_Vector_to_ArrayList(v);
				
				repaintConfTable(confTable, auditNode.getConfTitles(), refreshList);
			}
		}
	}

	/**
	 * Turns auditing on through auditConn after checking the current state. A query result of -1
	 * stops with no message. An already-on state only brings the buttons in line and shows an
	 * error. Otherwise changeAuditState(true) runs: -2 reports failure, and any other result
	 * counts as success.
	 */
	private void on_start(){
		int ret = -1;
		
		ret = auditConn.queryAuditState();
		if(ret != -1){
			onAudit = (ret == 1);
			if(onAudit){
				startAuditBtn.setEnabled(false);
			    startItem.setEnabled(false);
			    dropAuditBtn.setEnabled(true);
			    stopItem.setEnabled(true);

				showErrDialog(UniverLanguage.getString("MainFrame.FunctionIsOpened"));
			}
			else{
				ret = auditConn.changeAuditState(true);
				if(ret != -2){
					onAudit = true;

					startAuditBtn.setEnabled(false);
				    startItem.setEnabled(false);
				    dropAuditBtn.setEnabled(true);
				    stopItem.setEnabled(true);

					showMsgDialog(UniverLanguage.getString("MainFrame.OpenSuccessed"));
				}
				else{
					showErrDialog(UniverLanguage.getString("MainFrame.OpenFailed"));
				}
			}
		}
	}

	private void showErrDialog(String msg){
		JOptionPane.showMessageDialog(this, msg, UniverLanguage.getString("MainFrame.ERROR"), JOptionPane.ERROR_MESSAGE);
	}

	private void showMsgDialog(String msg){
		JOptionPane.showMessageDialog(this, msg, UniverLanguage.getString("MainFrame.Success"), JOptionPane.PLAIN_MESSAGE);
	}

  /**
   * Mirror of on_start. -1 stops quietly, an already-off state brings the buttons in line and
   * shows an error, and otherwise changeAuditState(false) runs, with -2 meaning failure.
   */
  private void on_stop() {
    int state = auditConn.queryAuditState();
    if (state == -1)
      return;
    onAudit = (state == 1);

    if (!onAudit) {
      startAuditBtn.setEnabled(true);
      startItem.setEnabled(true);
      stopItem.setEnabled(false);
      dropAuditBtn.setEnabled(false);
      showErrDialog(UniverLanguage.getString("MainFrame.FunctionIsClosed"));
      return;
    }

    state = auditConn.changeAuditState(false);
    if (state != -2) {
      onAudit = false;
      startAuditBtn.setEnabled(true);
      startItem.setEnabled(true);
      stopItem.setEnabled(false);
      dropAuditBtn.setEnabled(false);
      showMsgDialog(UniverLanguage.getString("MainFrame.CloseSuccessed"));
    } else
      showErrDialog(UniverLanguage.getString("MainFrame.CloseFailed"));
  }

  /**
   * Re-reads the audit state on mainConn and sets the controls from it. An error or any result
   * other than 1 counts as off, which enables start.
   */
  private void on_refreshAudit() {
    onAudit = mainConn.queryAuditState() == 1;
    startAuditBtn.setEnabled(!onAudit);
    startItem.setEnabled(!onAudit);
    dropAuditBtn.setEnabled(onAudit);
    stopItem.setEnabled(onAudit);
  }

  /**
   * Same as on_refreshAudit, for the security state.
   */
  private void on_refreshSecure() {
    onSecure = mainConn.querySecureState() == 1;
    startSecureBtn.setEnabled(!onSecure);
    beginItem.setEnabled(!onSecure);
    dropSecureBtn.setEnabled(onSecure);
    endItem.setEnabled(onSecure);
  }

  /**
   * Security counterpart of on_start, using querySecureState and changeSecureState with the same
   * -1 and -2 codes.
   */
  private void on_begin() {
    int state = auditConn.querySecureState();
    if (state == -1)
      return;
    onSecure = (state == 1);

    if (onSecure) {
      startSecureBtn.setEnabled(false);
      beginItem.setEnabled(false);
      dropSecureBtn.setEnabled(true);
      endItem.setEnabled(true);
      showErrDialog(UniverLanguage.getString("MainFrame.securityOpened"));
      return;
    }

    state = auditConn.changeSecureState(true);
    if (state != -2) {
      onSecure = true;
      startSecureBtn.setEnabled(false);
      beginItem.setEnabled(false);
      dropSecureBtn.setEnabled(true);
      endItem.setEnabled(true);
      showMsgDialog(UniverLanguage.getString("MainFrame.SecurityFunctionOpenedSuccessed"));
    } else
      showErrDialog(UniverLanguage.getString("MainFrame.CannotOpenSecurity"));
  }

  /**
   * Security counterpart of on_stop, with the same -1 and -2 codes.
   */
  private void on_end() {
    int state = auditConn.querySecureState();
    if (state == -1)
      return;
    onSecure = (state == 1);

    if (!onSecure) {
      startSecureBtn.setEnabled(true);
      beginItem.setEnabled(true);
      dropSecureBtn.setEnabled(false);
      endItem.setEnabled(false);
      showErrDialog(UniverLanguage.getString("MainFrame.securityClosed"));
      return;
    }

    state = auditConn.changeSecureState(false);
    if (state != -2) {
      onSecure = false;
      startSecureBtn.setEnabled(true);
      beginItem.setEnabled(true);
      dropSecureBtn.setEnabled(false);
      endItem.setEnabled(false);
      showMsgDialog(UniverLanguage.getString("MainFrame.CloseSecurityClosed"));
    } else
      showErrDialog(UniverLanguage.getString("MainFrame.CannotCloseSecurity"));
  }

  /**
   * Opens the SccMain window on auditConn. Its button and menu item are enabled only while online,
   * so a connection has been made.
   */
  private void on_scc() {
    new SccMain(this, auditConn);
  }

  private void on_sca() {
    new ScaMain(this, auditConn);
  }

  /**
   * Once the server has cleared the configuration (any result but -2), the cached configuration
   * list of each loaded audit node is reloaded, and on_qconf redraws the table if the
   * configuration tab is current.
   */
  private void on_clean_conf() {
    if (auditConn.cleanAuditConf() != -2) {
      cleanAllConfData();
      on_qconf();
      showMsgDialog(UniverLanguage.getString("MainFrame.ClearConfigurationSuccess"));
    } else
      showErrDialog(UniverLanguage.getString("MainFrame.ClearConfigurationFailed"));
  }

  private void cleanAllConfData() {
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
    cleanNodeConfData(root);
  }

  /**
   * Depth-first walk over the loaded descendants of ancestor. Nodes of the audit types, type 14
   * included, reload their configuration lists; other nodes are only walked through. Branches
   * never expanded have no children yet, so they are not visited.
   */
  private void cleanNodeConfData(DefaultMutableTreeNode ancestor) {
    Enumeration enumd = ancestor.children();
    while (enumd.hasMoreElements()) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode) enumd.nextElement();
      Node node = (Node) child.getUserObject();
      switch (node.getNodeType()) {
        case 1:
        case 2:
        case 4:
        case 8:
        case 10:
        case 12:
        case 14:
        case 16:
        case 18:
          ((AuditNode) node).refreshConfList(auditConn);
          break;
        default:
          break;
      }
      cleanNodeConfData(child);
    }
  }

  /**
   * Once the server has cleared the trail, the cached trail, security and clique lists are
   * reloaded across the loaded tree. Each query handler then returns at once unless its own tab is
   * current, so only the visible table is redrawn.
   */
  private void on_clean_trail() {
    if (auditConn.cleanAuditTrail() != -2) {
      cleanAllTrailData();
      on_qtrail();
      cleanAllSecureData();
      on_secureQtrail();
      cleanAllCliqueData();
      on_cliqueQtrail();
      showMsgDialog(UniverLanguage.getString("MainFrame.ClearTrackSuccess"));
    } else
      showErrDialog(UniverLanguage.getString("MainFrame.ClearTrackFailed"));
  }

  private void cleanAllTrailData() {
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
    cleanNodeTrailData(root);
  }

  /**
   * Same walk as cleanNodeConfData, but for trail lists, and type 14 is left out, as node_selected
   * draws no trail for it.
   */
  private void cleanNodeTrailData(DefaultMutableTreeNode ancestor) {
    Enumeration enumd = ancestor.children();
    while (enumd.hasMoreElements()) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode) enumd.nextElement();
      Node node = (Node) child.getUserObject();
      switch (node.getNodeType()) {
        case 1:
        case 2:
        case 4:
        case 8:
        case 10:
        case 12:
        case 16:
        case 18:
          ((AuditNode) node).refreshTrailList(auditConn);
          break;
        default:
          break;
      }
      cleanNodeTrailData(child);
    }
  }

  private void cleanAllSecureData() {
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
    cleanNodeSecureData(root);
  }

  /**
   * Same walk, reloading security lists, with type 14 left out.
   */
  private void cleanNodeSecureData(DefaultMutableTreeNode ancestor) {
    Enumeration enumd = ancestor.children();
    while (enumd.hasMoreElements()) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode) enumd.nextElement();
      Node node = (Node) child.getUserObject();
      switch (node.getNodeType()) {
        case 1:
        case 2:
        case 4:
        case 8:
        case 10:
        case 12:
        case 16:
        case 18:
          ((AuditNode) node).refreshSecureList(auditConn);
          break;
        default:
          break;
      }
      cleanNodeSecureData(child);
    }
  }

  private void cleanAllCliqueData() {
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
    cleanNodeCliqueData(root);
  }

  /**
   * Same walk, reloading clique lists, with type 14 left out.
   */
  private void cleanNodeCliqueData(DefaultMutableTreeNode ancestor) {
    Enumeration enumd = ancestor.children();
    while (enumd.hasMoreElements()) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode) enumd.nextElement();
      Node node = (Node) child.getUserObject();
      switch (node.getNodeType()) {
        case 1:
        case 2:
        case 4:
        case 8:
        case 10:
        case 12:
        case 16:
        case 18:
          ((AuditNode) node).refreshCliqueList(auditConn);
          break;
        default:
          break;
      }
      cleanNodeCliqueData(child);
    }
  }

  /**
   * The about dialog shows the application icon, a title joined from LoginConnection's version tag
   * and a localized suffix, AuditResource.VERSION and the year tag.
   */
  private void on_about() {
    OscarContextSetting.getAboutDialog(this,
        new ImageIcon(getClass().getResource("/images/aud_app.gif")),
        LoginConnection.versionTag() + UniverLanguage.getString("MainFrame.title2"),
        AuditResource.VERSION,
        LoginConnection.yearTag()).show();
  }

  /**
   * Loads what a selected node needs, then redraws the right pane on tab mode. The root (type 0)
   * builds its child nodes once. Audit types load their configuration list when it is empty and
   * draw the cached lists. Container types load their children once from mainConn, and type 6 adds
   * three tip children once. Lists are fetched only when missing, so refresh and the query buttons
   * are how they get re-read.
   */
  private void node_selected(DefaultMutableTreeNode selNode, int mode) {
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();

    Node node = (Node) selNode.getUserObject();
    switch (node.getNodeType()) {
      case 0:
        // The root's children are built only while it has none. On a secure server, two more
        // branches are added.
        if (root.getChildCount() == 0) {
          createSimpleNode(new PrivNode(UniverLanguage.getString("MainFrame.PrivNode")),
              selNode);
          createSimpleNode(new StmtNode(UniverLanguage.getString("MainFrame.StmtNode")),
              selNode);
          createSimpleNode(new UserTipNode(
              UniverLanguage.getString("MainFrame.UserTipNode")),
              selNode);
          // The object branch gets its database from the host node at the root.
          createSimpleNode(new ObjectTipNode(
              UniverLanguage.getString("MainFrame.ObjectTipNode"),
              ((HostNode) root.getUserObject()).getDatabase()),
              selNode);
          createSimpleNode(new DefaultNode(UniverLanguage.getString("MainFrame.DefaultNode")),
              selNode);
          if (LoginConnection.isSecureServer()) {
            createSimpleNode(new MacTipNode(UniverLanguage.getString("MainFrame.MacTipNode")),
                selNode);
            createSimpleNode(new LogTipNode(UniverLanguage.getString("MainFrame.LogTipNode")),
                selNode);
          }
          repaintTree(selNode);
        }
        break;
      case 1:
      case 2:
      case 4:
      case 8:
      case 10:
      case 12:
      case 14:
      case 16:
      case 18:
        // A list that already holds entries is reused without a query. An empty one is reloaded,
        // with LoginConnection's message reset before the reload and checked after it, under a
        // localized error title.
        if (((AuditNode) node).getConfList().size() == 0) {
          LoginConnection.setMsgNull();
          ((AuditNode) node).refreshConfList(auditConn);
          LoginConnection.checkErr(this, UniverLanguage.getString("MainFrame.RefreshError"));
        }
        ArrayList confList = ((AuditNode) node).getConfList();
        if (confList != null) {
          // Type 18 uses the four-column log configuration table; the other types use confTable.
          if (node.getNodeType() == 18) {
            repaintLogConfTable(logConfTable, ((AuditNode) node).getConfTitles(), confList);
          }
          else {
            repaintConfTable(confTable, ((AuditNode) node).getConfTitles(), confList);
          }
        }
        // Type 14 gets no trail, security or clique drawing; repaintRightPane gives it a
        // configuration tab only.
        if (node.getNodeType() != 14) {
          int nodeType = ((AuditNode) node).getNodeType();
          // Same width-row mapping as on_qtrail; for example, type 10 selects row 3.
          int tableNo = 0;
          switch (nodeType) {
            case 1:
              tableNo = 0;
              break;
            case 2:
              tableNo = 1;
              break;
            case 4:
              tableNo = 2;
              break;
            case 8:
            case 10:
            case 12:
              tableNo = 3;
              break;
            case 16:
              tableNo = 4;
              break;
            default:
              tableNo = 5;
              break;
          }
          ArrayList trailList = ((AuditNode) node).getTrailList();
          if (trailList != null) {
            // An empty trail is drawn with the initial widths of the chosen row, a filled one with
            // the data widths of the same row.
            if (trailList.size() == 0)
              repaintTrailTable(trailTable, ((AuditNode) node).getTrailTitles(), trailList,
                  AuditResource.TRAIL_TABLE_INIT_WIDTH[tableNo]);
            else
              repaintTrailTable(trailTable, ((AuditNode) node).getTrailTitles(), trailList,
                  AuditResource.TRAIL_TABLE_WIDTH[tableNo]);
          }
        }
        if (node.getNodeType() != 14) {
          ArrayList secureList = ((AuditNode) node).getSecureList();
          if (secureList != null) {
            repaintSecureTable(secureTable, ((AuditNode) node).getSecureTitles(), secureList, AuditResource.SECURE_TABLE_WIDTH);
          }
        }
        if (node.getNodeType() != 14) {
          ArrayList cliqueList = ((AuditNode) node).getCliqueList();
          if (cliqueList != null) {
            repaintCliqueTable(cliqueTable, ((AuditNode) node).getCliqueTitles(), cliqueList, AuditResource.CLIQUE_TABLE_WIDTH);
          }
        }
        break;
      case 3:
      case 5:
      case 7:
      case 9:
      case 11:
      case 15:
      case 17:
        // Children are fetched once, and only while mainConn holds a connection. A node that
        // already has children keeps them until on_refresh rebuilds them.
        if (selNode.getChildCount() == 0 && mainConn.getConnection() != null) {
          ((TipNode) node).refreshSubList(mainConn);
          ArrayList nodes = ((TipNode) node).getSubList();
          if (nodes != null) {
            for (int i = 0; i < nodes.size(); i++)
              selNode.add(new DefaultMutableTreeNode((Node) nodes.get(i)));
            repaintTree(selNode);
          }
        }
        break;
      case 6:
        if (selNode.getChildCount() == 0) {
          DatabaseNode dbNode = (DatabaseNode) node;
          // The database node's display name and its database go to each of its three tip nodes.
          String database = dbNode.getDisplayName();
          createSimpleNode(new TableTipNode(
              UniverLanguage.getString("MainFrame.TableTipNode"),
              dbNode.getDatabase(), database), selNode);
          createSimpleNode(new ViewTipNode(
              UniverLanguage.getString("MainFrame.ViewTipNode"),
              dbNode.getDatabase(), database), selNode);
          createSimpleNode(new SequenceTipNode(
              UniverLanguage.getString("MainFrame.SequenceTipNode"),
              dbNode.getDatabase(), database), selNode);
          repaintTree(selNode);
        }
        break;
      default:
        break;
    }
    
    // 刷新右边信息面板内容
    repaintRightPane(node, mode);
  }

  private void createSimpleNode(Object probe, DefaultMutableTreeNode subNode) {
    subNode.add(new DefaultMutableTreeNode(probe));
  }

  /**
   * Expands and selects selNode so that newly added children show. The path comes from the tree's
   * current model, so selNode must belong to it.
   */
  public void repaintTree(DefaultMutableTreeNode selNode) {
    TreeNode[] nodes = ((DefaultTreeModel) tree.getModel()).getPathToRoot(selNode);
    TreePath path = new TreePath(nodes);
    tree.expandPath(path);
    tree.setSelectionPath(path);
    tree.repaint();
  }

  /**
   * Redraws a configuration table with new titles and rows. Its columns are removed, the data goes
   * to the model, and columns are re-added with the same renderers and editors as in
   * initConfTable; then the table is notified and repainted. The secure and analysis buttons stay
   * off until a row is clicked again.
   */
  private void repaintConfTable(JTable table, String[] title, ArrayList rows) {
    ConfTableModel confTableModel = (ConfTableModel) table.getModel();
    TableColumnModel confColumnModel = table.getColumnModel();
    int colCount = confColumnModel.getColumnCount();
    // colCount is read once before the loop, because each removal shrinks the column model; index
    // 0 is removed on each pass. With 3 columns, three passes empty it.
    for (int i = 0; i < colCount; i++)
      confColumnModel.removeColumn(confColumnModel.getColumn(0));
    confTableModel.modifyData(title, rows);
    for (int i = 0; i < confTableModel.getColumnCount(); i++) {
      TableCellRenderer renderer = null;
      if (i == 0)
        renderer = new ConfTipTableCellRenderer();
      else if (i == 1)
        renderer = new CheckCellRenderer();
      else if (i == 2)
        renderer = new DefaultTableCellRenderer();
      DefaultCellEditor editor = null;
      if (i == 0)
        editor = null;
      else if (i == 1)
        editor = new DefaultCellEditor(new JCheckBox());
      else if (i == 2) {
        JComboBox box = new JComboBox(AuditResource.OPT_RESULT);
        box.setFont(AuditResource.myFont);
        editor = new DefaultCellEditor(box);
      }
      confTable.addColumn(new TableColumn(i,
          confTableModel.getColumn(i).getWidth(),
          renderer, editor));
    }
    table.selectAll();
    table.tableChanged(new TableModelEvent(confTableModel));
    table.repaint();
    secureBtn.setEnabled(false);
    analysBtn.setEnabled(false);
  }

  /**
   * Log table counterpart of repaintConfTable, with LOG_ACTION and OPT_RESULT editors on columns 2
   * and 3.
   */
  private void repaintLogConfTable(JTable table, String[] title, ArrayList rows) {
    LogConfTableModel confTableModel = (LogConfTableModel) table.getModel();
    TableColumnModel confColumnModel = table.getColumnModel();
    int colCount = confColumnModel.getColumnCount();
    for (int i = 0; i < colCount; i++)
      confColumnModel.removeColumn(confColumnModel.getColumn(0));
    confTableModel.modifyData(title, rows);
    for (int i = 0; i < confTableModel.getColumnCount(); i++) {
      TableCellRenderer renderer = null;
      if (i == 0)
        renderer = new LogConfTipTableCellRenderer();
      else if (i == 1)
        renderer = new LogCheckCellRenderer();
      else if (i == 2 || i == 3)
        renderer = new DefaultTableCellRenderer();
      DefaultCellEditor editor = null;
      if (i == 0)
        editor = null;
      else if (i == 1)
        editor = new DefaultCellEditor(new JCheckBox());
      else if (i == 2) {
        JComboBox box = new JComboBox(AuditResource.LOG_ACTION);
        box.setFont(AuditResource.myFont);
        editor = new DefaultCellEditor(box);
      }
      else if (i == 3) {
        JComboBox box = new JComboBox(AuditResource.OPT_RESULT);
        box.setFont(AuditResource.myFont);
        editor = new DefaultCellEditor(box);
      }
      logConfTable.addColumn(new TableColumn(i,
          confTableModel.getColumn(i).getWidth(),
          renderer, editor));
    }
    table.selectAll();
    table.tableChanged(new TableModelEvent(confTableModel));
    table.repaint();
    secureBtn.setEnabled(false);
    analysBtn.setEnabled(false);
  }

  /**
   * Redraws a trail table. It drops the columns, loads titles, grid and widths into the model, and
   * re-adds one colored, non-editable column for each model column.
   */
  private void repaintTrailTable(JTable table, String[] title, ArrayList rows, int[] width) {
    PropertyTableData dataModel = (PropertyTableData) table.getModel();
    TableColumnModel columnModel = table.getColumnModel();
    int colCount = columnModel.getColumnCount();
    for (int i = 0; i < colCount; i++)
      columnModel.removeColumn(columnModel.getColumn(0));
    // For null or empty rows, createTrailData returns a null grid, and that null goes to
    // modifyData as it is.
    dataModel.modifyData(title, createTrailData(rows, title), width);
    for (int i = 0; i < dataModel.getColumnCount(); i++)
      table.addColumn(new TableColumn(i, dataModel.getColumn(i).getWidth(),
          new ColoredTableCellRenderer(),
          null));
    table.selectAll();
    table.tableChanged(new TableModelEvent(dataModel));
    table.repaint();
  }

  /**
   * Turns AuditTrail rows into the table grid, one column per field, the SQL included. Null or
   * empty input gives null, not an empty array.
   */
  private String[][] createTrailData(ArrayList rows, String[] title) {
    if (rows == null)
      return null;

    int rowCount = rows.size();
    if (rowCount <= 0)
      return null;

    // The title has one entry per field of the row.
    String[][] data = new String[rowCount][title.length];

    for (int i = 0; i < rowCount; i++) {
      String[] row = ((AuditTrail) (rows.get(i)))
          .toStringList();

      int targCol = 0;
      // Fields are copied one to one: a row of 8 strings fills columns 0 to 7 of its line.
      for (int sourCol = 0; sourCol < row.length; sourCol++, targCol++) {
          data[i][targCol] = row[sourCol];
      }
    }

    return data;
  }

  /**
   * Security counterpart of repaintTrailTable, using createSecureData.
   */
  private void repaintSecureTable(JTable table, String[] title, ArrayList rows, int[] width) {
    PropertyTableData dataModel = (PropertyTableData) table.getModel();
    TableColumnModel columnModel = table.getColumnModel();
    int colCount = columnModel.getColumnCount();
    for (int i = 0; i < colCount; i++)
      columnModel.removeColumn(columnModel.getColumn(0));
    dataModel.modifyData(title, createSecureData(rows, title), width);
    for (int i = 0; i < dataModel.getColumnCount(); i++)
      table.addColumn(new TableColumn(i, dataModel.getColumn(i).getWidth(),
          new ColoredTableCellRenderer(),
          null));
    table.selectAll();
    table.tableChanged(new TableModelEvent(dataModel));
    table.repaint();
  }

  /**
   * Turns AuditSecure rows into the table grid, leaving out source field 4. Null or empty input
   * gives null.
   */
  private String[][] createSecureData(ArrayList rows, String[] title) {
    if (rows == null)
      return null;

    int rowCount = rows.size();
    if (rowCount <= 0)
      return null;

    String[][] data = new String[rowCount][title.length];

    for (int i = 0; i < rowCount; i++) {
      String[] row = ((AuditSecure) (rows.get(i)))
          .toStringList();

      int targCol = 0;
      for (int sourCol = 0; sourCol < row.length; sourCol++, targCol++) {
        // Trace for a row of 9 strings: sources 0 to 3 fill columns 0 to 3, source 4 is passed
        // over and source 5 fills column 4, and sources 6 to 8 fill columns 5 to 7. A row of n
        // strings fills n - 1 columns.
        if (sourCol == 4)
          data[i][targCol] = row[++sourCol]; // 跳过下标为 4 的源字段
        else
          data[i][targCol] = row[sourCol];
      }
    }

    return data;
  }

  /**
   * Clique counterpart of repaintTrailTable, using createCliqueData.
   */
  private void repaintCliqueTable(JTable table, String[] title, ArrayList rows, int[] width) {
    PropertyTableData dataModel = (PropertyTableData) table.getModel();
    TableColumnModel columnModel = table.getColumnModel();
    int colCount = columnModel.getColumnCount();
    for (int i = 0; i < colCount; i++)
      columnModel.removeColumn(columnModel.getColumn(0));
    dataModel.modifyData(title, createCliqueData(rows, title), width);
    for (int i = 0; i < dataModel.getColumnCount(); i++)
      table.addColumn(new TableColumn(i, dataModel.getColumn(i).getWidth(),
          new ColoredTableCellRenderer(),
          null));
    table.selectAll();
    table.tableChanged(new TableModelEvent(dataModel));
    table.repaint();
  }

	/**
	 * Turns AuditClique rows into the table grid, leaving out source field 5. Null or empty input
	 * gives null.
	 */
	private String[][] createCliqueData(ArrayList cliqueList, String[] cliqueTitles) {
		if (cliqueList == null)
			return null;

		int rowCount = cliqueList.size();
		if (rowCount <= 0)
			return null;

        String[][] ss = new String[rowCount][cliqueTitles.length];
        for (int i=0; i<rowCount; i++) {
			AuditClique ac = (AuditClique)cliqueList.get(i);
            String[] sa = ac.toStringList();
            // the sixth string of a record is skipped, column 5 takes the seventh
            for (int n=0, m=0; n<sa.length; n++, m++) {
                // With 8 strings, sources 0 to 4 fill columns 0 to 4, source 6 fills column 5 and
                // source 7 fills column 6, so 7 columns are filled.
                if (n == 5) {
                    ss[i][m] = sa[++n];
                } else {
                    ss[i][m] = sa[n];
                }
            }
        }
		
		return ss;
	}

   	/**
   	 * Rebuilds the tabs for node and reselects tab. Description types get one description tab.
   	 * Audit types other than 14 get configuration, trail, security and clique tabs, with the
   	 * chosen tab selected and its command pane filled from the node's stored filters. Type 14 gets
   	 * the configuration tab and its command pane only.
   	 */
   	private void repaintRightPane(Node node, int tab) {
        // remove the tab-change action from the tabbed pane
        tabbedPane.removeChangeListener(myTabListener);
        tabbedPane.removeAll();

		// select the right-pane of description or audit table
        int nodeType = node.getNodeType();
		// The default branch comes before case 14 in the text, but a switch matches case labels
		// first, so type 14 still takes its own branch.
		switch (nodeType) {
		 case 0:
         case 3:
		 case 5:
		 case 6:
		 case 7:
		 case 9:
		 case 11:
		 case 15:
		 case 17:
            tabbedPane.addTab(UniverLanguage.getString("MainFrame.title"),
				null, descPane, null);
			// Description types drop any command pane, leaving only the tabs.
			if (rightPane.getComponentCount() == 2) {
				rightPane.remove(1);
			}
			break;
         default:
            AuditNode auditNode = null;
            // refresh auditing conformation configuration
            tabbedPane.addTab(UniverLanguage.getString("MainFrame.auditConf"),
                    null, confPane, null);
            // Tabs 1, 2 and 3 are the trail, security-event and clique tabs.
            tabbedPane.addTab(UniverLanguage.getString("MainFrame.auditTrail"), null, trailPane, null);
            tabbedPane.addTab(UniverLanguage.getString("MainFrame.secureTrail"), null, securePane, null);
            tabbedPane.addTab(UniverLanguage.getString("MainFrame.cliqueTrail"), null, cliquePane, null);
            confPane.getViewport().removeAll();
            // Type 18 shows the log configuration table; the others show confTable.
            if (nodeType == 18) {
                confPane.getViewport().add(logConfTable);
            } else {
                confPane.getViewport().add(confTable);
            }
            // refresh auditing trail configuration
            trailPane.getViewport().removeAll();
            trailPane.getViewport().add(trailTable);
            // refresh auditing security configuration
            securePane.getViewport().removeAll();
            securePane.getViewport().add(secureTable);
            // refresh clique table
            cliquePane.getViewport().removeAll();
            cliquePane.getViewport().add(cliqueTable);
            // set the selected tab
            tabbedPane.setSelectedIndex(tab);
            // tab has just been selected. It is the tab that was open for the previous node, so
            // moving from one trail node to another while on tab 2 reopens tab 2.
            if (rightPane.getComponentCount() == 2)
                rightPane.remove(1);
            // put the command button pane to the right-pane
            if (tab == 0) {
                // set auditing confirmation command pane
                rightPane.add(cmdConfPane, BorderLayout.SOUTH);
            } else if (tab == 1) {
                auditNode = (AuditNode)node;
                // set auditing trail query conditions
                // set auditing trail maximum date
                if (auditNode.getMaxYear() == 0) {
                    maxDateTxt.setText("");
                } else {
                    // Written without zero padding, so month 7 and day 3 become "-7-3" after the
                    // year; on_qtrail's yyyy-MM-dd parser reads single-digit months and days back.
                    maxDateTxt.setText(auditNode.getMaxYear()+"-"+
                        auditNode.getMaxMonth()+"-"+auditNode.getMaxDay());
                }
                // set auditing trail minimum date
                if (auditNode.getMinYear() == 0) {
                    minDateTxt.setText("");
                } else {
                    minDateTxt.setText(auditNode.getMinYear()+"-"+
                    auditNode.getMinMonth()+"-"+auditNode.getMinDay());
                }
                // set group by audit trail action type
                repaintSQLTypeCbx(auditNode);
                // set group by user
                repaintByUserCbx(auditNode);
                // set group by mode
                byModeCbx.setSelectedIndex(auditNode.getByMode());
                // The trail command pane goes to the south, taking index 1 of rightPane.
                rightPane.add(cmdTrailPane, BorderLayout.SOUTH);
            } else if (tab == 2) {
                auditNode = (AuditNode)node;
                // set auditing security query conditions
                // set auditing security maximum date
                if (auditNode.getSecureMaxYear() == 0) {
                    secureMaxDateTxt.setText("");
                } else {
                    secureMaxDateTxt.setText(auditNode.getSecureMaxYear()+"-"+
                        auditNode.getSecureMaxMonth()+"-"+
                        auditNode.getSecureMaxDay());
                }
                // set auditing security minimum date
                if (auditNode.getSecureMinYear() == 0) {
                    secureMinDateTxt.setText("");
                } else {
                    secureMinDateTxt.setText(auditNode.getSecureMinYear()+"-"+
                    auditNode.getSecureMinMonth()+"-"+
                    auditNode.getSecureMinDay());
                }
                // set group by SQL type
                repaintSecureSQLTypeCbx(auditNode);
                // set group by user
                repaintSecureByUserCbx(auditNode);
                // set group by mode
                secureByModeCbx.setSelectedIndex(auditNode.getSecureByMode());
                // The security command pane goes to the south.
                rightPane.add(cmdSecurePane, BorderLayout.SOUTH);
            } else {
                auditNode = (AuditNode)node;
                // set clique query conditions
                // set clique maximum date
                if (auditNode.getCliqueMaxYear() == 0) {
                    cliqueMaxDateTxt.setText("");
                } else {
                    cliqueMaxDateTxt.setText(auditNode.getCliqueMaxYear()+"-"+
                        auditNode.getCliqueMaxMonth()+"-"+
                        auditNode.getCliqueMaxDay());
                }
                // set clique minimum date
                if (auditNode.getCliqueMinYear() == 0) {
                    cliqueMinDateTxt.setText("");
                } else {
                    cliqueMinDateTxt.setText(auditNode.getCliqueMinYear()+"-"+
                    auditNode.getCliqueMinMonth()+"-"+
                    auditNode.getCliqueMinDay());
                }
                // set group by SQL type
                repaintCliqueSQLTypeCbx(auditNode);
                // set group by user
                repaintCliqueByUserCbx(auditNode);
                // set group by mode
                cliqueByModeCbx.setSelectedIndex(auditNode.getCliqueByMode());
                rightPane.add(cmdCliquePane, BorderLayout.SOUTH);
            }
            break;
         case 14:
            // refresh auditing conformation configuration
            tabbedPane.addTab(UniverLanguage.getString("MainFrame.Configuration"),
				null, confPane, null);
            confPane.getViewport().removeAll();
            confPane.getViewport().add(confTable);
			if (rightPane.getComponentCount() == 2) {
				rightPane.remove(1);
			}
            // put the command button pane to the right-pane
            rightPane.add(cmdConfPane, BorderLayout.SOUTH);
            break;
		}

        // add the changed tabbed pane to the tab-change action
        tabbedPane.addChangeListener(myTabListener);
        // repaint the right-pane
		rightPane.repaint();
	}

    /**
     * Refills the SQL type box from the node's type list and selects the stored filter, or ALL.
     * With a null node, only the font, renderer, size and tooltip are applied again.
     */
    private void repaintSQLTypeCbx(AuditNode node) {
        // refresh SQL statement type combboxes
        if (node != null) {
            // set auditing trail group by SQL type
            DefaultComboBoxModel model = (DefaultComboBoxModel)
                bySqlTypeCbx.getModel();
            model.removeAllElements();
            String[] sa = node.getSQLType();
            for (int i=0; i<sa.length; i++) {
                model.addElement(sa[i]);
            }
            String sqlType = node.getBySqlType();
            if (sqlType == null) {
                // On this non-editable box, setSelectedItem leaves the selection unchanged when
                // the value is not in the list.
                bySqlTypeCbx.setSelectedItem("ALL");
            } else {
                bySqlTypeCbx.setSelectedItem(sqlType);
            }
        }
        bySqlTypeCbx.setFont(AuditResource.myFont);
        bySqlTypeCbx.setRenderer(sqlTypeCellRenderer);
        bySqlTypeCbx.setPreferredSize(new Dimension(100, 25));
        bySqlTypeCbx.setToolTipText(bySqlTypeCbx.getSelectedItem().toString());
    }

    /**
     * Rebuilds the trail user box: ALL first, then the user names that mainConn returns on each
     * call, which also replace userList. With a node, it disables the box for types 4, 16 and 18
     * and selects the stored user, or ALL.
     */
    private void repaintByUserCbx(AuditNode node) {
        // refresh user combboxes
        // set auditing trail group by user
        DefaultComboBoxModel model = (DefaultComboBoxModel)
            byUserCbx.getModel();
        model.removeAllElements();
        // put "ALL" into combbox
        model.addElement("ALL");
        // get the user list corresponding to the connection
        userList = mainConn.queryUserNames();
        // put user list into combbox

        if (userList != null) {
            for (int i=0; i<userList.size(); i++) {
                model.addElement((String)userList.get(i));
            }
        }
        // set auditing trail group by user
        if (node != null) {
            int nodeType = node.getNodeType();
            // These types take no user filter; the reset button checks isEnabled before clearing
            // the box and the node's byUser.
            if (nodeType == 4 || nodeType == 16 || nodeType == 18) {
                // disable user combbox for these node types
                byUserCbx.setEnabled(false);
            } else {
                byUserCbx.setEnabled(true);
            }
            String user = node.getByUser();
            if (user == null) {
                byUserCbx.setSelectedItem("ALL");
            } else {
                byUserCbx.setSelectedItem(user);
            }
        }
        // set the render, font and size of cobboxes
        byUserCbx.setFont(AuditResource.myFont);
        byUserCbx.setRenderer(userCellRenderer);
        byUserCbx.setPreferredSize(new Dimension(100, 25));
        byUserCbx.setToolTipText(byUserCbx.getSelectedItem().toString());
    }

    /**
     * Security counterpart of repaintSQLTypeCbx, reading getSecureBySqlType.
     */
    private void repaintSecureSQLTypeCbx(AuditNode node) {
        // refresh auditing security SQL type comboboxes
        // set auditing security group by SQL type
        if (node != null) {
            DefaultComboBoxModel model = (DefaultComboBoxModel)
                secureBySqlTypeCbx.getModel();
            model.removeAllElements();
            String[] sa = node.getSQLType();
            for (int i=0; i<sa.length; i++) {
                model.addElement(sa[i]);
            }
            String sqlType = node.getSecureBySqlType();
            if (sqlType == null) {
                secureBySqlTypeCbx.setSelectedItem("ALL");
            } else {
                secureBySqlTypeCbx.setSelectedItem(sqlType);
            }
        }
        // set the render, font and size of cobboxes
        secureBySqlTypeCbx.setFont(AuditResource.myFont);
        secureBySqlTypeCbx.setRenderer(secureSqlTypeCellRenderer);
        secureBySqlTypeCbx.setPreferredSize(new Dimension(100, 25));
        secureBySqlTypeCbx.setToolTipText(secureBySqlTypeCbx.
                getSelectedItem().toString());
    }

    /**
     * Security counterpart of repaintByUserCbx, with the same disabled types and its own user
     * query on mainConn.
     */
    private void repaintSecureByUserCbx(AuditNode node) {
        // refresh auditing security user combbox
        // set auditing security group by user
        DefaultComboBoxModel model = (DefaultComboBoxModel)
            secureByUserCbx.getModel();
        model.removeAllElements();
        // put "ALL" into combbox
        model.addElement("ALL");
        // get the user list corresponding to the connection
        userList = mainConn.queryUserNames();
        // put user list into combbox
        if (userList != null) {
            for (int i=0; i<userList.size(); i++) {
                model.addElement((String)userList.get(i));
            }
        }
        // set auditing security group by user
        if (node != null) {
            int nodeType = node.getNodeType();
            if (nodeType == 4 || nodeType == 16 || nodeType == 18) {
                // disable user combbox for these node types
                secureByUserCbx.setEnabled(false);
            } else {
                secureByUserCbx.setEnabled(true);
            }
            String user = node.getSecureByUser();
            if (user == null) {
                secureByUserCbx.setSelectedItem("ALL");
            } else {
                secureByUserCbx.setSelectedItem(user);
            }
        }
        // set the render, font and size of cobboxes
        secureByUserCbx.setFont(AuditResource.myFont);
        secureByUserCbx.setRenderer(secureUserCellRenderer);
        secureByUserCbx.setPreferredSize(new Dimension(100, 25));
        secureByUserCbx.setToolTipText(secureByUserCbx.
                getSelectedItem().toString());
    }

    /**
     * Clique counterpart of repaintSQLTypeCbx, reading getCliqueBySqlType.
     */
    private void repaintCliqueSQLTypeCbx(AuditNode node) {
        // refresh clique SQL type comboboxes
        // set clique group by SQL type
        if (node != null) {
            DefaultComboBoxModel model = (DefaultComboBoxModel)
                cliqueBySqlTypeCbx.getModel();
            model.removeAllElements();
            String[] sa = node.getSQLType();
            for (int i=0; i<sa.length; i++) {
                model.addElement(sa[i]);
            }
            String sqlType = node.getCliqueBySqlType();
            if (sqlType == null) {
                cliqueBySqlTypeCbx.setSelectedItem("ALL");
            } else {
                cliqueBySqlTypeCbx.setSelectedItem(sqlType);
            }
        }
        // set the render, font and size of cobboxes
        cliqueBySqlTypeCbx.setFont(AuditResource.myFont);
        cliqueBySqlTypeCbx.setRenderer(cliqueSqlTypeCellRenderer);
        cliqueBySqlTypeCbx.setPreferredSize(new Dimension(100, 25));
        cliqueBySqlTypeCbx.setToolTipText(cliqueBySqlTypeCbx.
                getSelectedItem().toString());
    }

    /**
     * Clique counterpart of repaintByUserCbx, with the same disabled types and its own user query
     * on mainConn.
     */
    private void repaintCliqueByUserCbx(AuditNode node) {
        // refresh clique user combbox
        // set clique group by user
        DefaultComboBoxModel model = (DefaultComboBoxModel)
            cliqueByUserCbx.getModel();
        model.removeAllElements();
        // put "ALL" into combbox
        model.addElement("ALL");
        // get the user list corresponding to the connection
        userList = mainConn.queryUserNames();
        // put user list into combbox
        if (userList != null) {
            for (int i=0; i<userList.size(); i++) {
                model.addElement((String)userList.get(i));
            }
        }
        // set clique group by user
        if (node != null) {
            int nodeType = node.getNodeType();
            if (nodeType == 4 || nodeType == 16 || nodeType == 18) {
                // disable user combbox for these node types
                cliqueByUserCbx.setEnabled(false);
            } else {
                cliqueByUserCbx.setEnabled(true);
            }
            String user = node.getCliqueByUser();
            if (user == null) {
                cliqueByUserCbx.setSelectedItem("ALL");
            } else {
                cliqueByUserCbx.setSelectedItem(user);
            }
        }
        // set the render, font and size of cobboxes
        cliqueByUserCbx.setFont(AuditResource.myFont);
        cliqueByUserCbx.setRenderer(cliqueUserCellRenderer);
        cliqueByUserCbx.setPreferredSize(new Dimension(100, 25));
        cliqueByUserCbx.setToolTipText(cliqueByUserCbx.
                getSelectedItem().toString());
    }

	// action when the tab of right-pane changes
	private void on_tabbed() {
		// check whether the tab is selected
		int tab = tabbedPane.getSelectedIndex();
		// An index below 0 comes while the tabs are being removed, and nothing is redrawn then.
		if (tab < 0) {
			return;
		}
        // repaint the configuration table and command button pane of the
        // right-pane corresponding to the selected node from audit tree
		Node node = (Node)dmtnSelect.getUserObject();
        int nodeType = node.getNodeType();
        // Only audit types with four tabs are handled here. Type 14 and description types get only
        // the final repaint.
        if (nodeType == 1 || nodeType == 2 ||
                nodeType == 4 || nodeType == 8 ||
                nodeType == 10 ||
                nodeType == 12 ||
                nodeType == 16 ||
                nodeType == 18) {
			AuditNode auNode = (AuditNode)node;
            // Tab 1 redraws the trail table from the cached list, without a query, using the same
            // width-row mapping as on_qtrail, then refills the filter widgets from the node.
            if (tab == 1) {
                if (nodeType != 14) {
                    // choose the table width array subscript for the node type
                    int i = 0;
                    if (nodeType == 1) {
                        i = 0;
                    } else if (nodeType == 2) {
                        i = 1;
                    } else if (nodeType == 4) {
                        i = 2;
                    } else if (nodeType == 8 ||
                            nodeType == 10 ||
                            nodeType == 12) {
                        i = 3;
                    } else if (nodeType == 16) {
                        i = 4;
                    } else {
                        i = 5;
                    }
                    // get audit trail records
                    ArrayList trail = auNode.getTrailList();
                    if (trail != null) {
						if (trail.size() == 0) {
                            // repaint audit trail table with the first width
	                        repaintTrailTable(trailTable, auNode.getTrailTitles(),
								trail, AuditResource.TRAIL_TABLE_INIT_WIDTH[i]);
						} else {
                            // repaint audit trail table with the special width
	                        repaintTrailTable(trailTable, auNode.getTrailTitles(),
								trail, AuditResource.TRAIL_TABLE_WIDTH[i]);
						}
                    }
                }
                // The panel is emptied and its components are added back in creation order, then
                // put into rightPane in place of the previous command pane. Index 1 must hold a
                // command pane, which repaintRightPane places for these types.
                cmdTrailPane.removeAll();

                // set auditing trail query conditions
                // set auditing trail maximum date
                if (auNode.getMaxYear() == 0) {
                    maxDateTxt.setText("");
                } else {
                    maxDateTxt.setText(auNode.getMaxYear()+"-"+
                        auNode.getMaxMonth()+"-"+auNode.getMaxDay());
                }
                // set auditing trail minimum date
                if (auNode.getMinYear() == 0) {
                    minDateTxt.setText("");
                } else {
                    minDateTxt.setText(auNode.getMinYear()+"-"+
                    auNode.getMinMonth()+"-"+auNode.getMinDay());
                }
                repaintSQLTypeCbx(auNode);
                repaintByUserCbx(auNode);
                // set group by mode
                byModeCbx.setSelectedIndex(auNode.getByMode());

                // repaint trail commond buttons
                cmdTrailPane.add(fromLbl);
                cmdTrailPane.add(minDateTxt);
                cmdTrailPane.add(minDateBtn);
                cmdTrailPane.add(toLbl);
                cmdTrailPane.add(maxDateTxt);
                cmdTrailPane.add(maxDateBtn);
                cmdTrailPane.add(bySqlTypeLbl);
                cmdTrailPane.add(bySqlTypeCbx);
                cmdTrailPane.add(byUserLbl);
                cmdTrailPane.add(byUserCbx);
                cmdTrailPane.add(byModeLbl);
                cmdTrailPane.add(byModeCbx);
                cmdTrailPane.add(resetBtn);
                cmdTrailPane.add(qtrailBtn);
                rightPane.remove(1);
                rightPane.add(cmdTrailPane, BorderLayout.SOUTH);
			} else if (tab == 2) {
                if (nodeType != 14) {
                    // get audit security records
                    ArrayList secure = auNode.getSecureList();
                    if (secure != null) {
	                    repaintSecureTable(secureTable, auNode.getSecureTitles(),
							secure, AuditResource.SECURE_TABLE_WIDTH);
                    }
                }
                cmdSecurePane.removeAll();

                // set auditing security query conditions
                // set auditing security maximum date
                if (auNode.getSecureMaxYear() == 0) {
                    secureMaxDateTxt.setText("");
                } else {
                    secureMaxDateTxt.setText(auNode.getSecureMaxYear()+"-"+
                        auNode.getSecureMaxMonth()+"-"+auNode.getSecureMaxDay());
                }
                // set auditing security minimum date
                if (auNode.getSecureMinYear() == 0) {
                    secureMinDateTxt.setText("");
                } else {
                    secureMinDateTxt.setText(auNode.getSecureMinYear()+"-"+
                    auNode.getSecureMinMonth()+"-"+
                    auNode.getSecureMinDay());
                }
                repaintSecureSQLTypeCbx(auNode);
                repaintSecureByUserCbx(auNode);
                // set group by mode
                secureByModeCbx.setSelectedIndex(auNode.getSecureByMode());
                cmdSecurePane.add(secureFromLbl);
                cmdSecurePane.add(secureMinDateTxt);
                cmdSecurePane.add(secureMinDateBtn);
                cmdSecurePane.add(secureToLbl);
                cmdSecurePane.add(secureMaxDateTxt);
                cmdSecurePane.add(secureMaxDateBtn);
                cmdSecurePane.add(secureBySqlTypeLbl);
                cmdSecurePane.add(secureBySqlTypeCbx);
                cmdSecurePane.add(secureByUserLbl);
                cmdSecurePane.add(secureByUserCbx);
                cmdSecurePane.add(secureByModeLbl);
                cmdSecurePane.add(secureByModeCbx);
                cmdSecurePane.add(secureResetBtn);
                cmdSecurePane.add(secureQtrailBtn);
                rightPane.remove(1);
                rightPane.add(cmdSecurePane, BorderLayout.SOUTH);
            } else if (tab == 3) {
                if (nodeType != 14) {
                    // get clique records
                    ArrayList clique = auNode.getCliqueList();
                    if (clique != null) {
	                    repaintCliqueTable(cliqueTable, auNode.getCliqueTitles(),
							clique, AuditResource.CLIQUE_TABLE_WIDTH);
                    }
                }
                cmdCliquePane.removeAll();

                // set clique query conditions
                // set clique maximum date
                if (auNode.getCliqueMaxYear() == 0) {
                    cliqueMaxDateTxt.setText("");
                } else {
                    cliqueMaxDateTxt.setText(auNode.getCliqueMaxYear()+"-"+
                        auNode.getCliqueMaxMonth()+"-"+
                        auNode.getCliqueMaxDay());
                }
                // set clique minimum date
                if (auNode.getCliqueMinYear() == 0) {
                    cliqueMinDateTxt.setText("");
                } else {
                    cliqueMinDateTxt.setText(auNode.getCliqueMinYear()+"-"+
                    auNode.getCliqueMinMonth()+"-"+
                    auNode.getCliqueMinDay());
                }
                repaintCliqueSQLTypeCbx(auNode);
                repaintCliqueByUserCbx(auNode);
                // set group by mode
                cliqueByModeCbx.setSelectedIndex(auNode.getCliqueByMode());
                cmdCliquePane.add(cliqueFromLbl);
                cmdCliquePane.add(cliqueMinDateTxt);
                cmdCliquePane.add(cliqueMinDateBtn);
                cmdCliquePane.add(cliqueToLbl);
                cmdCliquePane.add(cliqueMaxDateTxt);
                cmdCliquePane.add(cliqueMaxDateBtn);
                cmdCliquePane.add(cliqueBySqlTypeLbl);
                cmdCliquePane.add(cliqueBySqlTypeCbx);
                cmdCliquePane.add(cliqueByUserLbl);
                cmdCliquePane.add(cliqueByUserCbx);
                cmdCliquePane.add(cliqueByModeLbl);
                cmdCliquePane.add(cliqueByModeCbx);
                cmdCliquePane.add(cliqueResetBtn);
                cmdCliquePane.add(cliqueQtrailBtn);
                rightPane.remove(1);
                rightPane.add(cmdCliquePane, BorderLayout.SOUTH);
            } else {
                // get audit auditing confirmation configuration
                ArrayList conf = auNode.getConfList();
                // Tab 0 redraws the configuration table from the cached list (the log table for
                // type 18) and puts cmdConfPane back.
                if (conf != null) {
                    if (nodeType == 18) {
	                    repaintLogConfTable(logConfTable,
                            auNode.getConfTitles(), conf);
                    } else {
	                    repaintConfTable(confTable, auNode.getConfTitles(),
                            conf);
                    }
                }

                rightPane.remove(1);
                rightPane.add(cmdConfPane, BorderLayout.SOUTH);
            }
        }
		rightPane.repaint();
	}
	
	/* ***** Debug printing ***** */
	public static void PAC(ArrayList acs){
		if ( acs == null )return ;
		UniverOptionPane.println("\nstart............");
		for ( int i = 0 ; i < acs.size() ; i ++ ){
			AuditConf ac = (AuditConf)acs.get(i);
			UniverOptionPane.println(i + " : " + ac.ID + " , " + ac.stmt + " , " + ac.audit + " , " + ac.mode);
		}
		UniverOptionPane.println("end..............\n");
	}
	/**
	 * Same dump for LogConf entries: index, stmt, audit, actionMode and mode. A null list prints
	 * nothing.
	 */
	public static void PLC(ArrayList acs){
		if ( acs == null )return ;
		UniverOptionPane.println("\nstart............");
		for ( int i = 0 ; i < acs.size() ; i ++ ){
			LogConf ac = (LogConf)acs.get(i);
			UniverOptionPane.println(i + " : " + ac.stmt + " , " + ac.audit + " , " + ac.actionMode + " , " + ac.mode);
		}
		UniverOptionPane.println("end..............\n");
	}
	/**
	 * Vector version of PAC, printing the entries without the ID field.
	 */
	public static void PAC2(Vector acs){
		if ( acs == null )return ;
		UniverOptionPane.println("\nstart............");
		for ( int i = 0 ; i < acs.size() ; i ++ ){
			AuditConf ac = (AuditConf)acs.get(i);
			UniverOptionPane.println(i + " : " + ac.stmt + " , " + ac.audit + " , " + ac.mode);
		}
		UniverOptionPane.println("end..............\n");
	}
	/**
	 * Vector version of PLC, with the same fields.
	 */
	public static void PLC2(Vector acs){
		if ( acs == null )return ;
		UniverOptionPane.println("\nstart............");
		for ( int i = 0 ; i < acs.size() ; i ++ ){
			LogConf ac = (LogConf)acs.get(i);
			UniverOptionPane.println(i + " : " + ac.stmt + " , " + ac.audit + " , " + ac.actionMode + " , " + ac.mode);
		}
		UniverOptionPane.println("end..............\n");
	}
	
	/**
	 * Prints an array on one line, each entry after its index: {"a", "b"} gives " [ 0 ] a [ 1 ]
	 * b". Null or empty arrays print nothing.
	 */
	public static void PSA(String[] ss){
		if ( ss == null )return ;
		int le = ss.length;
		if ( le <= 0 )return ;
		StringBuffer sb = new StringBuffer();
		for ( int i = 0 ; i < le ; i ++ ){
			sb.append(" [ " + i + " ] " + ss[i]);
		}
		UniverOptionPane.println(sb);
	}
	
	/**
	 * Standalone start. The look and feel is set before any widget is built, the splash stays up
	 * while the frame is constructed, and it is hidden once the maximized frame is visible.
	 */
	public static void main(String[] args) {
		OscarContextSetting.useOscarLookAndFeel();
		OscarSplashWindow splash = new OscarSplashWindow();
		splash.showSplash();
		MainFrame v = new MainFrame();
		v.setExtendedState(MAXIMIZED_BOTH);
		v.setVisible(true);
		splash.hideSplash();
	}
	
	/**
	 * Opens a separate frame that starts from dlg's login; the frame this is called on is left as
	 * it is.
	 */
	public void showMainFrame(LoginDialog dlg){
		MainFrame v = new MainFrame(dlg);
		v.setVisible(true);
	}
	
	/* ***** MAC policy auditing ***** */
	// Turns on auditing of every MAC policy operation for SYSSECURE in one batch.
	private void setMACConf(){
		// Each entry calls the server function SYS_AUDIT_MAC_CONF for one policy operation name,
		// with the same second and third arguments.
		String ss[] = new String[]{
		"select SYS_AUDIT_MAC_CONF( 'ADD COMPARTMENTS' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'ALTER COMPARTMENT' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'ALTER COMPARTMENTS' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'ALTER LABEL BYTAG' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'ALTER LEVEL' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'ALTER POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'ALTER SCHEMA POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'APPLY SCHEMA POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'APPLY TABLE POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'CREATE COMPARTMENT' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'CREATE LABEL' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'CREATE LEVEL' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'CREATE POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'DROP ALL COMPARTMENTS' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'DROP COMPARTMENT BYNAME' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'DROP COMPARTMENT BYNUM' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'DROP COMPARTMENTS' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'DROP LABEL BYTAG' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'DROP LEVEL BYNAME' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'DROP LEVEL BYNUM' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'DROP POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'ENABLE POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'ENABLE SCHEMA POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'ENABLE TABLE POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'REMOVE SCHEMA POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'REMOVE TABLE POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'REVOKE USER LABELS' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'SET COMPARTMENTS' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'SET LEVELS' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'SET USER LABELS' , 'SYSSECURE' , 'a' )",
		"select SYS_AUDIT_MAC_CONF( 'SET USER PRIVS' , 'SYSSECURE' , 'a' )",
		};
		Connection conn = null;
		Statement stmt = null;
		try {
			// Runs on auditConn's connection as one JDBC batch. On an SQLException the connection
			// is rolled back and nothing more is reported. The statement is closed in finally.
			conn = this.auditConn.getLc().getConnection();
			stmt = conn.createStatement();
			for ( String s : ss ) stmt.addBatch(s);
			stmt.executeBatch();
			stmt.clearBatch();
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		} finally {
			try {
				stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	// Turns off auditing of every MAC policy operation for SYSSECURE in one batch.
	private void setNOMACConf(){
		// Same operation names as setMACConf, passed to SYS_NOAUDIT_MAC_CONF instead.
		String ss[] = new String[]{
		"select SYS_NOAUDIT_MAC_CONF( 'ADD COMPARTMENTS' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'ALTER COMPARTMENT' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'ALTER COMPARTMENTS' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'ALTER LABEL BYTAG' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'ALTER LEVEL' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'ALTER POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'ALTER SCHEMA POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'APPLY SCHEMA POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'APPLY TABLE POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'CREATE COMPARTMENT' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'CREATE LABEL' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'CREATE LEVEL' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'CREATE POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'DROP ALL COMPARTMENTS' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'DROP COMPARTMENT BYNAME' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'DROP COMPARTMENT BYNUM' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'DROP COMPARTMENTS' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'DROP LABEL BYTAG' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'DROP LEVEL BYNAME' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'DROP LEVEL BYNUM' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'DROP POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'ENABLE POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'ENABLE SCHEMA POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'ENABLE TABLE POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'REMOVE SCHEMA POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'REMOVE TABLE POLICY' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'REVOKE USER LABELS' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'SET COMPARTMENTS' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'SET LEVELS' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'SET USER LABELS' , 'SYSSECURE' , 'a' )",
		"select SYS_NOAUDIT_MAC_CONF( 'SET USER PRIVS' , 'SYSSECURE' , 'a' )",
		};
		Connection conn = null;
		Statement stmt = null;
		try {
			// Same batch, rollback and close handling as setMACConf.
			conn = this.auditConn.getLc().getConnection();
			stmt = conn.createStatement();
			for ( String s : ss ) stmt.addBatch(s);
			stmt.executeBatch();
			stmt.clearBatch();
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		} finally {
			try {
				stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Ties one date button to its chooser and text field. Six instances serve the from and to
	 * fields of the trail, security and clique filters.
	 */
	class MyMouseAdapter extends MouseAdapter{
		JButton btn;
		DateChooser date;
		JTextField text;
		
		public MyMouseAdapter(JButton btn, DateChooser date, JTextField text) {
			super();
			this.btn = btn;
			this.date= date;
			this.text = text;
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// The chooser opens up and to the left of the press point: a press at (10, 8) inside
			// the button requests (-175, -172) relative to it.
			date.showChooser(btn,
					e.getX()-190+5,
					e.getY()-170-10);
			// If the chooser holds no date, the field is left unchanged. A chosen date is written
			// zero-padded, so month 7 appears as 07.
			if(date.getDate() != null){
				String formate = "yyyy-MM-dd";
				SimpleDateFormat sdf = new SimpleDateFormat(formate);
				text.setText(sdf.format(date.getDate()));
			}
		}
	}

}
