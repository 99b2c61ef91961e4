/*
 * Renders table cells like the default renderer but removes the label's border, so a focused cell
 * draws no focus outline.
 */
package com.fenvevo.policy;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class LabelCellRenderer extends DefaultTableCellRenderer {
	
	public  Component getTableCellRendererComponent( JTable table,
							   Object value,
							   boolean isSelected,
							   boolean isFocus,
							   int row, int column){
		// The default renderer is itself a JLabel, so the cast below holds.
		Component rc = super.getTableCellRendererComponent(table,value,
						   isSelected,isFocus,row,column);
		((JLabel)rc).setBorder( null );
		return rc;
	}
	
}
