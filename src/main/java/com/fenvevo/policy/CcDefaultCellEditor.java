/*
 * Checkbox cell editor that blocks editing in rows whose first column is empty and centres the
 * checkbox in all other rows.
 */
package com.fenvevo.policy;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class CcDefaultCellEditor extends DefaultCellEditor {
	
	public CcDefaultCellEditor(JCheckBox checkBox){		
		super(checkBox);

	}	
	
	/**
	 * A null return makes JTable drop the edit; the cast holds because the superclass returns the
	 * checkbox given to the constructor.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value,boolean isSelected, int row, int column) {
		Component c = super.getTableCellEditorComponent(table, value,isSelected, row, column);
		//第一列为空的行不可编辑
		if(table.getValueAt(row,0)==null || table.getValueAt(row,0).toString().length()==0)
			c = null;		
		else {
			((JCheckBox)c).setHorizontalAlignment(SwingConstants.CENTER);
		}		
		return c;
	}

}
