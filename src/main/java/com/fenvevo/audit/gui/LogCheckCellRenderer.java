package com.fenvevo.audit.gui;

/**
 * The switch column of a login audit configuration table.
 */
public class LogCheckCellRenderer extends CheckCellRenderer {
}
