/*
 * Check-box cell editor for the grant labels table that keeps column 4 tied to columns 2 and 3.
 * When editing starts, getTableCellEditorComponent records the table, row and column, and the
 * check box's action listener uses them. Checking column 4 checks columns 2 and 3, and unchecking
 * any other column clears column 4. Rows with an empty first column get no editor, and leaving the
 * box with the mouse commits the edit.
 */
package com.fenvevo.policy;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

class PolicyGrantLabelsCheckBoxCellEditor extends DefaultCellEditor
    implements TableCellEditor
   {
      private JCheckBox jcb ;
      private JTable table = null;
      /**
       * Set each time editing starts and read by the action listener, so they always name the cell
       * last opened for editing.
       */
      private int row, col;
      
      public PolicyGrantLabelsCheckBoxCellEditor(JCheckBox c, int i){
          super(c);
          jcb = c;
          jcb.setHorizontalAlignment(JCheckBox.CENTER);
          
          jcb.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {
              boolean isChecked = ((JCheckBox)e.getSource()).isSelected();
              // E.g. checking column 4 in row 1 sets (1,2) and (1,3) TRUE; unchecking column 2 in
              // row 1 sets (1,4) FALSE. Checking column 2 or 3 and unchecking column 4 change
              // nothing else.
              if (isChecked)
              {
              	if(col==4)
              	{
              		table.setValueAt(Boolean.TRUE,row,2);
              		table.setValueAt(Boolean.TRUE,row,3);
              	}
              }
              else
              {
                if(col!=4)
                  table.setValueAt(Boolean.FALSE,row,4);
              }
            }
          });
          
          jcb.addMouseListener(new MouseAdapter(){
            // Moving the pointer off the box ends the edit, so a click counts without the user
            // leaving the cell another way.
            public void mouseExited(MouseEvent e){
             stopCellEditing();  ////////////将表单值传递回表对象中
            }
          });  
      }
       public Object getCellEditorValue() 
       {
            // Returns the check box state as a Boolean for the table model.
            return (new Boolean(jcb.isSelected()));
       }


       public Component getTableCellEditorComponent(JTable jtable, 
                                                       Object paramObject, 
                                                       boolean paramBoolean, 
                                                       int rows,
                                                       int cols) 
       {
            Component c = super.getTableCellEditorComponent(jtable, paramObject,paramBoolean, 
                                                          rows, cols);
      
           // Editing is offered only when column 0 has a non-empty value; otherwise null is
           // returned and table, row and col keep their earlier values.
           if( jtable.getValueAt(rows,0)!=null&&  jtable.getValueAt(rows,0).toString().length() !=0)
           {
              table = jtable;
              row = rows;
              col = cols;  
              return c;
            }else
            	return null;
       }
  
  }
