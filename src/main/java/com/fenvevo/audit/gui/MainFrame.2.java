package com.fenvevo.audit.gui;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.date.DateChooser;
import com.fenvevo.audit.node.HostNode;
import com.fenvevo.audit.node.Node;
import com.fenvevo.help.ContextHelp;
import com.fenvevo.help.OscarContextSetting;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class MainFrame extends JFrame {
    private static ContextHelp oscarHelpBroker = OscarContextSetting.getOscarContextHelp();

    private JMenuItem connItem;
    private JMenuItem disconnItem;
    private JMenuItem refreshItem;
    private JMenuItem refreshAuditItem;
    private JMenuItem refreshSecureItem;
    private JMenuItem sccItem;
    private JMenuItem scaItem;
    private JMenuItem cleanConfItem;
    private JMenuItem cleanTrailItem;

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

    private JTree tree;
    private DefaultTreeModel tree_model;
    /**
     * This stays null until the first tree selection or double click made while online.
     */
    private DefaultMutableTreeNode dmtnSelect = null;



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

    /** 选择审计用户*/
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

    /** 选择审计用户*/
    private JLabel secureByUserLbl;

    private JComboBox secureByUserCbx;

    private MyListCellRenderer secureUserCellRenderer;


    private JLabel secureByModeLbl;

    private JComboBox secureByModeCbx;


    private JButton secureResetBtn;


    private JButton secureQtrailBtn;


    /**
     * The frame starts offline. This flag gates tree selection, double-click connecting and
     * setBarStatus.
     */
    private boolean online = false;
    private ArrayList userList = new ArrayList();

    /**
     * Selection changes are dropped while offline, and so are events that only remove a path, so
     * dmtnSelect always holds the node that was last added to the selection. The tab index read at
     * this moment is passed on with it.
     */
    class MyTreeSelectionListener implements TreeSelectionListener {
        @Override
		public void valueChanged(TreeSelectionEvent e) {
            try {
                if (!online)
                    return;
                TreePath path = e.getPath();
                if (!e.isAddedPath())
                    return;
                dmtnSelect = (DefaultMutableTreeNode) path.getLastPathComponent();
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
     * The renderer returns itself, so a single component is stamped for every cell. Colors, icon
     * and text therefore have to be reset on every call, or values from the previous cell carry
     * over.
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
                setText((value == null) ? "" : value.toString());
                // The tooltip carries the full text so that entries cut off by the fixed 100-pixel
                // combo width can still be read. The icon branch leaves the tooltip as it was.
                setToolTipText((value == null) ? null : value.toString());
            }

            setEnabled(list.isEnabled());
            setFont(list.getFont());
            setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);

            return this;
        }
    }

    private void createToolBar() {
        toolBar = new JToolBar();
        toolBar.setFloatable(false);

        oscarHelpBroker.setHelpIDString(toolBar, "toolbar");

        // Each icon path must resolve on the classpath. getResource returns null for a missing
        // file, and new ImageIcon(null URL) then throws, which aborts toolbar creation.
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

        // This button is not placed on the toolbar, but setBarStatus still toggles it, so it must
        // be constructed here.
        cleanTrailBtn = new JButton(new ImageIcon(getClass().getResource("/images/aud_clean_trail.gif")));
        cleanTrailBtn.setToolTipText(UniverLanguage.getString("MainFrame.cleanTrailBtn"));

        // This button is not on the toolbar either. setBarStatus enables it, so it must be created
        // before that method runs.
        timingCleanTrailBtn = new JButton(new ImageIcon(getClass().getResource("/images/timemig.png")));
        timingCleanTrailBtn.setToolTipText(UniverLanguage.getString("MainFrame.timingCleanTrailBtn"));

        toolBar.addSeparator();
        // The start and drop buttons begin disabled, regardless of the online state.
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

        // scaBtn is left off the toolbar, but setBarStatus and any enable logic still refer to it,
        // so it must exist.
        scaBtn = new JButton(new ImageIcon(getClass().getResource("/images/secClique_trail.gif")));
        scaBtn.setToolTipText(UniverLanguage.getString("MainFrame.scaBtn"));
        scaBtn.setEnabled(false);
        oscarHelpBroker.setHelpIDString(scaBtn, "scg");

        toolBar.addSeparator();
        exitBtn = new JButton(new ImageIcon(getClass().getResource("/images/aud_exit.gif")));
        toolBar.add(exitBtn);
        exitBtn.setToolTipText(UniverLanguage.getString("MainFrame.exitBtn"));

        toolBar.add(oscarHelpBroker.getHelpButtonWithHelpID(UniverLanguage.getString("MainFrame.oscarHelpBroker"), "default"));


        helpBtn = oscarHelpBroker.getTrackingButton(UniverLanguage.getString("MainFrame.oscarHelpContext"));
        toolBar.add(helpBtn);

    }

    /**
     * Connect is enabled only while offline, and every other toggled control only while online.
     * All buttons and menu items named here must already exist, or this throws
     * NullPointerException. The start and drop buttons are not touched here, so they keep the
     * disabled state set in createToolBar unless other code changes them.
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

    private void initJTree() {
        // The root starts as a single HostNode. Child nodes are added to tree_model later.
        DefaultMutableTreeNode topNode = new DefaultMutableTreeNode(new HostNode(UniverLanguage.getString("MainFrame.HostNode")));
        tree_model = new DefaultTreeModel(topNode);
        tree = new JTree(tree_model);
        // Single selection keeps dmtnSelect pointing at exactly one node.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setShowsRootHandles(true);
        tree.putClientProperty("JTree.lineStyle", "Angled"); // style
        ToolTipManager.sharedInstance().registerComponent(tree); // tooltip
        tree.setEditable(false);

        tree.setCellRenderer(new AuditTreeRenderer());
        tree.addTreeSelectionListener(new MyTreeSelectionListener());

        // A double click first selects the row through the selection listener and then arrives
        // here, so dmtnSelect is set twice for the same node.
        tree.addMouseListener(new MouseAdapter() {
            @Override
			public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() >= 2 && e.getButton() == MouseEvent.BUTTON1) {
                    // getPathForLocation returns null when the click lands outside any row. Such
                    // clicks are ignored.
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
     * Every tree node's user object must be a Node, or the cast throws ClassCastException. Only a
     * type 0 node double-clicked while offline starts a connection. Any other combination does
     * nothing.
     */
    private void node_double_click(DefaultMutableTreeNode dmtn) {
        int t = ((Node) dmtn.getUserObject()).getNodeType();
        if (!online && t == 0) {
            on_connect();
        }
    }

    private void createCmdConfPane() {
        cmdConfPane = new JPanel(new BorderLayout());
        oscarHelpBroker.setHelpIDString(cmdConfPane, "conf");

        JPanel panel_w = new JPanel();
        cmdConfPane.add(panel_w, BorderLayout.WEST);

        secureBtn = new JButton(UniverLanguage.getString("MainFrame.secureBtn"));
        panel_w.add(secureBtn);
        secureBtn.setFont(AuditResource.myFont);
        // analysBtn gets a font but is never added to a panel, so it does not appear in
        // cmdConfPane.
        analysBtn = new JButton(UniverLanguage.getString("MainFrame.analysBtn"));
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


    private void createCmdTrailPane() {
        cmdTrailPane = new JPanel();
        oscarHelpBroker.setHelpIDString(cmdTrailPane, "trail");

        fromLbl = new JLabel(UniverLanguage.getString("MainFrame.fromLbl"));
        cmdTrailPane.add(fromLbl);
        fromLbl.setFont(AuditResource.myFont);

        // The date field cannot be typed into, so its text only changes through code, and the 7
        // columns set its preferred width.
        minDateTxt = new JTextField(7);
        cmdTrailPane.add(minDateTxt);
        minDateTxt.setEditable(false);

        // The "..." buttons are given a fixed 20x20 size so they stay small next to the date
        // fields.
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

        bySqlTypeCbx = new JComboBox();
        cmdTrailPane.add(bySqlTypeCbx);
        bySqlTypeCbx.setPreferredSize(new Dimension(100, 25));
        sqlTypeCellRenderer = new MyListCellRenderer();
        bySqlTypeCbx.setRenderer(sqlTypeCellRenderer);

        byUserLbl = new JLabel(UniverLanguage.getString("MainFrame.byUserLbl"));
        cmdTrailPane.add(byUserLbl);
        byUserLbl.setFont(AuditResource.myFont);

        // userList is shared with createCmdSecurePane, and each of the two methods appends "ALL"
        // to it. toArray copies the list, so this combo box keeps the entries present at this
        // point, and later changes to userList do not reach it.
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

        // The same OPT_RESULT_CHECK array backs both mode combo boxes, so changing it changes the
        // options in both panes.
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

        // Two separate choosers are kept, one for the lower bound and one for the upper bound,
        // both owned by this frame.
        dateMin = new DateChooser(this);
        dateMax = new DateChooser(this);
    }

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

        // The same shared userList is appended to again here. The model is built from whatever the
        // list holds after both calls that have run so far.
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

        // These choosers are separate from dateMin and dateMax, so the secure pane's date range is
        // independent of the trail pane's.
        secureDateMin = new DateChooser(this);
        secureDateMax = new DateChooser(this);
    }
}
