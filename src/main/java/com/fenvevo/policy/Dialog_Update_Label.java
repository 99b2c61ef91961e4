/*
 * Shows a modal Swing dialog for changing one security label of a named policy: the label number
 * is fixed, while the level and the set of checked compartments can be edited. jbInit builds the
 * layout and fills the level combo from sys_mac_level. It loads the compartment table through
 * PolicyTableModel, then asks the server to turn the label number into text of the form
 * level:comp1,comp2, which resolve and setState map back onto the combo and check boxes. On OK the
 * handler rebuilds that text from the current choices, sends it with alter_label_bytag, copies it
 * into the selected row of the caller's table and disposes the dialog. The caller's Connection is
 * used for every query and is not closed here.
 */
package com.fenvevo.policy;

import com.fenvevo.anywhere.UniverLanguage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

class Dialog_Update_Label extends JDialog
{
    /**
     * Caller's open connection; every statement in the dialog runs on it.
     */
    private Connection con = null;
    private String policy_name = null;
    /**
     * Label number being edited; it is shown read-only and checked to be all digits before it goes
     * into any SQL text.
     */
    private String c_label_num = null;
    /**
     * Table the dialog was opened from; its selected row receives the new label text after a
     * successful update.
     */
    JTable parent_table = null;

    private java.awt.Frame parent = null;   //父窗口

    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JLabel jLabel1 = new JLabel();
    TitledBorder titledBorder1;

    JPanel jPanel2 = new JPanel();
    TitledBorder titledBorder2;
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    JPanel jPanel5 = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    JLabel jl_level = new JLabel();
    GridLayout gridLayout2 = new GridLayout();

    JPanel jPanel6 = new JPanel();
    BorderLayout borderLayout4 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * Only view column 0 accepts edits; every other cell is read-only.
     */
    JTable table = new JTable(){
             public boolean isCellEditable(int row, int column)
             {
                 if(column != 0)
                     return false;
                 else
                     return true;
             }
         };

    JPanel jPanel7 = new JPanel();
    FlowLayout flowLayout2 = new FlowLayout();
    JButton jb_cancel = new JButton();
    JButton jb_sure = new JButton();
    BorderLayout borderLayout5 = new BorderLayout();
    Border border1;
    TitledBorder titledBorder3;
    JLabel jl_label_num = new JLabel();
    JTextField jt_label_num = new JTextField();
    JComboBox jcb_level = new JComboBox();

    //Construct the dialog
    public Dialog_Update_Label(Connection con, java.awt.Frame frame, JTable parent_table ,String policy_name ,String c_label_num)
    {
        super(frame);
        setTitle(UniverLanguage.getString("Dialog_Update_Label.modify"));
        parent = frame;

        this.parent_table = parent_table;
        this.policy_name = policy_name;
        this.c_label_num = c_label_num;
        this.con = con;


        // jbInit calls setModal(true) before it returns, so setVisible blocks the constructor
        // until the dialog is disposed. If jbInit throws, including the SQLExceptions it rethrows
        // after showing them, the stack trace is printed and the dialog is never made visible.
        try
        {
            jbInit();
            setVisible(true);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    //Component initialization
    private void jbInit() throws Exception
    {
        titledBorder1 = new TitledBorder(BorderFactory.createLineBorder(Color.lightGray,1),UniverLanguage.getString("Dialog_Update_Label.illustrate"));
        titledBorder2 = new TitledBorder(BorderFactory.createLineBorder(Color.lightGray,1),UniverLanguage.getString("Dialog_Update_Label.edit"));
        border1 = BorderFactory.createLineBorder(SystemColor.controlShadow,1);
        titledBorder3 = new TitledBorder(border1,UniverLanguage.getString("Dialog_Update_Label.separate"));
        getContentPane().setLayout(borderLayout1);
        jPanel1.setLayout(borderLayout2);
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 13));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText(UniverLanguage.getString("Dialog_Update_Label.modifyLabel"));
        getContentPane().setBackground(new Color(244, 244, 244));
        setFont(new java.awt.Font("Dialog", 0, 13));
        jPanel1.setBackground(new Color(244, 244, 244));
        jPanel1.setFont(new java.awt.Font("Dialog", 0, 13));
        jPanel1.setBorder(titledBorder1);
        jPanel2.setBackground(new Color(244, 244, 244));
        jPanel2.setFont(new java.awt.Font("Dialog", 0, 13));
        jPanel2.setBorder(titledBorder2);
        jPanel2.setLayout(borderLayout3);
        jPanel3.setBackground(new Color(244, 244, 244));
        jPanel3.setLayout(borderLayout5);
        jPanel4.setBackground(new Color(244, 244, 244));
        jPanel4.setLayout(gridLayout2);
        jPanel5.setBackground(new Color(244, 244, 244));
        jPanel5.setLayout(gridLayout1);
        gridLayout1.setColumns(1);
        gridLayout1.setRows(2);
        jl_level.setFont(new java.awt.Font("Dialog", 0, 13));
        jl_level.setText(UniverLanguage.getString("Dialog_Update_Label.rank"));
        gridLayout2.setColumns(1);
        gridLayout2.setRows(2);
        jPanel6.setBackground(new Color(244, 244, 244));
        jPanel6.setBorder(titledBorder3);
        jPanel6.setDebugGraphicsOptions(0);
        jPanel6.setLayout(borderLayout4);
        jScrollPane1.getViewport().setBackground(Color.white);
        jScrollPane1.setMinimumSize(new Dimension(22, 26));
        jScrollPane1.setOpaque(true);
        jScrollPane1.setPreferredSize(new Dimension(22, 26));
        jPanel7.setLayout(flowLayout2);
        flowLayout2.setAlignment(FlowLayout.RIGHT);
        jb_cancel.setText(UniverLanguage.getString("Dialog_Update_Label.cancel"));
        jb_sure.setText(UniverLanguage.getString("Dialog_Update_Label.ok"));
        jPanel7.setBackground(new Color(244, 244, 244));
        table.setBackground(Color.white);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jl_label_num.setFont(new java.awt.Font("Dialog", 0, 13));
        jl_label_num.setText(UniverLanguage.getString("Dialog_Update_Label.labelNumber"));
        jt_label_num.setText(c_label_num);
        jt_label_num.setEnabled(false);
        jcb_level.setMinimumSize(new Dimension(100, 25));
        jcb_level.setPreferredSize(new Dimension(200, 25));
        getContentPane().add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(jLabel1, BorderLayout.CENTER);
        getContentPane().add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jPanel3,  BorderLayout.NORTH);
        jPanel3.add(jPanel5, BorderLayout.WEST);
        jPanel5.add(jl_label_num, null);
        jPanel3.add(jPanel4, BorderLayout.CENTER);
        jPanel2.add(jPanel6, BorderLayout.CENTER);
        jPanel6.add(jScrollPane1, BorderLayout.CENTER);
        getContentPane().add(jPanel7, BorderLayout.SOUTH);
        jPanel7.add(jb_sure, null);
        jPanel7.add(jb_cancel, null);
        jScrollPane1.getViewport().add(table, null);
        jPanel5.add(jl_level, null);
        jPanel4.add(jt_label_num, null);
        jPanel4.add(jcb_level, null);

        //调整大小
        Dimension dialogSize = new Dimension(350,500);
        setSize(dialogSize);
        //相对父窗口定位
        Dimension frameSize = parent.getSize();
        // The dialog's left edge sits at the parent's horizontal centre and it is centred
        // vertically, e.g. a parent at (100,50) sized 800x600 gives x=100+400=500 and
        // y=50+(600-500)/2=100.
        setLocation((int)(parent.getX() + frameSize.getWidth() / 2),             (int)(parent.getY() + (frameSize.getHeight()-dialogSize.getHeight()) / 2));


        try
        {
	        // The policy name is bound as a parameter, so it needs no quoting here, unlike the
	        // compartment query below.
	        PreparedStatement st = con.prepareStatement(" select maclevabbr  from sys_mac_level , sys_mac_policy" +
	                " where sys_mac_policy.macpolid = sys_mac_level.macpolid and sys_mac_policy.macpolname = ?");
	        try
	        {
	        st.setString(1, policy_name);
	        ResultSet rs = st.executeQuery();
	        String level_abbr = null;
	        // Each level abbreviation of the policy becomes one combo item, in result order;
	        // resolve later selects one of them by exact text.
	        while(rs.next())
	        {
	            level_abbr = rs.getString(1);
	            jcb_level.addItem(level_abbr);
	        }

	        rs.close();
	        }
	        finally
	        {
	            st.close();
	        }
        }
        catch(SQLException e)
        {
        	// The error is shown first and then rethrown, so the constructor skips setVisible.
        	JOptionPane.showMessageDialog(this,e.getLocalizedMessage());
        	throw e;
        }



        //设置单独属性表
        String sql = UniverLanguage.getString("Dialog_Update_Label.sState") + " from sys_mac_comp ,  sys_mac_policy " +
        		" where sys_mac_comp.macpolid = sys_mac_policy.macpolid and sys_mac_policy.macpolname = " +
        		"'"+policy_name.replace("'", "''")+"'";
        // The select prefix comes from the language bundle and the rest filters compartments by
        // policy name; doubling single quotes keeps the name a valid SQL literal, e.g. a'b becomes
        // 'a''b'.
        table.setModel(new PolicyTableModel(con,sql,3));
        
        //解析标签号并设置状态
        String label_code_name = null;
        try
        {
        	// labelNumberLiteral throws an SQLException for anything but digits, which lands in
        	// the catch below like a server error.
        	String query = "select label_to_char( "+labelNumberLiteral(c_label_num)+" :: label)";
        	Statement st = con.createStatement();
        	try
        	{
        	st.execute(query);
        	ResultSet rs = st.getResultSet();
        	
        	// No row means the server does not know this label number; the message is shown and
        	// the dialog is disposed.
        	if(rs.next())
        	{
        		label_code_name = rs.getString(1);
        	}
        	else
        	{
        		//标签号与服务器上的数据不一致
       			JOptionPane.showMessageDialog(this,UniverLanguage.getString("Dialog_Update_Label.dataDifferFromServer"));
       			dispose();
       		}
        	}
        	finally
        	{
        		st.close();
        	}
        }
        catch(SQLException e)
        {
        	JOptionPane.showMessageDialog(this,e.getLocalizedMessage());
        	throw e;
        }
          
        // This must run after the table model is set, because setState looks up compartment rows
        // in that model.
        resolve(label_code_name);

        
        //修改表格
	    table.getColumn(UniverLanguage.getString("Dialog_Update_Label.state")).setMaxWidth(30);
	    // Together with the line above, equal min, max and preferred widths pin the state column
	    // at 30 pixels; the name and description columns start at 80 and 200 and may grow without
	    // limit.
	    table.getColumn(UniverLanguage.getString("Dialog_Update_Label.state")).setMinWidth(30);
	    table.getColumn(UniverLanguage.getString("Dialog_Update_Label.state")).setPreferredWidth(30);

	    table.getColumn(UniverLanguage.getString("Dialog_Update_Label.separateName")).setMaxWidth(Integer.MAX_VALUE);
	    table.getColumn(UniverLanguage.getString("Dialog_Update_Label.separateName")).setMinWidth(30);
	    table.getColumn(UniverLanguage.getString("Dialog_Update_Label.separateName")).setPreferredWidth(80);

	    table.getColumn(UniverLanguage.getString("Dialog_Update_Label.description")).setMaxWidth(Integer.MAX_VALUE);
	    table.getColumn(UniverLanguage.getString("Dialog_Update_Label.description")).setMinWidth(30);
	    table.getColumn(UniverLanguage.getString("Dialog_Update_Label.description")).setPreferredWidth(200);

	    table.getColumnModel().setColumnMargin(0);
        // Using the normal background as the selection colour, with focus off, keeps clicked rows
        // from looking selected.
        table.setSelectionBackground(table.getBackground());
        table.setFocusable(false);
        // Set before the constructor calls setVisible, so showing the dialog blocks until it is
        // closed.
        setModal(true);


        //设置监听器
        this.jb_sure.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {

                String label_number;
                //得到要更新的标签号
                label_number = jt_label_num.getText();
                // The field is disabled and pre-filled, so this only triggers when the dialog was
                // opened with an empty label number.
                if(label_number == null || label_number.length() == 0)
                {
                    JOptionPane.showMessageDialog(Dialog_Update_Label.this,
                            UniverLanguage.getString("Dialog_Update_Label.invalidLabel"),
                            UniverLanguage.getString("Dialog_Update_Label.oscarPolicyAnalyst"),
                            JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                //得到密级标签
                String level = null;
                // The selection is null only when the policy has no levels and the combo is empty.
                level = jcb_level.getSelectedItem() == null ? null : jcb_level.getSelectedItem().toString();

                if(level == null)
                {
                    JOptionPane.showMessageDialog(Dialog_Update_Label.this,
                            UniverLanguage.getString("Dialog_Update_Label.invalidRank"),
                            UniverLanguage.getString("Dialog_Update_Label.oscarPolicyAnalyst"),
                            JOptionPane.INFORMATION_MESSAGE);
                    return;
                }

                //得到分隔状态
                int state_index = table.getColumn(UniverLanguage.getString("Dialog_Update_Label.state")).getModelIndex();
                // Model indices are used because the values are read through getModel() below, not
                // through the view.
                int name_index = table.getColumn(UniverLanguage.getString("Dialog_Update_Label.separateName")).getModelIndex();
                int count = table.getRowCount();
                String state = "";
                // Every state cell must hold a Boolean for the cast to work; e.g. rows A checked,
                // B unchecked and C checked build ",A,C".
                for(int i = 0;i<count;i++)
                {
                    if(((Boolean)table.getModel().getValueAt(i,state_index)).booleanValue())
                        state += ","+table.getModel().getValueAt(i,name_index).toString();
                }
                // Drops the leading comma, so ",A,C" becomes "A,C"; with nothing checked the
                // string stays empty.
                if(state.length()>0)
                    state = state.substring(1);

                //修改数据库
                String query = level + ":" + state;
                // The query text has the same level:comp1,comp2 form that resolve parses, e.g.
                // S:A,C, or S: with no compartments.
                try
                {
                    // The label number is spliced in as a checked numeric literal, while the
                    // policy name and label text are bound parameters.
                    PreparedStatement st = con.prepareStatement("select alter_label_bytag( ?,"+labelNumberLiteral(label_number)+",?,true) ");
                    try
                    {
                    st.setString(1, policy_name);
                    st.setString(2, query);
                    st.execute();
                    }
                    finally
                    {
                        st.close();
                    }
                }
                catch(SQLException e)
                {
                	// On failure the dialog stays open with the user's choices, so they can be
                	// corrected and OK pressed again.
                	JOptionPane.showMessageDialog(Dialog_Update_Label.this,e.getLocalizedMessage());
                	return;
                }

                //修改父表格中的内容
                int row = Dialog_Update_Label.this.parent_table.getSelectedRow();
                PolicyTableModel model = (PolicyTableModel)Dialog_Update_Label.this.parent_table.getModel();
                model.setValueAt(query,row,name_index);

                Dialog_Update_Label.this.dispose();
            }
        });

        // Cancel closes without touching the database or the caller's table.
        jb_cancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                Dialog_Update_Label.this.dispose();
            }
        });
    }

    //标签号只能由数字组成
    private static String labelNumberLiteral(String s) throws SQLException
    {
        // Trims and requires one or more decimal digits, so " 42 " returns "42", while "4a", ""
        // and null all throw.
        String v = s == null ? "" : s.trim();
        if(!v.matches("\\d+"))
            throw new SQLException(UniverLanguage.getString("Dialog_Update_Label.invalidLabel"));
        return v;
    }

    //解析"密级:分隔1,分隔2"形式的标签
    private void resolve( String str)
    {
        // Parses level:comp1,comp2 into a selected level and checked compartments; the text must
        // contain a colon, otherwise substring throws. E.g. "S:A,B" selects S, and the loop below
        // checks A.
        int i = 0;

        int end = str.indexOf(":",i);
        String s = str.substring(i,end);
        jcb_level.setSelectedItem(s);

        // Each pass moves i past the last separator and finds the next comma; once no comma is
        // left, end becomes -1 and the loop stops.
        while(i < end)
        {
            i = end+1;
            end = str.indexOf(",",i);
            if(end != -1)
            {
                String name = str.substring(i,end);
                setState(name);
            }
        }
        // The text after the last separator is the final compartment, B in "S:A,B"; for "S:" i
        // equals the length and nothing is checked.
        if(i < str.length())
        {
            String name = str.substring(i);
            setState(name);
        }

    }

    /**
     * Ticks the state box of a compartment row found by its name.
     */
    private void setState(String name)
    {
        int name_index = table.getColumn(UniverLanguage.getString("Dialog_Update_Label.separateName")).getModelIndex();
        int state_index = table.getColumn(UniverLanguage.getString("Dialog_Update_Label.state")).getModelIndex();
        int count = table.getRowCount();
        for(int i = 0;i<count;i++)
        {
            // Every row whose name equals the given text is checked; a name with no matching row
            // changes nothing, and no box is ever cleared here.
            if(table.getValueAt(i,name_index).equals(name))
                table.setValueAt(new Boolean(true),i,state_index);
        }
    }
}
