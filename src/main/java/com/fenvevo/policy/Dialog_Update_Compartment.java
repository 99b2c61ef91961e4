/*
 * Builds a modal dialog that edits only the description of an existing compartment of a policy.
 * The name and symbol fields are shown but disabled, and the description field starts from the
 * value passed in. The constructor saves the original values, builds the form in jbInit, positions
 * the dialog and shows it; since the dialog is modal, setVisible returns only once it is closed.
 * OK sends the new description to the server through Alter_Compartment, keyed by the policy name
 * and the original compartment name, and then writes the same text into the selected row of the
 * caller's table. Restore puts the original description back, and Cancel closes without changes.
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
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * 修改分隔项对话框.
 */
class Dialog_Update_Compartment extends JDialog
{
	/** 数据库连接对象 */
	private Connection con = null;

	/** 策略名称 */
	private String policy_name = null;

	/** 分隔表 */
	private JTable table = null;

	/** 描述 */
	private String s_desp = null;

	/** 分隔名 */
	private String s_level_name = null;

	/** 分隔符 */
	private String s_level = null;

	/**
	 * 
	 * @param con 数据库连接对象
	 * @param owner 容器窗口
	 * @param compartment_table 分隔表
	 * @param policy_name 策略名称
	 * @param _s_level_name 分隔名
	 * @param _s_desp 描述
	 * @param _s_level 分隔符
	 */
	public Dialog_Update_Compartment(Connection con, Frame owner,
			JTable compartment_table, String policy_name, String _s_level_name,
			String _s_desp, String _s_level)
	{
		// Passing true makes the dialog modal, which blocks input to the owner frame until the
		// dialog closes.
		super(owner, true);

		this.setTitle(UniverLanguage.getString("Dialog_Update_Compartment.modify"));

		// The original values are kept in fields: s_level_name identifies the compartment in the
		// server call, and s_desp is what Restore puts back.
		s_level_name = _s_level_name;

		s_desp = _s_desp;

		s_level = _s_level;

		this.con = con;

		this.table = compartment_table;

		this.policy_name = policy_name;

		// A failure while building the form is only printed, and the dialog is still sized and
		// shown.
		try
		{
			jbInit();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		this.setSize(new Dimension(300, 220));
		Dimension containerSize = owner.getSize();

		// Places the dialog's top-left corner at the owner's horizontal middle and one third of
		// the way down. For example, an owner at (0, 0) sized 900x660 gives x = 450 and y = 220.
		int x = (int)(owner.getX() + containerSize.getWidth()/2);
		int y = (int)(owner.getY() + containerSize.getHeight()/3);

		this.setLocation(x, y);
		this.setVisible(true);
	}

	TitledBorder titledBorder1;

	TitledBorder titledBorder2;

	JPanel jPanel1 = new JPanel();

	BorderLayout borderLayout1 = new BorderLayout();

	JPanel jPanel2 = new JPanel();

	FlowLayout flowLayout1 = new FlowLayout();

	Border border1;

	JPanel jPanel3 = new JPanel();

	JLabel jLabel1 = new JLabel();

	Border border2;

	BorderLayout borderLayout2 = new BorderLayout();

	TitledBorder titledBorder3;

	BorderLayout borderLayout3 = new BorderLayout();

	JPanel jPanel4 = new JPanel();

	GridLayout gridLayout1 = new GridLayout();

	JLabel jLabel2 = new JLabel();

	JLabel jLabel3 = new JLabel();

	JLabel jLabel4 = new JLabel();

	JPanel jPanel5 = new JPanel();

	GridLayout gridLayout2 = new GridLayout();

	/**
	 * Shows the compartment name. The server call uses s_level_name rather than this field's text,
	 * and the field is disabled in jbInit.
	 */
	JTextField level_name = new JTextField();

	JTextField desp = new JTextField();

	/**
	 * Shows the separator symbol, filled from s_level and disabled. Its text is not read again
	 * after jbInit fills it.
	 */
	JTextField level = new JTextField();

	Border border3;

	TitledBorder titledBorder4;

	JButton jb_sure = new JButton();

	JButton jb_cancel = new JButton();

	JButton jb_reset = new JButton();

	Border border4;

	TitledBorder titledBorder5;

	private void jbInit() throws Exception
	{
		titledBorder1 = new TitledBorder("");
		titledBorder2 = new TitledBorder("");
		border1 = BorderFactory.createMatteBorder(1, 1, 1, 1, Color.white);
		border2 = BorderFactory.createLineBorder(Color.lightGray, 2);
		titledBorder3 = new TitledBorder(BorderFactory.createLineBorder(new Color(
				153, 153, 153), 2), UniverLanguage
				.getString("Dialog_Update_Compartment.illustrate"));
		border3 = BorderFactory.createEtchedBorder(Color.white, new Color(170,
				170, 170));
		titledBorder4 = new TitledBorder(border3, UniverLanguage
				.getString("Dialog_Update_Compartment.edit"));
		border4 = BorderFactory.createLineBorder(SystemColor.controlShadow, 1);
		titledBorder5 = new TitledBorder(border4, UniverLanguage
				.getString("Dialog_Update_Compartment.illustrate"));
		this.getContentPane().setLayout(borderLayout1);
		this.getContentPane().setBackground(new Color(153, 153, 149));
		// The window's close button only hides the dialog, while OK and Cancel dispose it. Both
		// ways end the modal wait in the constructor.
		this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		jPanel1.setLayout(borderLayout3);
		jPanel2.setLayout(flowLayout1);
		flowLayout1.setAlignment(FlowLayout.RIGHT);
		flowLayout1.setHgap(5);
		jPanel1.setBackground(new Color(244, 244, 244));
		jPanel1.setBorder(titledBorder4);
		jPanel1.setDebugGraphicsOptions(0);
		jPanel1.setDoubleBuffered(true);
		jPanel2.setBackground(new Color(244, 244, 244));
		jLabel1.setFont(new Font("Dialog", 0, 13));
		jLabel1.setBorder(null);
		jLabel1.setMaximumSize(new Dimension(100, 22));
		jLabel1.setMinimumSize(new Dimension(100, 22));
		jLabel1.setPreferredSize(new Dimension(100, 22));
		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel1.setText(UniverLanguage
				.getString("Dialog_Update_Compartment.modifySeparate"));
		jPanel3.setBackground(new Color(244, 244, 244));
		jPanel3.setBorder(titledBorder5);
		jPanel3.setDebugGraphicsOptions(0);
		jPanel3.setLayout(borderLayout2);
		borderLayout2.setHgap(20);
		borderLayout2.setVgap(20);
		borderLayout1.setHgap(0);
		borderLayout1.setVgap(0);
		jPanel4.setLayout(gridLayout1);
		jLabel2.setMaximumSize(new Dimension(40, 30));
		jLabel2.setMinimumSize(new Dimension(40, 30));
		jLabel2.setPreferredSize(new Dimension(40, 30));
		jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel2.setText(UniverLanguage
				.getString("Dialog_Update_Compartment.separateName"));
		jLabel3.setForeground(Color.black);
		jLabel3.setMaximumSize(new Dimension(40, 30));
		jLabel3.setMinimumSize(new Dimension(40, 30));
		jLabel3.setPreferredSize(new Dimension(40, 30));
		jLabel3.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel3.setText(UniverLanguage
				.getString("Dialog_Update_Compartment.separateSymbol"));
		jLabel4.setMaximumSize(new Dimension(40, 30));
		jLabel4.setMinimumSize(new Dimension(40, 30));
		jLabel4.setPreferredSize(new Dimension(40, 30));
		jLabel4.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel4.setText(UniverLanguage
				.getString("Dialog_Update_Compartment.description"));
		gridLayout1.setColumns(1);
		gridLayout1.setHgap(0);
		gridLayout1.setRows(3);
		jPanel5.setLayout(gridLayout2);
		gridLayout2.setColumns(1);
		gridLayout2.setRows(3);
		gridLayout2.setVgap(0);
		level_name.setFont(new Font("Dialog", 0, 13));
		level_name.setText(this.s_level_name);
		// Disabling the name and symbol fields leaves the description as the only editable value.
		level_name.setEnabled(false);
		level_name.setMinimumSize(new Dimension(100, 30));
		level_name.setPreferredSize(new Dimension(100, 30));
		desp.setFont(new Font("Dialog", 0, 13));
		// The description starts from the passed value, so Restore can return it to this same
		// text.
		desp.setText(this.s_desp);
		desp.setMinimumSize(new Dimension(100, 30));
		desp.setPreferredSize(new Dimension(100, 30));
		level.setFont(new Font("Dialog", 0, 13));
		level.setText(this.s_level);
		level.setEnabled(false);
		level.setMinimumSize(new Dimension(100, 30));
		level.setPreferredSize(new Dimension(100, 30));
		jPanel4.setBackground(new Color(244, 244, 244));
		jPanel5.setBackground(new Color(244, 244, 244));
		jb_cancel.setMaximumSize(new Dimension(70, 25));
		jb_cancel.setMinimumSize(new Dimension(70, 25));
		jb_cancel.setPreferredSize(new Dimension(70, 25));
		jb_cancel.setText(UniverLanguage
				.getString("Dialog_Update_Compartment.cancel"));
		jb_reset.setMaximumSize(new Dimension(70, 25));
		jb_reset.setMinimumSize(new Dimension(70, 25));
		jb_reset.setPreferredSize(new Dimension(70, 25));
		jb_reset.setToolTipText("");
		jb_reset.setText(UniverLanguage
				.getString("Dialog_Update_Compartment.restore"));
		jb_sure.setMaximumSize(new Dimension(70, 25));
		jb_sure.setMinimumSize(new Dimension(70, 25));
		jb_sure.setPreferredSize(new Dimension(70, 25));
		jb_sure.setText(UniverLanguage
				.getString("Dialog_Update_Compartment.ok"));
		jPanel2.add(jb_sure, null);
		jPanel2.add(jb_reset, null);
		jPanel2.add(jb_cancel, null);
		this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
		this.getContentPane().add(jPanel3, BorderLayout.NORTH);
		jPanel3.add(jLabel1, BorderLayout.CENTER);
		this.getContentPane().add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jPanel4, BorderLayout.WEST);
		// Labels are added in the order name, description, symbol, which matches the order of the
		// fields added to jPanel5 below. Keep the two orders the same.
		jPanel4.add(jLabel2, null);
		jPanel4.add(jLabel4, null);
		jPanel4.add(jLabel3, null);
		jPanel1.add(jPanel5, BorderLayout.CENTER);
		jPanel5.add(level_name, null);
		jPanel5.add(desp, null);
		jPanel5.add(level, null);

		jb_sure.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Only the description is read. It is passed to the server as typed, with no check
				// for empty text.
				String description = desp.getText();

				// 服务器进行相应的更新
				PreparedStatement statement = null;
				// The finally block closes the statement on success and on failure, including
				// after the catch's return. It ignores errors from close, so they do not replace
				// the outcome already reached.
				try
				{
					statement = con.prepareStatement(
							"select Alter_Compartment(?, ?, ?)");
					statement.setString(1, policy_name);
					statement.setString(2, s_level_name);
					statement.setString(3, description);
					statement.execute();
				}catch(SQLException exp)
				{
					// A server error leaves both the table and the dialog unchanged, so the user
					// can retry or cancel.
					JOptionPane.showMessageDialog(
							Dialog_Update_Compartment.this,
							exp.getLocalizedMessage());
					return;
				}finally
				{
					if (statement != null)
					{
						try
						{
							statement.close();
						}catch(SQLException closeExp)
						{
						}
					}
				}

				// The server has already been updated at this point. If no row is selected, the
				// error is shown and the dialog closes without updating the table.
				int selected_row = table.getSelectedRow();
				if (selected_row < 0)
				{
					JOptionPane
							.showMessageDialog(
									Dialog_Update_Compartment.this,
									UniverLanguage
											.getString("Dialog_Update_Compartment.systemProblem"),
									UniverLanguage
											.getString("Dialog_Update_Compartment.error"),
									JOptionPane.ERROR_MESSAGE);
					Dialog_Update_Compartment.this.dispose();
					return;
				}

				// Finds the description column by header text, using the same resource key as the
				// label, then maps it to a model column index. This way setValueAt targets the
				// model column even if the view's columns were reordered.
				int selected_model_column = table.getColumn(
						UniverLanguage
								.getString("Dialog_Update_Compartment.description"))
						.getModelIndex();

				if (selected_model_column < 0)
				{
					JOptionPane
							.showMessageDialog(
									Dialog_Update_Compartment.this,
									UniverLanguage
											.getString("Dialog_Update_Compartment.systemError"),
									UniverLanguage
											.getString("Dialog_Update_Compartment.error"),
									JOptionPane.ERROR_MESSAGE);
					Dialog_Update_Compartment.this.dispose();
					return;
				}

				// Writes the new description into the model cell at the selected row; the other
				// cells of that row stay as they were.
				table.getModel().setValueAt(description, selected_row,
						selected_model_column);

				Dialog_Update_Compartment.this.dispose();
			}
		});

		jb_reset.addActionListener(new java.awt.event.ActionListener()
		{
			// Returns the description field to the value passed at construction. Name and symbol
			// need no reset because they are disabled.
			public void actionPerformed(ActionEvent e)
			{
				// 重置文本
				desp.setText(s_desp);
			}
		});

		jb_cancel.addActionListener(new java.awt.event.ActionListener()
		{
			// Closes the dialog without calling the server or changing the table.
			public void actionPerformed(ActionEvent e)
			{
				// 关闭窗口
				Dialog_Update_Compartment.this.dispose();
			}
		});
	}
}
