/*
 * Runnable that keeps an interval in minutes and a DBAConnection, both set by the constructor; its
 * run method has an empty body, so running it reads neither value.
 */
package com.fenvevo.audit.gui.timing.scheduler;

import com.fenvevo.audit.util.DBAConnection;

public class TaskTrigger implements Runnable{

    /**
     * 时间间隔（分钟）
     */
    private int minute = 1;
    private DBAConnection auditConn;
    public TaskTrigger(DBAConnection dbaconnection, int time){
        this.minute = time;
        this.auditConn = dbaconnection;
    }

    public void run() {
    }
}
