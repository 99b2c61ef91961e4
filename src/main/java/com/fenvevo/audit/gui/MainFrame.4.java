package com.fenvevo.audit.gui;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.date.DateChooser;
import com.fenvevo.audit.gui.timing.TimingDialog;
import com.fenvevo.audit.node.AuditNode;
import com.fenvevo.audit.util.DBAConnection;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Main window. Holds the two connections, the tree of AuditNode objects and four tabs. Tabs 1 to 3
 * each keep a separate set of date and filter controls written into the selected node.
 */
public class MainFrame extends JFrame
{
	// define all menu items, buttons, tabbedPane, etc...
	private JMenuItem connItem, disconnItem, exitItem;
	private JMenuItem refreshItem;
	private JMenuItem startItem, stopItem, refreshAuditItem;
	private JMenuItem beginItem, endItem, refreshSecureItem;
	private JMenuItem sccItem, scaItem;
	private JMenuItem cleanConfItem, cleanTrailItem;
	private JMenuItem aboutItem;
	
	private JButton connBtn, disconnBtn, refreshBtn;
	private JButton cleanConfBtn, cleanTrailBtn ,timingCleanTrailBtn;
	private JButton startAuditBtn, dropAuditBtn, refreshAuditBtn;
	private JButton startSecureBtn, dropSecureBtn, refreshSecureBtn;
	private JButton sccBtn, scaBtn, exitBtn;
	
	private JScrollPane treeScrollPane;
	private JTree tree;
	
	private JPanel rightPane;
	private JTabbedPane tabbedPane;
	private MyTabChangeListener myTabListener;
	private JEditorPane descPane;
	// on tab 1
	private JButton secureBtn, analysBtn;
	private JButton jbAuditAll, jbClearAll;
	private JButton qconfBtn, updateBtn;
	// on tab 2
	private JPanel cmdTrailPane;
	private JTextField minDateTxt;
	private JButton minDateBtn;
	private DateChooser dateMin;
	private JTextField maxDateTxt;
	private JButton maxDateBtn;
	private DateChooser dateMax;
	private JComboBox bySqlTypeCbx, byUserCbx, byModeCbx;
	private JButton resetBtn, qtrailBtn;
	// on tab 3
	private JPanel cmdSecurePane;
	private JTextField secureMinDateTxt;
	private JButton secureMinDateBtn;
	private DateChooser secureDateMin;
	private JTextField secureMaxDateTxt;
	private JButton secureMaxDateBtn;
	private DateChooser secureDateMax;
	private JComboBox secureBySqlTypeCbx, secureByUserCbx, secureByModeCbx;
	private JButton secureResetBtn, secureQtrailBtn;
	// on tab 4
	private JPanel cmdCliquePane;
	private JTextField cliqueMinDateTxt;
	private JButton cliqueMinDateBtn;
	private DateChooser cliqueDateMin;
	private JTextField cliqueMaxDateTxt;
	private JButton cliqueMaxDateBtn;
	private DateChooser cliqueDateMax;
	private JComboBox cliqueBySqlTypeCbx, cliqueByUserCbx, cliqueByModeCbx;
	private JButton cliqueResetBtn, cliqueQtrailBtn;
	
	/**
	 * Used for the audit and secure state queries on connect.
	 */
	private DBAConnection mainConn;
	/**
	 * Handed to the dialog opened from timingCleanTrailBtn.
	 */
	private DBAConnection auditConn;
	
	/**
	 * Set when a connection succeeds.
	 */
	private boolean online = false;
	/**
	 * Mirrors the audit state read at connect time and drives which audit controls are enabled.
	 */
	private boolean onAudit = false;
	/**
	 * Mirrors the secure state read at connect time and drives which secure controls are enabled.
	 */
	private boolean onSecure = false;
	
	// define myTabChangeListener to listen on tabbedPane's ChangeEvent
	class MyTabChangeListener implements ChangeListener
	{
		/**
		 * Every selection change on tabbedPane is routed to on_tabbed.
		 */
		public void stateChanged(ChangeEvent e)
		{
			on_tabbed();
		}
	}
	
	// define my JButton's MouseAdapter
	class MyMouseAdapter extends MouseAdapter
	{
		JButton btn;
		DateChooser date;
		JTextField text;
		/**
		 * Ties one date button to its chooser and text field, so each of the six date pickers
		 * writes only to its own field.
		 */
		public MyMouseAdapter(JButton btn, DateChooser date, JTextField text)
		{
			this.btn = btn;
			this.date = date;
			this.text = text;
		}
		
		public void mousePressed(MouseEvent me)
		{
			// The chooser opens at an offset from the press point: 190 left then 5 back, and 170
			// up plus 10 more. A press at (10, 20) opens it at (-175, -160).
			date.showChooser(btn, me.getX()-190+5, me.getY()-170-10);
			// The date is read once showChooser returns. If the chooser holds no date, the field
			// keeps its old text.
			if (date.getDate() != null)
			{
				// Formats the date as a four-digit year, two-digit month and two-digit day, zero
				// padded and joined by hyphens.
				text.setText((new SimpleDateFormat("yyyy-MM-dd")).format(date.getDate()));
			}
		}
	}
	
	/**
	 * Each menu item and its matching button call the same handler, so both paths behave
	 * identically. Call this only after every referenced component exists, or the first
	 * addActionListener on a null field throws NullPointerException.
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
				int res = JOptionPane.showOptionDialog(null,UniverLanguage.getString("MainFrame.confermClear"),UniverLanguage.getString("MainFrame.clearconfig"),
														JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
				
				// A YES_NO_OPTION dialog returns only YES, NO or CLOSED, so the clean runs only on
				// YES.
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
		
		// This clean action opens its dialog straight away, with no yes/no prompt like the other
		// clean actions.
		timingCleanTrailBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The dialog receives whatever auditConn holds at click time.
				TimingDialog td = new TimingDialog(MainFrame.this, auditConn);
				
				// center the dialog on the screen, clamped to the screen size
				Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
				Dimension dlgSize_td = td.getSize();
				
				// Only the local copy used for centring is clamped; the dialog's size is never set
				// here. Without the clamp, an oversized dialog would get a negative origin.
				if (dlgSize_td.height > screen.height) dlgSize_td.height = screen.height;
				if (dlgSize_td.width > screen.width) dlgSize_td.width = screen.width;
				
				// Centres the dialog. A 600x400 dialog on a 1280x800 screen goes to (340, 200).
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
				// getSelectedItem is null when the box is empty or has no selection; the tooltip
				// is then left unchanged.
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
				minDateTxt.setText("");
				maxDateTxt.setText("");
				
				// setSelectedIndex(0) needs at least one item in each combo box. The user filter
				// is reset only while its box is enabled, and the same rule applies to the node
				// below.
				bySqlTypeCbx.setSelectedIndex(0);
				if (byUserCbx.isEnabled()) byUserCbx.setSelectedIndex(0);
				byModeCbx.setSelectedIndex(0);
				
				cmdTrailPane.repaint();
				
				// The form fields are cleared before these early returns, so they reset even with
				// no tree selection or another tab showing.
				TreePath stp = tree.getSelectionPath();
				if (stp == null) return;
				// The node's trail filters are cleared only while tab 1 is selected.
				if (tabbedPane.getSelectedIndex() != 1) return;
				
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)stp.getLastPathComponent();
				// Every tree node's user object must be an AuditNode, or this cast throws
				// ClassCastException.
				AuditNode node = (AuditNode)selectedNode.getUserObject();
				
				// Zero date parts and a null SQL type are the values written for a reset filter.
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
				secureMinDateTxt.setText("");
				secureMaxDateTxt.setText("");
				
				secureBySqlTypeCbx.setSelectedIndex(0);
				if (secureByUserCbx.isEnabled()) secureByUserCbx.setSelectedIndex(0);
				secureByModeCbx.setSelectedIndex(0);
								
				cmdSecurePane.repaint();
				
				TreePath stp = tree.getSelectionPath();
				if (stp == null) return;
				// The node's secure filters are cleared only while tab 2 is selected.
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
				cliqueMinDateTxt.setText("");
				cliqueMaxDateTxt.setText("");
				
				cliqueBySqlTypeCbx.setSelectedIndex(0);
				if (cliqueByUserCbx.isEnabled()) cliqueByUserCbx.setSelectedIndex(0);
				cliqueByModeCbx.setSelectedIndex(0);
								
				cmdCliquePane.repaint();
				
				TreePath stp = tree.getSelectionPath();
				if (stp == null) return;
				// The node's clique filters are cleared only while tab 3 is selected.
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
		showConnectDialog();
		
		// showConnectDialog must leave online true for the frame to be rebuilt. Otherwise this
		// method changes nothing.
		if (online)
		{
			setFrameTitle();
			setBarStatus();
			
			// Only a state of exactly 1 counts as on; any other value is treated as off. The start
			// and drop controls are always enabled opposite to each other.
			onAudit = (mainConn.queryAuditState() == 1);
			startAuditBtn.setEnabled(!onAudit);
			startItem.setEnabled(!onAudit);
			dropAuditBtn.setEnabled(onAudit);
			stopItem.setEnabled(onAudit);
			
			// Same rule for the secure state: 1 means on, and begin and end are enabled opposite
			// to each other.
			onSecure = (mainConn.querySecureState() == 1);
			startSecureBtn.setEnabled(!onSecure);
			beginItem.setEnabled(!onSecure);
			dropSecureBtn.setEnabled(onSecure);
			endItem.setEnabled(onSecure);
			
			createJTree();
			
			createTabbedPane();
			createAllJTables();
			
			// The viewport is emptied before the tree is added, so reconnecting replaces the
			// previous tree instead of stacking a second one.
			treeScrollPane.getViewport().removeAll();
			treeScrollPane.getViewport().add(tree, null);
						
			tabbedPane.addTab(UniverLanguage.getString("MainFrame.tabbedPane"), null, descPane, null);
			rightPane.add(tabbedPane, BorderLayout.CENTER);
			
			// Every tab switch after this point calls on_tabbed.
			myTabListener = new MyTabChangeListener();
			tabbedPane.addChangeListener(myTabListener);
			
			// The reset handlers reach the user box through the field at event time, so they act
			// on this new instance.
			byUserCbx = new JComboBox();
			repaintByUserCbx(null);
			
			secureByUserCbx = new JComboBox();
			repaintSecureByUserCbx(null);
			
			cliqueByUserCbx = new JComboBox();
			repaintCliqueByUserCbx(null);
		}
	}
	
	
}
