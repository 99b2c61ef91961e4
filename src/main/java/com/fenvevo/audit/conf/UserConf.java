/*
 * Holds one per-user statement audit setting (user, statement, on/off switch, result mode) and
 * turns the difference between an old and a new setting into audit or noaudit command strings. A
 * setting is built from a four-column query row or from a user and statement.
 * constructAuditCommand is called on the new setting with the old one as its argument and yields
 * at most two commands to run in index order. toStringList gives the row shown in a table, and its
 * first three entries line up with the headers in AuditResource.USER_CONF_TITLE.
 */
package com.fenvevo.audit.conf;

import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.audit.gui.AuditResource;
import com.fenvevo.audit.util.AuditConstants;

import java.util.ArrayList;

public class UserConf extends AuditConf {

    public static String[] USER_STMT_NAME = {"ALTER SCHEMA", "ALTER TABLE", "ALTER TRIGGER", "ALTER USER", "COMMENT", "CREATE DOMAIN",
            "CREATE INDEX", "CREATE PROCEDURE", "CREATE ROLE", "CREATE SCHEMA", "CREATE SEQUENCE", "CREATE TABLE", "CREATE TABLE AS",
            "CREATE TRIGGER", "CREATE USER", "CREATE VIEW", "DELETE", "DROP DOMAIN", "DROP INDEX", "DROP PROCEDURE", "DROP ROLE", "DROP SCHEMA", "DROP SEQUENCE",
            "DROP TABLE", "DROP TRIGGER", "DROP USER", "DROP VIEW", "GRANT", "GRANT ROLE", "INSERT", "RESET", "REVOKE", "REVOKE ROLE", "SELECT", "SELECT INTO",
            "SET", "TRUNCATE", "UPDATE"};

    public String user;

    public UserConf() {
    }

    public UserConf(String user, String stmt) {
        this.user = user;
        this.stmt = stmt;
    }

    /**
     * Builds an enabled setting from a four-column row: index 0 an Integer ID, 1 the user, 2 the
     * statement, 3 the mode text converted by getIntMode; an element of any other type throws
     * ClassCastException.
     */
    public UserConf(ArrayList arr) {
        audit = true;
        this.ID = (Integer) arr.get(0);
        this.user = (String) arr.get(1);
        this.stmt = (String) arr.get(2);
        this.mode = getIntMode((String) arr.get(3));

    }

    @Override
    public AuditConf copy() {
        // Field-by-field copy, so the copy can be edited while the original keeps the old values
        // that constructAuditCommand needs for comparison.
        UserConf conf = new UserConf();
        conf.ID = this.ID;
        conf.stmt = this.stmt;
        conf.audit = this.audit;
        conf.mode = this.mode;
        conf.user = this.user;
        return conf;
    }

    @Override
    public String[] constructAuditCommand(AuditConf oldConf) {
        // The user clause is taken from the old setting and shared by every command built below;
        // for user u1 it is " by " + toDBString("u1") + " ".
        UserConf old = (UserConf) oldConf;
        String user = " by " + UniverStringUtil.toDBString(old.user) + " ";
        // Two slots because moving between success-only and fail-only needs a noaudit and then an
        // audit. Unused slots stay null, and both stay null when the switch and the mode are
        // unchanged, so callers must skip nulls and run the entries in index order.
        String[] bcList = new String[2];
        String[] auditMode = AuditConstants.AUDIT_MODE;

        if (old.audit != this.audit) {
            if (old.audit) {//关闭审计
                bcList[0] = "noaudit " + old.stmt + user + auditMode[old.mode];
            } else { //开启审计
                bcList[0] = "audit " + this.stmt + user + auditMode[this.mode];
            }
        } else { //开关相同
            // Reached whenever the switch flags match. Mode 0 is both results, 1 is success and 2
            // is fail, as toStringList labels them, and auditMode is indexed by these same
            // numbers.
            if (old.mode != this.mode) {
                if (old.mode == 0) { // both -> single result: noaudit the result no longer wanted
                    if (this.mode == 1) {
                        bcList[0] = "noaudit " + this.stmt + user + auditMode[2];
                    } else {
                        bcList[0] = "noaudit " + this.stmt + user + auditMode[1];
                    }
                } else if (old.mode == 1) { // success->both: audit fail; success->fail: noaudit success, audit fail
                    if (this.mode == 0) {
                        bcList[0] = "audit " + this.stmt + user + auditMode[2];
                    } else {
                        bcList[0] = "noaudit " + old.stmt + user + auditMode[1];
                        bcList[1] = "audit " + this.stmt + user + auditMode[2];
                    }

                } else {
                    // Old mode 2, fail only. Example: old 2 and new 1 give [0] "noaudit <old stmt>
                    // by <user> " + auditMode[2] and [1] "audit <stmt> by <user> " + auditMode[1].
                    if (this.mode == 0) {
                        bcList[0] = "audit " + this.stmt + user + auditMode[1];
                    } else {
                        bcList[0] = "noaudit " + old.stmt + user + auditMode[2];
                        bcList[1] = "audit " + this.stmt + user + auditMode[1];
                    }
                }
            }
        }
        return bcList;
    }

    @Override
    public String[] toStringList() {
        // Entry order is statement, switch as "true" or "false", mode label, user; a mode outside
        // 0..2 leaves entry 2 null.
        String[] list = new String[4];
        list[0] = this.stmt;
        list[1] = String.valueOf(this.audit);
        switch (mode) {
            case 0: {
                list[2] = AuditResource.BOTH_MODE;
                break;
            }
            case 1: {
                list[2] = AuditResource.SUCCESS_MODE;
                break;
            }
            case 2: {
                list[2] = AuditResource.FAIL_MODE;
                break;
            }
        }
        list[3] = this.user;
        return list;
    }
}
