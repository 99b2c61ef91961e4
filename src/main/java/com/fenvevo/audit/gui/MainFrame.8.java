package com.fenvevo.audit.gui;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.audit.gui.analys.AuditClique;
import com.fenvevo.audit.node.AuditNode;
import com.fenvevo.audit.node.Node;
import com.fenvevo.audit.util.DBAConnection;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The main window. Its right pane holds at most one command pane, which this code always reaches
 * as component 1 of rightPane.
 */
public class MainFrame extends JFrame {

	/**
	 * The tree node whose user object on_tabbed reads on every tab change.
	 */
	private DefaultMutableTreeNode dmtnSelect = null;

    private JPanel rightPane;

	private JTabbedPane tabbedPane;
	private MyTabChangeListener myTabListener;

	private JEditorPane         descPane;
	private JScrollPane         confPane;
	private JTable              confTable;
	private JTable              logConfTable;
	private JScrollPane         trailPane;
	private JTable              trailTable;
	private JScrollPane         securePane;
	private JTable              secureTable;
	private JScrollPane         cliquePane;
	private JTable              cliqueTable;
    private JPanel              cmdConfPane;
	private JPanel              cmdTrailPane;
	private JLabel              fromLbl;
	private JTextField          minDateTxt;
	private JButton             minDateBtn;
	private JLabel              toLbl;
	private JTextField          maxDateTxt;
	private JButton             maxDateBtn;
	private JLabel              bySqlTypeLbl;
	private JComboBox           bySqlTypeCbx;
	private MyListCellRenderer  sqlTypeCellRenderer;
	private JLabel              byUserLbl;
	private JComboBox           byUserCbx;
	private MyListCellRenderer  userCellRenderer;
	private JLabel              byModeLbl;
	private JComboBox           byModeCbx;
	private JButton             resetBtn;
	private JButton             qtrailBtn;
	private JPanel              cmdSecurePane;
	private JLabel              secureFromLbl;
	private JTextField          secureMinDateTxt;
	private JButton             secureMinDateBtn;
	private JLabel              secureToLbl;
	private JTextField          secureMaxDateTxt;
	private JButton             secureMaxDateBtn;
	private JLabel              secureBySqlTypeLbl;
	private JComboBox           secureBySqlTypeCbx;
	private MyListCellRenderer  secureSqlTypeCellRenderer;
	private JLabel              secureByUserLbl;
	private JComboBox           secureByUserCbx;
	private MyListCellRenderer  secureUserCellRenderer;
    private JLabel              secureByModeLbl;
	private JComboBox           secureByModeCbx;
	private JButton             secureResetBtn;
	private JButton             secureQtrailBtn;
	private JPanel              cmdCliquePane;
	private JLabel              cliqueFromLbl;
	private JTextField          cliqueMinDateTxt;
	private JButton             cliqueMinDateBtn;
	private JLabel              cliqueToLbl;
	private JTextField          cliqueMaxDateTxt;
	private JButton             cliqueMaxDateBtn;
	private JLabel              cliqueBySqlTypeLbl;
	private JComboBox           cliqueBySqlTypeCbx;
	private MyListCellRenderer  cliqueSqlTypeCellRenderer;
	private JLabel              cliqueByUserLbl;
	private JComboBox           cliqueByUserCbx;
	private MyListCellRenderer  cliqueUserCellRenderer;
	private JLabel              cliqueByModeLbl;
	private JComboBox           cliqueByModeCbx;
	private JButton             cliqueResetBtn;
	private JButton             cliqueQtrailBtn;

	private DBAConnection mainConn;		// the connection to the database

    /**
     * This is replaced with a fresh result of mainConn.queryUserNames() each time a user combo is
     * rebuilt, and may become null.
     */
    private ArrayList        userList     = new ArrayList();

	/**
	 * A null or empty list gives null rather than an empty array, so callers must check for null.
	 */
	private String[][] createCliqueData(ArrayList cliqueList, String[] cliqueTitles) {
		if (cliqueList == null)
			return null;

		int rowCount = cliqueList.size();
		if (rowCount <= 0)
			return null;

        // One row per record and one column per title. Each record fills sa.length - 1 columns, so
        // cliqueTitles needs at least that many entries.
        String[][] ss = new String[rowCount][cliqueTitles.length];
        for (int i=0; i<rowCount; i++) {
			AuditClique ac = (AuditClique)cliqueList.get(i);
            String[] sa = ac.toStringList();
            // the sixth string of a record is skipped, column 5 takes the seventh
            for (int n=0, m=0; n<sa.length; n++, m++) {
                // With eight strings, columns 0 to 4 take strings 0 to 4, column 5 takes string 6
                // and column 6 takes string 7, because n advances twice here while m advances
                // once.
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
   	 * Rebuilds the tabs and the command pane for node. The tab argument only affects the default
   	 * branch, where it selects the tab and the command pane.
   	 */
   	private void repaintRightPane(Node node, int tab) {
        // remove the tab-change action from the tabbed pane
        tabbedPane.removeChangeListener(myTabListener);
        // Adding or removing tabs can change the selection and fire change events. With the
        // listener detached here, the rebuild steps below don't reach myTabListener until it is
        // re-added at the end.
        tabbedPane.removeAll();

		// select the right-pane of description or audit table
        int nodeType = node.getNodeType();
		// The listed types show only the description tab, type 14 shows the configuration tab with
		// its command pane, and every other type is treated as an audit node.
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
			// The previous command pane is dropped so that description-only nodes show no buttons.
			if (rightPane.getComponentCount() == 2) {
				rightPane.remove(1);
			}
			break;
         default:
            AuditNode auditNode = null;
            // refresh auditing conformation configuration
            tabbedPane.addTab(UniverLanguage.getString("MainFrame.auditConf"),
                    null, confPane, null);
            confPane.getViewport().removeAll();
            // Type 18 puts the log configuration table into the same scroll pane in place of
            // confTable.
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
            // The old pane is removed before the new one is added, so rightPane never holds two
            // command panes.
            if (rightPane.getComponentCount() == 2)
                rightPane.remove(1);
            // put the command button pane to the right-pane
            if (tab == 0) {
                // set auditing confirmation command pane
                rightPane.add(cmdConfPane, BorderLayout.SOUTH);
            } else if (tab == 1) {
                // Tabs 1 to 3 need an AuditNode, and any other Node subtype fails this cast.
                auditNode = (AuditNode)node;
                // set auditing trail query conditions
                // set auditing trail maximum date
                if (auditNode.getMaxYear() == 0) {
                    maxDateTxt.setText("");
                } else {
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
         // This case is still reached for type 14 even though it follows default. Default ends in
         // break, so nothing falls through into it.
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
     * Refills the trail SQL-type combo from node. A null node keeps the current items and only
     * restyles the combo.
     */
    private void repaintSQLTypeCbx(AuditNode node) {
        // refresh SQL statement type combboxes
        if (node != null) {
            // set auditing trail group by SQL type
            DefaultComboBoxModel model = (DefaultComboBoxModel)
                bySqlTypeCbx.getModel();
            // Adding into an emptied model selects the first element added, so a selection exists
            // before setSelectedItem below runs.
            model.removeAllElements();
            String[] sa = node.getSQLType();
            for (int i=0; i<sa.length; i++) {
                model.addElement(sa[i]);
            }
            String sqlType = node.getBySqlType();
            // A null filter means no SQL-type filter and maps to the "ALL" entry.
            if (sqlType == null) {
                bySqlTypeCbx.setSelectedItem("ALL");
            } else {
                bySqlTypeCbx.setSelectedItem(sqlType);
            }
        }
        bySqlTypeCbx.setFont(AuditResource.myFont);
        bySqlTypeCbx.setRenderer(sqlTypeCellRenderer);
        bySqlTypeCbx.setPreferredSize(new Dimension(100, 25));
        // This needs a selected item. If getSQLType() returned no entries, the model is empty,
        // getSelectedItem() is null here and toString() fails.
        bySqlTypeCbx.setToolTipText(bySqlTypeCbx.getSelectedItem().toString());
    }

    /**
     * Rebuilds the trail user combo from a fresh query on every call, then restores node's user
     * filter.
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
            // Types 4, 16 and 18 keep the stored user selection but lock the combo.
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
        // The model always has a selected item here, because "ALL" was added first on every call.
        byUserCbx.setToolTipText(byUserCbx.getSelectedItem().toString());
    }

    /**
     * Same steps as the trail SQL-type combo, but reads the security filter through
     * getSecureBySqlType().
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
     * Same steps as the trail user combo, but restores the security filter from getSecureByUser().
     * The model always holds "ALL", so the tooltip has an item.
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
     * Same steps as the trail SQL-type combo, but reads the clique filter through
     * getCliqueBySqlType().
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
     * Same steps as the trail user combo, but restores the clique filter from getCliqueByUser().
     * The model always holds "ALL", so the tooltip has an item.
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
		// The index is -1 when no tab is selected, for example while the tabbed pane is emptied.
		if (tab < 0) {
			return;
		}
        // repaint the configuration table and command button pane of the
        // right-pane corresponding to the selected node from audit tree
		Node node = (Node)dmtnSelect.getUserObject();
        int nodeType = node.getNodeType();
        // Only these types get their tables and command panes refreshed on a tab change. For all
        // other types the handler only repaints rightPane.
        if (nodeType == 1 || nodeType == 2 ||
                nodeType == 4 || nodeType == 8 ||
                nodeType == 10 ||
                nodeType == 12 ||
                nodeType == 16 ||
                nodeType == 18) {
			AuditNode auNode = (AuditNode)node;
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
                    // A null list leaves the trail table as it was, while an empty list uses the
                    // initial widths instead of the normal ones.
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
                // The controls are re-added in a fixed order each time, so each one appears once
                // and always in the same place.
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
                // This assumes a command pane already sits at index 1 of rightPane. It is removed
                // before this tab's pane is added, so only one command pane is shown.
                rightPane.remove(1);
                rightPane.add(cmdTrailPane, BorderLayout.SOUTH);
			} else if (tab == 2) {
                if (nodeType != 14) {
                    // get audit security records
                    ArrayList secure = auNode.getSecureList();
                    // A null list leaves the security table unchanged.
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
                    // A null list leaves the clique table unchanged.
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
                // Any tab other than 1 to 3 lands here. A null list leaves the table unchanged,
                // and type 18 uses the log configuration table, as in repaintRightPane.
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
}
