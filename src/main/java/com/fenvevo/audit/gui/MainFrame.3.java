package com.fenvevo.audit.gui;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.date.DateChooser;
import com.fenvevo.help.ContextHelp;
import com.fenvevo.help.OscarContextSetting;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class MainFrame extends JFrame {
    /**
     * This is static, so all frames share one help broker.
     */
    private static ContextHelp oscarHelpBroker = OscarContextSetting.getOscarContextHelp();

	private JTextField maxDateTxt;
	
	
    private ArrayList userList = new ArrayList();

        
    private JPanel cmdCliquePane;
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
     * One instance is reused for every cell. Each call must set every property itself, or state
     * from the previous cell carries over.
     */
    class MyListCellRenderer extends DefaultListCellRenderer {
            public Component getListCellRendererComponent(JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {

        setComponentOrientation(list.getComponentOrientation());
        if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
        } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
        }
        if (value instanceof Icon) {
                setIcon((Icon)value);
                setText("");
        } else {
                setIcon(null);
                setText((value == null) ? "" : value.toString());
                // The combo boxes have a fixed width, so long values may be cut off. The tooltip
                // shows the full text.
                setToolTipText((value == null) ? "" : value.toString());
       }
        setEnabled(list.isEnabled());
        setFont(list.getFont());
        setBorder((cellHasFocus) ? UIManager
            .getBorder("List.focusCellHighlightBorder") : noFocusBorder);
            return this;
        }
   }

    
    

    /**
     * Builds the filter bar: date range, SQL type, user, mode, then the reset and trail buttons.
     * The panel uses JPanel's default FlowLayout, so the order of the add calls sets the
     * left-to-right order on screen.
     */
    private void createCmdCliquePane() {
        cmdCliquePane = new JPanel();
        // Attaches the "clique" help topic to this whole panel.
        oscarHelpBroker.setHelpIDString(cmdCliquePane,"clique");

        cliqueFromLbl = new JLabel(UniverLanguage.getString("MainFrame.cliqueFromLbl"));
        cmdCliquePane.add(cliqueFromLbl);
        cliqueFromLbl.setFont(AuditResource.myFont);

        cliqueMinDateTxt = new JTextField(7);
        cmdCliquePane.add(cliqueMinDateTxt);
        // The field is read-only, so the user cannot type a date into it.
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

                // This box starts with an empty model and shows nothing until items are added.
                cliqueBySqlTypeCbx = new JComboBox();

        cmdCliquePane.add(cliqueBySqlTypeCbx);
        cliqueBySqlTypeCbx.setPreferredSize(new Dimension(100, 25));

	cliqueSqlTypeCellRenderer = new MyListCellRenderer();
	cliqueBySqlTypeCbx.setRenderer(cliqueSqlTypeCellRenderer);

        cliqueByUserLbl = new JLabel(UniverLanguage.getString("MainFrame.cliqueByUserLbl"));
        cmdCliquePane.add(cliqueByUserLbl);
        cliqueByUserLbl.setFont(AuditResource.myFont);

                // Each call appends another "ALL" to userList. The combo box gets an array copy,
                // so anything added to userList later does not show up in it.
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

        // Both choosers use this frame as their owner.
        cliqueDateMin = new DateChooser(this);
        cliqueDateMax = new DateChooser(this);
    }
}
