/*
 * Edits a four-row levels table with a combobox whose items depend on the row: the max, min,
 * default and row default levels each come from the model's matching show*CanSelected list.
 * Picking an item writes it straight into column 1 of the model through the item listener.
 * getCellEditorValue passes the chosen level's index to the model's setCurrentRowIndex.
 */
package com.fenvevo.policy;

import com.fenvevo.policy.tablemodel.PolicyLevelAddCellEditor;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

class PolicyGrantLevelsAddCellEditor
    extends AbstractCellEditor implements TableCellEditor {
  /**
   * Set by getTableCellEditorComponent, which must run before the listener or getCellEditorValue
   * use it.
   */
  JTable table = null;
  private JComboBox jcb = null;
  private final int MAX = 0;
  private final int MIN = 1;
  private final int DEF = 2;
  private final int ROWDEF = 3;
  private int currentRow = -1;
  private boolean filling = false;

  public PolicyGrantLevelsAddCellEditor(Connection con, int policy_id,
                                        JTable table) throws SQLException {
    jcb = new JComboBox();
    jcb.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        // Only selections are acted on; deselection events are ignored.
        if (e.getStateChange() == ItemEvent.SELECTED && !filling) {
          PolicyGrantLevelsAddCellEditor.this.table.getModel().setValueAt(e.getItem(), currentRow, 1);
        }
      }
    });
  }

  public Object getCellEditorValue() {

    Level level = (Level) jcb.getSelectedItem();
    if (level == null)
      return null;
    PolicyGrantLevelsAddTableModel  ae = null;
    // The cast follows the PolicyAgent flags, so the table's model must be of the class they
    // select.
    if (PolicyAgent.hasMACAUTHDEFLABLE)
      ae = (PolicyGrantLevelsAddTableModelDefLable) table.getModel();
    else if(PolicyAgent.isOLDPOLICY)
      ae = (PolicyGrantLevelsAddTableModelOldPolicy) table.getModel();
    else
      ae = (PolicyGrantLevelsAddTableModel) table.getModel();

    //current row
    ae.setCurrentRowIndex(currentRow, level.getIndex());

    return level;
  }

  public Component getTableCellEditorComponent(JTable table, Object value,
                                               boolean isSelected, int row,
                                               int column) {

    this.table = table;
    Vector canselect = null;
    // Items from the previous edit are dropped before the new list is filled.
    jcb.removeAllItems();
    PolicyGrantLevelsAddTableModel ae = null;
    if(PolicyAgent.hasMACAUTHDEFLABLE)
      ae = (PolicyGrantLevelsAddTableModelDefLable)table.getModel();
    else if(PolicyAgent.isOLDPOLICY)
      ae = (PolicyGrantLevelsAddTableModelOldPolicy)table.getModel();
    else
      ae = (PolicyGrantLevelsAddTableModel)table.getModel();

    // The row alone picks the list; currentRow is kept for the listener and getCellEditorValue.
    if (row == MAX) {
      currentRow = MAX;
      canselect = ae.showMaxCanSelected();
    }
    else if (row == MIN) {
      currentRow = MIN;
      canselect = ae.showMinCanSelected();
    }
    else if (row == DEF) {
      currentRow = DEF;
      canselect = ae.showDefCanSelected();
    }
    else if (row == ROWDEF) {
      currentRow = ROWDEF;
      canselect = ae.showRowDefCanSelected();
    }

    // Only rows 0 to 3 get a list. Items are added with the listener held off, because adding
    // the first item selects it and would otherwise write it into that row.
    filling = true;
    try {
      for (int i = 0; i < canselect.size(); i++) {
        jcb.addItem(canselect.elementAt(i));
      }
      // The box starts on the row's own level, so that picking any other one writes it.
      PolicyLevelAddCellEditor.selectValue(jcb, value);
    } finally {
      filling = false;
    }
    return jcb;
  }

}
