/*
 * Declares a class with no fields, methods or behaviour of its own.
 */
package com.fenvevo.audit.gui.timing.scheduler;

public class CleanJob {


}
