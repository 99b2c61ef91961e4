package com.fenvevo.audit.gui;

/**
 * The login type column of a login audit configuration table.
 */
public class LogConfTipTableCellRenderer extends ConfTipTableCellRenderer {
}
