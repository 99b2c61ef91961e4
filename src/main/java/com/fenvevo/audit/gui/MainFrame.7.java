package com.fenvevo.audit.gui;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.audit.gui.analys.AuditSecure;
import com.fenvevo.audit.gui.sca.ScaMain;
import com.fenvevo.audit.gui.scc.SccMain;
import com.fenvevo.audit.node.AuditNode;
import com.fenvevo.audit.node.DatabaseNode;
import com.fenvevo.audit.node.DefaultNode;
import com.fenvevo.audit.node.HostNode;
import com.fenvevo.audit.node.LogTipNode;
import com.fenvevo.audit.node.MacTipNode;
import com.fenvevo.audit.node.Node;
import com.fenvevo.audit.node.ObjectTipNode;
import com.fenvevo.audit.node.PrivNode;
import com.fenvevo.audit.node.SequenceTipNode;
import com.fenvevo.audit.node.StmtNode;
import com.fenvevo.audit.node.TableTipNode;
import com.fenvevo.audit.node.TipNode;
import com.fenvevo.audit.node.UserTipNode;
import com.fenvevo.audit.node.ViewTipNode;
import com.fenvevo.audit.trail.AuditTrail;
import com.fenvevo.audit.util.DBAConnection;
import com.fenvevo.help.OscarContextSetting;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Main audit window: a tree of audit nodes on the left, with configuration, trail, security and
 * clique tables that are rebuilt from whichever node is selected.
 */
public class MainFrame extends JFrame {
  // 工具条与菜单项引用
  private JMenuItem startItem;
  private JMenuItem stopItem;
  private JMenuItem beginItem;
  private JMenuItem endItem;
  private JButton startAuditBtn;
  private JButton dropAuditBtn;
  private JButton startSecureBtn;
  private JButton dropSecureBtn;
  private JTree tree;
  private JTable confTable;
  private JTable logConfTable;
  private JTable trailTable;
  private JTable secureTable;
  private JTable cliqueTable;
  private JButton secureBtn;
  private JButton analysBtn;
  // 数据库连接
  private DBAConnection mainConn;
  private DBAConnection auditConn;

  private boolean onAudit = false;
  private boolean onSecure = false;

  /**
   * Turns auditing off. The server state is read again first, so the buttons follow the server
   * even if auditing was turned off from somewhere else.
   */
  private void on_stop() {
    int state = auditConn.queryAuditState();
    // A query result of -1 ends the action with no dialog and no button change.
    if (state == -1)
      return;
    onAudit = (state == 1);

    // If auditing is already off, only the buttons are brought back in line, and the user gets an
    // error dialog instead of a second state change.
    if (!onAudit) {
      startAuditBtn.setEnabled(true);
      startItem.setEnabled(true);
      stopItem.setEnabled(false);
      dropAuditBtn.setEnabled(false);
      showErrDialog(UniverLanguage.getString("MainFrame.FunctionIsClosed"));
      return;
    }

    state = auditConn.changeAuditState(false);
    // Only -2 counts as a failed change, so any other result updates the flag and the buttons.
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
   * Reads the state through mainConn, not auditConn. Any result other than 1, including -1, counts
   * as off and enables the start controls.
   */
  private void on_refreshAudit() {
    onAudit = mainConn.queryAuditState() == 1;
    startAuditBtn.setEnabled(!onAudit);
    startItem.setEnabled(!onAudit);
    dropAuditBtn.setEnabled(onAudit);
    stopItem.setEnabled(onAudit);
  }

  private void on_refreshSecure() {
    onSecure = mainConn.querySecureState() == 1;
    startSecureBtn.setEnabled(!onSecure);
    beginItem.setEnabled(!onSecure);
    dropSecureBtn.setEnabled(onSecure);
    endItem.setEnabled(onSecure);
  }

  /**
   * Mirror of on_stop for the security function: -1 aborts silently, "already on" only syncs the
   * buttons, and -2 from the change is the only failure.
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
   * Same flow as on_begin, turning security off.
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

  private void on_scc() {
    new SccMain(this, auditConn);
  }

  private void on_sca() {
    new ScaMain(this, auditConn);
  }

  /**
   * The local caches and the table are only cleared after the server reports anything other than
   * -2, so a failed clean leaves the view unchanged.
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
   * Walks the whole tree depth first. It reaches only children that are already attached, so tip
   * nodes never expanded are not visited.
   */
  private void cleanNodeConfData(DefaultMutableTreeNode ancestor) {
    Enumeration enumd = ancestor.children();
    while (enumd.hasMoreElements()) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode) enumd.nextElement();
      Node node = (Node) child.getUserObject();
      // Type 14 has a configuration list but no trail, secure or clique list, so it appears here
      // and not in the other three walks.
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
   * Trail, security and clique data come from the same cleaned trail. Each cache is emptied before
   * its table is queried again, so no view keeps old rows.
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

  private void on_about() {
    OscarContextSetting.getAboutDialog(this,
        new ImageIcon(getClass().getResource("/images/aud_app.gif")),
        LoginConnection.versionTag() + UniverLanguage.getString("MainFrame.title2"),
        AuditResource.VERSION,
        LoginConnection.yearTag()).show();
  }

  /**
   * Handles a tree selection by node type. Child nodes and lists are loaded only the first time,
   * and after the switch the right pane is always refreshed for the node.
   */
  private void node_selected(DefaultMutableTreeNode selNode, int mode) {
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();

    Node node = (Node) selNode.getUserObject();
    switch (node.getNodeType()) {
      case 0:
        // Fixed children are created only while the root is empty, so selecting it again does not
        // add duplicates.
        if (root.getChildCount() == 0) {
          createSimpleNode(new PrivNode(UniverLanguage.getString("MainFrame.PrivNode")),
              selNode);
          createSimpleNode(new StmtNode(UniverLanguage.getString("MainFrame.StmtNode")),
              selNode);
          createSimpleNode(new UserTipNode(
              UniverLanguage.getString("MainFrame.UserTipNode")),
              selNode);
          createSimpleNode(new ObjectTipNode(
              UniverLanguage.getString("MainFrame.ObjectTipNode"),
              ((HostNode) root.getUserObject()).getDatabase()),
              selNode);
          createSimpleNode(new DefaultNode(UniverLanguage.getString("MainFrame.DefaultNode")),
              selNode);
          // The MAC and log nodes are added only when connected to a secure server.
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
        // The configuration list is fetched only while it is empty. setMsgNull clears any earlier
        // message so that checkErr reports only errors from this refresh.
        if (((AuditNode) node).getConfList().size() == 0) {
          LoginConnection.setMsgNull();
          ((AuditNode) node).refreshConfList(auditConn);
          LoginConnection.checkErr(this, UniverLanguage.getString("MainFrame.RefreshError"));
        }
        ArrayList confList = ((AuditNode) node).getConfList();
        if (confList != null) {
          // Type 18 has its own table with an extra action column; every other type shares
          // confTable.
          if (node.getNodeType() == 18) {
            repaintLogConfTable(logConfTable, ((AuditNode) node).getConfTitles(), confList);
          }
          else {
            repaintConfTable(confTable, ((AuditNode) node).getConfTitles(), confList);
          }
        }
        // Type 14 only updates its configuration table; the trail, secure and clique tables keep
        // whatever they showed before.
        if (node.getNodeType() != 14) {
          int nodeType = ((AuditNode) node).getNodeType();
          int tableNo = 0;
          // Picks the row of the width tables. Types 8, 10 and 12 share row 3, and every other
          // type reaching here (18) uses row 5.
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
            // An empty trail uses the initial widths, because modifyData gets no data when there
            // are no rows.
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
        // Tip nodes are filled on first selection only, and only when mainConn has a connection. A
        // node whose fetch returns null stays empty and is tried again next time.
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
        // A database node gets its table, view and sequence tip nodes once, each built with the
        // database and the display name.
        if (selNode.getChildCount() == 0) {
          DatabaseNode dbNode = (DatabaseNode) node;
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

  public void repaintTree(DefaultMutableTreeNode selNode) {
    // Expands and selects the path to the node so that newly added children are visible.
    TreeNode[] nodes = ((DefaultTreeModel) tree.getModel()).getPathToRoot(selNode);
    TreePath path = new TreePath(nodes);
    tree.expandPath(path);
    tree.setSelectionPath(path);
    tree.repaint();
  }

  /**
   * Rebuilds the configuration table's columns after new titles and rows are loaded. Column 0 is a
   * read-only label, column 1 a checkbox and column 2 a result choice.
   */
  private void repaintConfTable(JTable table, String[] title, ArrayList rows) {
    ConfTableModel confTableModel = (ConfTableModel) table.getModel();
    TableColumnModel confColumnModel = table.getColumnModel();
    // The count is read once because each removal shrinks the model. Removing index 0 every time
    // avoids skipping columns as the rest move left.
    int colCount = confColumnModel.getColumnCount();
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
      // Column 0 gets no editor, so it cannot be edited.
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
    // Both buttons are disabled whenever a configuration table is shown.
    secureBtn.setEnabled(false);
    analysBtn.setEnabled(false);
  }

  /**
   * Same rebuild as repaintConfTable, but with four columns: label, checkbox, log action choice
   * and result choice.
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
   * Rebuilds the trail table's columns, with each cell drawn by ColoredTableCellRenderer and no
   * editor.
   */
  private void repaintTrailTable(JTable table, String[] title, ArrayList rows, int[] width) {
    PropertyTableData dataModel = (PropertyTableData) table.getModel();
    TableColumnModel columnModel = table.getColumnModel();
    int colCount = columnModel.getColumnCount();
    for (int i = 0; i < colCount; i++)
      columnModel.removeColumn(columnModel.getColumn(0));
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
   * Turns AuditTrail rows into the table grid and leaves out source field 7. Null or empty input
   * gives null, not an empty array.
   */
  private String[][] createTrailData(ArrayList rows, String[] title) {
    if (rows == null)
      return null;

    int rowCount = rows.size();
    if (rowCount <= 0)
      return null;

    // The title needs at least row length minus one entries, and a row with exactly eight fields
    // would read past its end.
    String[][] data = new String[rowCount][title.length];

    for (int i = 0; i < rowCount; i++) {
      String[] row = ((AuditTrail) (rows.get(i)))
          .toStringList();

      int targCol = 0;
      for (int sourCol = 0; sourCol < row.length; sourCol++, targCol++) {
        // The value moves one field left. For a 10-field row, targets 0 to 6 take sources 0 to 6,
        // target 7 takes source 8 and target 8 takes source 9, which gives 9 columns.
        if (sourCol == 7)
          data[i][targCol] = row[++sourCol]; // 跳过下标为 7 的源字段
        else
          data[i][targCol] = row[sourCol];
      }
    }

    return data;
  }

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
   * Same as createTrailData for AuditSecure rows, leaving out source field 4. A 7-field row fills
   * 6 columns, with target 4 taken from source 5.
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
        if (sourCol == 4)
          data[i][targCol] = row[++sourCol]; // 跳过下标为 4 的源字段
        else
          data[i][targCol] = row[sourCol];
      }
    }

    return data;
  }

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

}
