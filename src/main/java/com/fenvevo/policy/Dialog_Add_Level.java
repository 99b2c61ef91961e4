/*
 * Builds a modal dialog that collects a level name, a description and a numeric level value,
 * creates the level on the database server for the given policy, and then adds the same values as
 * a new row of the caller's level table. The constructor stores the connection, table and policy
 * name, builds the form in jbInit, then positions and shows the dialog. Because the dialog is
 * modal, setVisible blocks until the dialog is closed. The OK handler checks the input and calls
 * the server function, and it changes the table only after that call succeeds.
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
import java.util.Vector;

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
 * 级别的添加窗口.
 */
class Dialog_Add_Level extends JDialog
{
	/** 数据库连接对象 */
	private Connection con = null;

	/** 策略名称 */
	private String policy_name = null;

	/** 级别表 */
	private JTable table = null;

	/**
	 * All of the work happens inside the constructor. Since the dialog is modal, the setVisible
	 * call at its end returns only after the dialog is disposed or hidden, so once OK has
	 * succeeded the caller already sees the new row in the table.
	 */
	public Dialog_Add_Level(Connection con, Frame owner, JTable level_table,
			String policy_name)
	{
		// Passing true makes the dialog modal, which blocks input to the owner frame while it is
		// open.
		super(owner, true);

		this.setTitle(UniverLanguage.getString("Dialog_Add_Level.add"));

		this.con = con;

		this.table = level_table;

		this.policy_name = policy_name;

		// A failure while building the form is only printed, and the dialog is still sized and
		// shown, possibly with parts of the form missing.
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
		// the way down. For example, an owner at (100, 50) sized 800x600 gives x = 100 + 400 = 500
		// and y = 50 + 200 = 250.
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
	 * Holds the level name, which is bound as the second parameter of Create_level and becomes the
	 * first column of the new table row.
	 */
	JTextField level_name = new JTextField();

	JTextField desp = new JTextField();

	JTextField level = new JTextField();

	Border border3;

	TitledBorder titledBorder4;

	JButton jb_sure = new JButton();

	JButton jb_cancel = new JButton();

	JButton jb_reset = new JButton();

	Border border4;

	TitledBorder titledBorder5;

	/**
	 * Called once from the constructor. It creates the borders, sets colors and sizes, and
	 * assembles the panels: buttons to the south, the caption to the north, and labels beside
	 * fields in the center. It also wires the three button listeners.
	 */
	private void jbInit() throws Exception
	{
		titledBorder1 = new TitledBorder("");
		titledBorder2 = new TitledBorder("");
		border1 = BorderFactory.createMatteBorder(1, 1, 1, 1, Color.white);
		border2 = BorderFactory.createLineBorder(Color.lightGray, 2);
		titledBorder3 = new TitledBorder(BorderFactory.createLineBorder(new Color(
				153, 153, 153), 2), UniverLanguage
				.getString("Dialog_Add_Level.illustrate"));
		border3 = BorderFactory.createEtchedBorder(Color.white, new Color(170,
				170, 170));
		titledBorder4 = new TitledBorder(border3, UniverLanguage
				.getString("Dialog_Add_Level.edit"));
		border4 = BorderFactory.createLineBorder(SystemColor.controlShadow, 1);
		titledBorder5 = new TitledBorder(border4, UniverLanguage
				.getString("Dialog_Add_Level.illustrate"));
		this.getContentPane().setLayout(borderLayout1);
		this.getContentPane().setBackground(new Color(153, 153, 149));
		// The window's close button only hides the dialog, while Cancel and a successful OK
		// dispose it. Either way, the modal setVisible call in the constructor returns.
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
		jLabel1.setText(UniverLanguage.getString("Dialog_Add_Level.addRank"));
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
		jLabel2.setText(UniverLanguage.getString("Dialog_Add_Level.rankName"));
		jLabel3.setForeground(Color.black);
		jLabel3.setMaximumSize(new Dimension(40, 30));
		jLabel3.setMinimumSize(new Dimension(40, 30));
		jLabel3.setPreferredSize(new Dimension(40, 30));
		jLabel3.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel3.setText(UniverLanguage.getString("Dialog_Add_Level.rank"));
		jLabel4.setMaximumSize(new Dimension(40, 30));
		jLabel4.setMinimumSize(new Dimension(40, 30));
		jLabel4.setPreferredSize(new Dimension(40, 30));
		jLabel4.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel4.setText(UniverLanguage
				.getString("Dialog_Add_Level.description"));
		// The label column and the field column both use one-column, three-row grids, so each
		// label lines up with the field in the same row.
		gridLayout1.setColumns(1);
		gridLayout1.setHgap(0);
		gridLayout1.setRows(3);
		jPanel5.setLayout(gridLayout2);
		gridLayout2.setColumns(1);
		gridLayout2.setRows(3);
		gridLayout2.setVgap(0);
		level_name.setFont(new Font("Dialog", 0, 13));
		level_name.setMinimumSize(new Dimension(100, 30));
		level_name.setPreferredSize(new Dimension(100, 30));
		desp.setFont(new Font("Dialog", 0, 13));
		desp.setMinimumSize(new Dimension(100, 30));
		desp.setPreferredSize(new Dimension(100, 30));
		level.setFont(new Font("Dialog", 0, 13));
		level.setMinimumSize(new Dimension(100, 30));
		level.setPreferredSize(new Dimension(100, 30));
		// Gives the level field a DecimalDocument. This is the only field whose text is later
		// turned into a number with new Integer.
		level.setDocument(new DecimalDocument());
		jPanel4.setBackground(new Color(244, 244, 244));
		jPanel5.setBackground(new Color(244, 244, 244));
		jb_cancel.setMaximumSize(new Dimension(70, 25));
		jb_cancel.setMinimumSize(new Dimension(70, 25));
		jb_cancel.setPreferredSize(new Dimension(70, 25));
		jb_cancel.setText(UniverLanguage.getString("Dialog_Add_Level.cancel"));
		jb_reset.setMaximumSize(new Dimension(70, 25));
		jb_reset.setMinimumSize(new Dimension(70, 25));
		jb_reset.setPreferredSize(new Dimension(70, 25));
		jb_reset.setToolTipText("");
		jb_reset.setText(UniverLanguage.getString("Dialog_Add_Level.clear"));
		jb_sure.setMaximumSize(new Dimension(70, 25));
		jb_sure.setMinimumSize(new Dimension(70, 25));
		jb_sure.setPreferredSize(new Dimension(70, 25));
		jb_sure.setText(UniverLanguage.getString("Dialog_Add_Level.ok"));
		jPanel2.add(jb_sure, null);
		jPanel2.add(jb_reset, null);
		jPanel2.add(jb_cancel, null);
		this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
		this.getContentPane().add(jPanel3, BorderLayout.NORTH);
		jPanel3.add(jLabel1, BorderLayout.CENTER);
		this.getContentPane().add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jPanel4, BorderLayout.WEST);
		// Labels are added in the order name, description, level, which matches the order of the
		// fields added to jPanel5 below. Changing one order without the other would place labels
		// beside the wrong fields.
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
				// Reads all three fields. Only the name and the level must be non-empty; the
				// description may be an empty string.
				String name = level_name.getText();
				String description = desp.getText();
				String level_value = level.getText();

				// An empty name shows a message and returns, leaving the dialog open so the user
				// can correct it.
				if ((name == null) || (name.length() == 0))
				{
					JOptionPane.showMessageDialog(Dialog_Add_Level.this,
							UniverLanguage
									.getString("Dialog_Add_Level.entryValidRankName"),
							UniverLanguage
									.getString("Dialog_Add_Level.oscarPolicyAnalyst"),
							JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				if ((level_value == null) || (level_value.length() == 0))
				{
					JOptionPane.showMessageDialog(Dialog_Add_Level.this,
							UniverLanguage
									.getString("Dialog_Add_Level.entryValidRank"),
							UniverLanguage
									.getString("Dialog_Add_Level.oscarPolicyAnalyst"),
							JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				// 服务器进行相应的更新
				try
				{
					// 级别值只能输入数字, 其余文本作为参数传入
					PreparedStatement statement = con.prepareStatement(
							"select Create_level( ? , " + level_value
									+ ", ? , ? )");
					// The inner try/finally closes the statement whether execute succeeds or
					// throws. The outer catch then reports any SQLException from prepare, bind,
					// execute or close. The three placeholders receive the policy name, the level
					// name and the description, in that order.
					try
					{
						statement.setString(1, policy_name);
						statement.setString(2, name);
						statement.setString(3, description);
						statement.execute();
					}finally
					{
						statement.close();
					}
				}catch(SQLException exp)
				{
					// On a server error the message is shown and the handler returns, leaving the
					// table unchanged and the dialog open for another attempt.
					JOptionPane.showMessageDialog(
							Dialog_Add_Level.this,
							exp.getLocalizedMessage());
					return;
				}

				// Builds the new row in column order name, description, level, with the level
				// stored as an Integer object rather than as text.
				Vector new_line = new Vector();
				new_line.add(name);
				new_line.add(description);
				new_line.add(new Integer(level_value));

				((PolicyTableModel)table.getModel()).addRow(new_line);

				// Selects just the table's last row using a one-row interval. For example, with 5
				// rows after the add, the interval is 4 to 4.
				table.getSelectionModel().setSelectionInterval(
						table.getRowCount() - 1, table.getRowCount() - 1);

				// Disposing ends the modal wait, so the constructor returns to its caller.
				Dialog_Add_Level.this.dispose();
			}
		});

		jb_reset.addActionListener(new java.awt.event.ActionListener()
		{
			// Clears all three fields; nothing is sent to the server.
			public void actionPerformed(ActionEvent e)
			{
				// 清空输入框的文本
				level_name.setText("");
				desp.setText("");
				level.setText("");
			}
		});

		jb_cancel.addActionListener(new java.awt.event.ActionListener()
		{
			// Closes the dialog without touching the server or the table.
			public void actionPerformed(ActionEvent e)
			{
				// 关闭窗口
				Dialog_Add_Level.this.dispose();
			}
		});
	}
}
