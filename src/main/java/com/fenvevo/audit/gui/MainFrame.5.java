package com.fenvevo.audit.gui;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.LoginDialog;
import com.fenvevo.anywhere.UniverFileProcess;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.audit.node.AuditNode;
import com.fenvevo.audit.node.HostNode;
import com.fenvevo.audit.node.LogNode;
import com.fenvevo.audit.node.Node;
import com.fenvevo.audit.node.TipNode;
import com.fenvevo.audit.util.DBAConnection;
import com.fenvevo.help.ContextHelp;
import com.fenvevo.help.OscarContextSetting;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class MainFrame extends JFrame {
	private static ContextHelp oscarHelpBroker = OscarContextSetting
			.getOscarContextHelp();
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	private static UniverFileProcess fileProcess = UniverFileProcess.getInstance();

	// ************************ System related Menu ************************//
	private JMenuItem startItem;
	private JMenuItem stopItem;
	private JMenuItem beginItem;
	private JMenuItem endItem;

	// ************************ System related Button ************************//
	private JButton startAuditBtn;
	private JButton dropAuditBtn;
	private JButton startSecureBtn;
	private JButton dropSecureBtn;

	// ************************ Tree Pane ************************//
	private JTree tree;
	private DefaultTreeModel tree_model;
	// Node selected for explicitly clicked
	private DefaultMutableTreeNode dmtnSelect = null;

	// ************************ Right Pane ************************//
	private JPanel rightPane;
	private JTabbedPane tabbedPane;
	private MyTabChangeListener myTabListener;
	// ------------------------ Description Pane   ------------------------
	private JEditorPane descPane;
	// ------------------------ Configuration Pane ------------------------
	private JScrollPane confPane;
	private int confID = 0;
	private JTable confTable;
	private JTable logConfTable;

	// ------------------------ Trail Pane ------------------------
	private JScrollPane trailPane;
	private JTable trailTable;

	// ------------------------ Security Pane ------------------------
	private JScrollPane securePane;
	private JTable secureTable;
	private JScrollPane cliquePane;
	private JTable cliqueTable;

	// ************************ Bottom Pane ************************//
	// Toolbar Pane
	private JButton secureBtn;
	private JButton analysBtn;

	// Trail query conditions
	private JTextField minDateTxt;
	private JTextField maxDateTxt;
	private JComboBox bySqlTypeCbx;
	private JComboBox byUserCbx;
	private JComboBox byModeCbx;

	private Vector connRegVector;

	private LoginDialog myDlg;

	// Sharable OSCAR connection
	private DBAConnection mainConn;
	private DBAConnection auditConn;

	// The Host on which connected OSCAR used and all branches below
	protected HostNode host;

	// The boolean values below is for all the operations supported by Audit
	// module
	private boolean online = false;
	private boolean onAudit = false;
	private boolean onSecure = false;

	private ArrayList userList = new ArrayList();

	/**
	 * Show the login dialog
	 */
	private void showConnectDialog() {
		// The dialog is built and shown only on the first call. Later calls reuse its last result
		// without showing it again.
		if (myDlg == null) { // if null, then show login dialog
			myDlg = new LoginDialog(this);
			// These static settings must be in place before display(), which runs with them.
			LoginDialog.setP(new Properties());
			LoginDialog.setRole("AUDIT");
			LoginDialog.setWhich(UniverLanguage.getString("MainFrame.setWhich")); //$NON-NLS-1$
			myDlg.display(null);
		}
		if (myDlg.isSuccess()) {		
			// The new login is added to the register before it is read back, so connRegVector
			// includes this connection.
			fileProcess.addConnectionInfo(systemInfo.getHostPath(), myDlg.getLc().getLr());
			connRegVector = fileProcess.getConnectionRegister(systemInfo
					.getHostPath());
			// A connection with the correct database was got
			// Create a DBAConnection with the connection created
			mainConn = new DBAConnection(myDlg.getLc());
			// A second LoginConnection is built from the same login record, properties and target.
			// Audit queries then run on auditConn, apart from mainConn.
			LoginConnection loginConn = new LoginConnection(myDlg.getLc()
					.getLr());
			loginConn.setP(myDlg.getLc().getP());
			loginConn.setWhich(myDlg.getLc().getWhich());
			loginConn.connect();
			auditConn = new DBAConnection(loginConn);
			online = true;
			// The HostNode is made once and refilled on later logins, so the object stays the same
			// across reconnects.
			if (host == null) {
				// a HostNode is for the host and all branches under the host
				host = new HostNode(myDlg.getLc().getLr());
			} else {
				host.fillInfo(myDlg.getLc().getLr());
			}
		}
	}

	// ********************** Frame Title Setting **********************//
	/**
	 * Set frame title with mainframe title and the connected host and port
	 */
	public void setFrameTitle() {
		String frameTitle = UniverLanguage.getString("MainFrame.title"); //$NON-NLS-1$
		// With no host, or a host without a name, the bare title is shown. Otherwise the form is
		// "title - name:port".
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
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(host);
		tree_model.setRoot(root);
		tree.setModel(tree_model);
		// Row 0 is the root, so only the host level is expanded.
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

		descPane = createDescPane();

	}

	/**
	 * Create JEditorPane for enabling description of select Node
	 * 
	 * @post JEditorPane is got to display the corresponding description
	 *       document of select Node
	 */
	private JEditorPane createDescPane() {
		try {
			URL url = LoginConnection.getHtmlUrl("AUDIT_AUDIT"); //$NON-NLS-1$
			// The constructor loads the page. On IOException it returns null, so callers may get a
			// null pane.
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
		// Columns are added by hand below with their own renderers and editors. With this set to
		// false, later setModel calls keep them rather than rebuilding plain columns.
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
			// Column 0 shows tips, column 1 the active check box and column 2 a result choice. Any
			// other index gets a null renderer and editor, and JTable then falls back to its class
			// defaults.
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
			// The model index is j, and the width is taken from the model's column description.
			TableColumn column = new TableColumn(j, confModel.getColumn(j)
					.getWidth(), renderer, editor);
			confTable.addColumn(column);
		}

		confTable.setRowSelectionAllowed(true);
		confTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent evt) {
				ConfTableModel model = (ConfTableModel) confTable.getModel();
				int index = confTable.getSelectedRow();
				// One selected row index reads both tableID and column 1, so the two must stay in
				// the same row order.
				confID = ((Integer) model.getTableID().elementAt(index))
						.intValue();
				boolean active = ((Boolean) (model).getValueAt(index, 1))
						.booleanValue();
				// The secure button is enabled only when the row's column 1 holds Boolean true.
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
			// The log table has four columns: tip, active check box, log action and result.
			if (j == 0) {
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
				int index = logConfTable.getSelectedRow();
				LogConfTableModel model = (LogConfTableModel) logConfTable
						.getModel();
				boolean active = ((Boolean) (model).getValueAt(index, 1))
						.booleanValue();
				// As in confTable, tableID and the model rows must share one order.
				confID = ((Integer) model.getTableID().elementAt(index))
						.intValue();
				if (active)
					secureBtn.setEnabled(true);
				else
					secureBtn.setEnabled(false);
				// Unlike confTable, this table enables analysBtn for every node type.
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
		trailTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		trailTable.setShowGrid(true);
		trailTable.setAutoCreateColumnsFromModel(false);
		trailTable.setRowHeight(20);

		// One row of null cells lets the table show its header and a blank row before any query.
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
		// The null checks let this run before any connection was made. Both connections are
		// released.
		if (mainConn != null && mainConn.getLc() != null)
			mainConn.getLc().release();
		if (auditConn != null && auditConn.getLc() != null)
			auditConn.getLc().release();

		// Reset the host node
		if (host != null) {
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

		clearJTree();
		clearRightPane();
	}

	/**
	 * Clear the JTree
	 * 
	 * @post tree_model will become a new blank one
	 */
	private void clearJTree() {
		// The new root holds a placeholder HostNode, not the field host. tree_model is replaced,
		// so callers must not keep the old model.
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
			// The tab listener is detached here. Whatever rebuilds the tabs has to add it again.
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
		// saveAll catches its own errors, so only closeAppHelp can reach this catch. The finally
		// block hides the frame either way, even after the early return.
		try {
			saveAll();
			oscarHelpBroker.closeAppHelp();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			setVisible(false);
		}
	}

	/**
	 * Save all preference information in configuration file
	 * 
	 * @post Save all preference information in configuration file
	 */
	private void saveAll() {
		try {
			fileProcess.saveConnectionRegister(systemInfo.getHostPath(), connRegVector);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called when refresh button is clicked for refreshing node information
	 */
	private void on_refresh() {
		node_refreshed(dmtnSelect);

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
		// When offline, nothing is refreshed. Otherwise selectNode must be non-null and hold a
		// Node.
		if (!online)
			return;
		Node node = (Node) selectNode.getUserObject();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel()
				.getRoot();
		// In the first group of types, the node is a leaf under a TipNode. Its parent's list is
		// refetched, and the node is dropped if its name is gone. In the second group, the node is
		// itself a TipNode and its children are rebuilt. Any other type is ignored.
		switch (node.getNodeType()) {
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
					// The parent is reloaded after the removal, so the tree stops showing the row.
					parent.remove(selectNode);
					reloadTree(parent);
				}
			}
			break;
		case 5:
		case 7:
		case 9:
		case 11:
		case 3:
		case 15:
		case 17:
			// Children are cleared and the view reloaded before the fetch. If the new list is
			// null, the node is left with no children.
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
		// The model is read back from the tree because clearJTree swaps in a new model. This keeps
		// the field in step with it.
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
		// The query runs only with a tree selection and the configuration tab (index 0) in front.
		if ((tree.getSelectionPath() != null)
				&& tabbedPane.getSelectedIndex() == 0) {
			Node node = (Node) dmtnSelect.getUserObject();
			if (node instanceof AuditNode) {
				// LogNode is tested inside the AuditNode branch, so log nodes fill logConfTable
				// and all other audit nodes fill confTable.
				if (node instanceof LogNode) {
					LogNode lNode = (LogNode) node;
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
		// The query runs only with the trail tab (index 1) in front.
		if ((tree.getSelectionPath() != null)
				&& tabbedPane.getSelectedIndex() == 1) {
			Node node = (Node) dmtnSelect.getUserObject();
			if (node instanceof AuditNode) {
				AuditNode aNode = (AuditNode) node;
				String str = minDateTxt.getText();
				// An empty field stores 0 in year, month and day, and these zeros take part in the
				// order check below.
				if (str.compareTo("") != 0) { //$NON-NLS-1$
					Date date = null;
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); //$NON-NLS-1$
					try {
						date = sdf.parse(minDateTxt.getText());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// Date.getYear counts from 1900 and getMonth counts from 0, so both are
					// shifted. January is stored as month 1 and the year as its full number.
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

				// Check whether start date is anterior to end date
				if (aNode.getMinYear() > aNode.getMaxYear()
						|| aNode.getMinYear() == aNode.getMaxYear()
						&& aNode.getMinMonth() > aNode.getMaxMonth()
						|| aNode.getMinYear() == aNode.getMaxYear()
						&& aNode.getMinMonth() == aNode.getMaxMonth()
						&& aNode.getMinDay() > aNode.getMaxDay()) {
					showErrDialog(UniverLanguage
							.getString("MainFrame.showErrDialog")); //$NON-NLS-1$
					return;
				}

				// "ALL", in any letter case, is stored as null. Any other item text is passed on
				// unchanged.
				str = (String) bySqlTypeCbx.getSelectedItem();
				if (str.compareToIgnoreCase("ALL") == 0) //$NON-NLS-1$
					aNode.setBySqlType(null);
				else
					aNode.setBySqlType(str);

				str = (String) byUserCbx.getSelectedItem();
				if (str.compareToIgnoreCase("ALL") == 0) //$NON-NLS-1$
					aNode.setByUser(null);
				else
					aNode.setByUser(str);

				// The mode is passed as the selected index, not the item text, so reordering the
				// combo items changes the value sent.
				aNode.setByMode(byModeCbx.getSelectedIndex());
				aNode.refreshTrailList(auditConn);
				ArrayList tList = aNode.getTrailList();
				int nodeType = aNode.getNodeType();
				if (tList != null) {
					// Column widths of the trail table depend on the node type
					int widthIndex;
					// Each node type picks a row of TRAIL_TABLE_WIDTH. Types not listed use row 5,
					// so that array needs at least six rows.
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

}
