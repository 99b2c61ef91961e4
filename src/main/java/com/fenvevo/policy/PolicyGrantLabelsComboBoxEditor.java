/*
 * Combo-box cell editor for the grant labels table. Each time editing starts, it refills the list
 * with the cell's current value, if not empty, followed by the compartments the model reports as
 * not yet selected. Choosing an item writes it straight into column 0 of the edited row through
 * the table model. The row and table are stored when editing starts so the item listener can reach
 * them.
 */
package com.fenvevo.policy;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

class PolicyGrantLabelsComboBoxEditor extends AbstractCellEditor
   implements TableCellEditor
  {
   JComboBox jcb;
   private JTable table = null;
   /**
    * Set in getTableCellEditorComponent; until the first edit, table is null.
    */
   private int row ; 
   
     public PolicyGrantLabelsComboBoxEditor()
        { 
          
          jcb =new JComboBox();
          
          jcb.addItemListener(new ItemListener()
           {
               public void itemStateChanged(ItemEvent e){
                   
                // Only selections are written; deselect events are ignored. Items added while the
                // list is refilled can select one and reach this listener too.
                if(e.getStateChange() == ItemEvent.SELECTED)
                 {
                
					TableModel model;
					model = table.getModel();
					// The value goes to column 0 whatever column is being edited.
					model.setValueAt(e.getItem(),row,0);
                  }
               }  
           });  
         
        }

      public Object getCellEditorValue()
        {
           
          return jcb.getSelectedItem(); 
          
        }
 
       public Component getTableCellEditorComponent(JTable paramJTable, 
                                                   Object paramObject, boolean paramBoolean, int row, int paramInt2) 
         {
        		  this.row = row;
        		  this.table = paramJTable;
					Vector nosel;
				    TableModel model =paramJTable.getModel(); 
      			    jcb.removeAllItems();
         			// Only the two grant labels model types are supported; any other model fails
         			// the cast on the else branch.
         			if(model instanceof PolicyGrantLabelsTableModelDefLable)
         				nosel=((PolicyGrantLabelsTableModelDefLable)model).getNoSelectedCompartmemt();
         			else
         				 nosel=((PolicyGrantLabelsTableModel)model).getNoSelectedCompartmemt();
         			
         			// The current value is listed first so it stays available next to the
         			// unselected compartments.
         			if(paramObject!=null&&paramObject.toString().length()!=0)
         			  jcb.addItem(paramObject); 
              
                   for(int i =  0;i<nosel.size();i++)
        			 jcb.addItem(nosel.elementAt(i)); 
                   return jcb ;
         }


   }
