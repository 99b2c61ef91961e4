package com.fenvevo.audit.gui;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.audit.conf.AuditConf;
import com.fenvevo.audit.conf.LogConf;
import com.fenvevo.audit.gui.analys.AnalysMain;
import com.fenvevo.audit.gui.secure.SecureMain;
import com.fenvevo.audit.node.AuditNode;
import com.fenvevo.audit.node.DefaultNode;
import com.fenvevo.audit.node.LogNode;
import com.fenvevo.audit.node.MacNode;
import com.fenvevo.audit.node.Node;
import com.fenvevo.audit.node.PrivNode;
import com.fenvevo.audit.node.SequenceNode;
import com.fenvevo.audit.node.StmtNode;
import com.fenvevo.audit.node.TableNode;
import com.fenvevo.audit.node.UserNode;
import com.fenvevo.audit.node.ViewNode;
import com.fenvevo.audit.util.DBAConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class MainFrame extends JFrame {

    private JMenuItem startItem;
    private JMenuItem stopItem;
    private JButton startAuditBtn;
    private JButton dropAuditBtn;
    private JTree tree;
	/**
	 * This holds the tree node the handlers act on. Most handlers dereference it without a null
	 * check.
	 */
	private DefaultMutableTreeNode dmtnSelect = null;
    private JTabbedPane tabbedPane;
    /**
     * This is passed to the secure and analysis dialogs.
     */
    private int confID = 0;

	private JTable confTable;
	private JTable logConfTable;

    private JTable secureTable;
    private JTable cliqueTable;

	private JButton secureBtn;
	private JButton analysBtn;

    private JTextField secureMinDateTxt;
    private JTextField secureMaxDateTxt;

	private JComboBox secureBySqlTypeCbx;
	private JComboBox secureByUserCbx;
	private JComboBox secureByModeCbx;

    private JTextField cliqueMinDateTxt;
    private JTextField cliqueMaxDateTxt;
  
    private JComboBox cliqueBySqlTypeCbx;
    private JComboBox cliqueByUserCbx;
    private JComboBox cliqueByModeCbx;

    private DBAConnection auditConn;
	/**
	 * This mirrors the server's audit state as last read or changed by on_start.
	 */
	private boolean onAudit = false;

////////////////////////////////////////////////////////////////////////////////////////
	// 审计结果进行安全与合并审计

	private void on_secureQtrail(){
		// This only runs with a tree selection while the tab at index 2 is shown.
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

				// Date.getYear() counts from 1900 and getMonth() starts at 0, so a stored year of
				// 124 becomes 2024 and a month of 0 becomes 1 for January.
				auditNode.setSecureMinYear(date.getYear() + 1900);
				auditNode.setSecureMinMonth(date.getMonth() + 1);
				auditNode.setSecureMinDay(date.getDate());
			}
			else{
				// A blank field is stored as year, month and day all 0, which is the same value
				// on_analys uses for an open bound.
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
			// blank field was stored as 0/0/0 just above and takes part in this comparison.
			if(auditNode.getSecureMinYear() > auditNode.getSecureMaxYear() || 
				(auditNode.getSecureMinYear() == auditNode.getSecureMaxYear() && auditNode.getSecureMinMonth() > auditNode.getSecureMaxMonth()) ||
				(auditNode.getSecureMinYear() == auditNode.getSecureMaxYear() && auditNode.getSecureMinMonth() == auditNode.getSecureMaxMonth() && auditNode.getSecureMinDay() > auditNode.getSecureMaxDay()))
			{
				this.showErrDialog(UniverLanguage.getString("MainFrame.showErrDialog"));
				
				return;
			}

			String secureBySqlTypeItem = (String)secureBySqlTypeCbx.getSelectedItem();

			// The literal entry "ALL", in any case, is stored as null, which turns the SQL-type
			// filter off.
			if(secureBySqlTypeItem.compareToIgnoreCase("ALL") == 0)
				auditNode.setSecureBySqlType(null);
			else
				auditNode.setSecureBySqlType(secureBySqlTypeItem);

			String secureByUserItem = (String)secureByUserCbx.getSelectedItem();

			if(secureByUserItem.compareToIgnoreCase("ALL") == 0)
				auditNode.setSecureByUser(null);
			else
				auditNode.setSecureByUser(secureByUserItem);

			// The combo index is stored as the mode value, so the order of the combo items must
			// match the mode codes the node expects.
			auditNode.setSecureByMode(secureByModeCbx.getSelectedIndex());

			// The date checks and filters must all be written to the node before this refresh,
			// because the refresh reads them from the node.
			auditNode.refreshSecureList(auditConn);

 			ArrayList list = auditNode.getSecureList();

			if(list != null){
				repaintSecureTable(secureTable, auditNode.getSecureTitles(), list, AuditResource.SECURE_TABLE_WIDTH);
			}
		}
	}

	private void on_cliqueQtrail(){
		// This is the same as on_secureQtrail, but it writes the clique fields and needs the tab
		// at index 3.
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

			if(auditNode.getCliqueMinYear() > auditNode.getCliqueMaxYear() || 
				(auditNode.getCliqueMinYear() == auditNode.getCliqueMaxYear() && auditNode.getCliqueMinMonth() > auditNode.getCliqueMaxMonth()) ||
				(auditNode.getCliqueMinYear() == auditNode.getCliqueMaxYear() && auditNode.getCliqueMinMonth() == auditNode.getCliqueMaxMonth() && auditNode.getCliqueMinDay() > auditNode.getCliqueMaxDay()))
			{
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
	 * This sends the edited rows of the configuration tab to the server. Row i of the table is
	 * matched with element i of the node's conf list by position, so both must keep the same order
	 * and length.
	 */
	private void on_update(){
		
		// Only the configuration tab at index 0 holds these tables. dmtnSelect must already refer
		// to a selected tree node.
		if(tabbedPane.getSelectedIndex() != 0)
			return;
		
        Node node = (Node)dmtnSelect.getUserObject();

        if(node instanceof AuditNode)
		{
			// Log nodes use their own table and model with LogConf rows. All other audit nodes use
			// confTable with AuditConf rows.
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

						// Only rows that differ from the stored copy produce a command, so rows
						// left unchanged send nothing to the server.
						if((refLogConf).isConfChanged(oldLogConf)){
							String[] command = (refLogConf).constructAuditCommand(oldLogConf);
						
							(refLogConf).modityConf(auditConn, command);
							// A copy replaces the stored entry, so later edits to the table row
							// stay separate from the state that was applied.
							list.set(i, (LogConf)refLogConf.copy());
						}
					}
				} catch (Exception e) {
					JOptionPane.showMessageDialog(this, e.getLocalizedMessage(), UniverLanguage.getString("MainFrame.ERROR_MESSAGE"), JOptionPane.ERROR_MESSAGE);
				}finally{
					// The list is reloaded from the server in both cases, so the table then shows
					// what was actually applied rather than the user's unsaved edits.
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
	 * This opens the secure dialog for the selected row. It needs a selected row whose audit flag
	 * is set, and otherwise disables the button.
	 */
	private void on_secure(){
		if(tabbedPane.getSelectedIndex() != 0)
			return;

        Node node = (Node)dmtnSelect.getUserObject();

        if(node instanceof AuditNode)
		{
			if(node instanceof LogNode){
				int selectRow = logConfTable.getSelectedRow();
				if(selectRow < 0 || selectRow >= logConfTable.getRowCount()){
					this.secureBtn.setEnabled(false);
					
					return;
				}

				LogConfTableModel model = (LogConfTableModel)logConfTable.getModel();

				// Column 1 holds the row's audit flag as a Boolean, and column 0 holds the object
				// name.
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

				// These node kinds get a two-part description, without walking up the tree.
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

					// Other object nodes sit three levels below the object-type node, in the order
					// type, catalog, schema, node. Each getParent() call assumes that depth
					// exists.
					DefaultMutableTreeNode parent = (DefaultMutableTreeNode)dmtnSelect.getParent();

					Node auditNode = (Node)parent.getUserObject();
					
					schemaStr = auditNode.toString();

					DefaultMutableTreeNode grandparent = (DefaultMutableTreeNode)parent.getParent();

					Node grandNode = (Node)grandparent.getUserObject();
	
					catelogStr = grandNode.toString();

					DefaultMutableTreeNode ggrandparent = (DefaultMutableTreeNode)grandparent.getParent();
	
					Node ggrandNode = (Node)ggrandparent.getUserObject();

					objTypeStr = ggrandNode.toString();

					// For example, this gives "type -> catalog -> schema -> auth -> name".
					objTypeStr = objTypeStr + " -> " + catelogStr + " -> " + schemaStr + " -> " + authStr + " -> " + objNameStr;
				}
				
				new SecureMain(this, objTypeStr, auditConn, node.getNodeType(), objNameStr, confID);
			}
		}
	}

	/**
	 * This opens the analysis dialog for the selected row. It works on a copy of the node, so the
	 * dialog's filters never change the node held in the tree.
	 */
	private void on_analys(){
		if(tabbedPane.getSelectedIndex() != 0)
			return;

        Node node = (Node)dmtnSelect.getUserObject();

        if(node instanceof AuditNode)
		{
			AuditNode auditNode = (AuditNode)node;

			AuditNode newAuditNode = auditNode.copy();

			// All date bounds and modes on the copy are reset to 0, so each of the three views
			// starts with no date limit and the first mode.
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

				// The filters on the copy are narrowed to the selected row. For log and user nodes
				// the node's own name is used as the user filter.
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

				if(node instanceof PrivNode || node instanceof StmtNode){
					objNameStr = (String)model.getValueAt(selectRow, 0);
					authStr = node.toString();

					objTypeStr = authStr + " -> " + objNameStr;

					// Privilege and statement rows filter by SQL type only. A null user means no
					// user filter.
					newAuditNode.setBySqlType(objNameStr);
					newAuditNode.setByUser(null);

					newAuditNode.setSecureBySqlType(objNameStr);
 					newAuditNode.setSecureByUser(null);

					newAuditNode.setCliqueBySqlType(objNameStr);
 					newAuditNode.setCliqueByUser(null);
				}
				else if(node instanceof UserNode || node instanceof MacNode)
				{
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
					objNameStr = (String)model.getValueAt(selectRow, 0);
					authStr = node.toString();

					DefaultMutableTreeNode parent = (DefaultMutableTreeNode)dmtnSelect.getParent();

					Node auditNode = (Node)parent.getUserObject();

					schemaStr = auditNode.toString();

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
					return;
				}
				
				new AnalysMain(this, objTypeStr, auditConn, newAuditNode, node.getNodeType(), objNameStr, confID);
			}
		}
	}

	/**
	 * This sets the audit flag on every row shown. It only changes the rows held in memory; the
	 * server is updated only when on_update compares the rows with the conf list.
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

				// The table is rebuilt from the same row objects, so the flags just set stay in
				// it.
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
	 * This clears the audit flag on every row shown. As in AuditAll, nothing reaches the server
	 * until on_update runs.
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
	 * queryAuditState returns -1 when the state cannot be read. In that case nothing happens and
	 * no dialog is shown. A return of 1 means auditing is already on.
	 */
	private void on_start(){
		int ret = -1;
		
		ret = auditConn.queryAuditState();
		if(ret != -1){
			// When auditing is already on, the buttons are still synced so that start is disabled
			// and stop is enabled.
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
				// changeAuditState reports failure as -2, and any other return is treated as
				// success.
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

	/**
	 * This shows an error dialog with a localized title.
	 */
	private void showErrDialog(String msg){
		JOptionPane.showMessageDialog(this, msg, UniverLanguage.getString("MainFrame.ERROR"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * This shows a success dialog with a localized title and no icon.
	 */
	private void showMsgDialog(String msg){
		JOptionPane.showMessageDialog(this, msg, UniverLanguage.getString("MainFrame.Success"), JOptionPane.PLAIN_MESSAGE);
	}
}
