/*
 * Supplies the localized labels, table header rows and default column widths for the audit
 * screens, all computed once when the class is first loaded. Every label is looked up in the
 * glossary taken from the shared system-info instance, so the text follows the language active at
 * load time and does not change afterwards. Configuration tables get short *_CONF_TITLE headers
 * and trail tables get long *_TRAIL_TITLE headers, with TRAIL_TABLE_WIDTH rows sized to match
 * them. The secure and clique views have their own title and width arrays.
 */
package com.fenvevo.audit.gui;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;

import java.awt.Font;

public class AuditResource {
    /**
     * Static fields initialize in the order written, so systemInfo must come before IMG_PATH and
     * glossary, and glossary must come before every label. Otherwise class loading fails with a
     * NullPointerException wrapped in ExceptionInInitializerError.
     */
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    static String IMG_PATH = systemInfo.getImagePath();
    static UniverLanguage glossary = systemInfo.getUL();
    /**
     * Logical font "Dialog", which AWT maps to a platform font, plain style at 12 points; like
     * IMG_PATH and glossary it is package-private, so only classes in this gui package can read
     * it.
     */
    static Font myFont = new Font("Dialog", Font.PLAIN, 12);

    public static final String VERSION = LoginConnection.buildTag();

    public static final String NONE_MODE = "";
    /**
     * Uses the same glossary key as OPT_ALL and the first entry of OPT_RESULT_CHECK, so these
     * three labels are always equal. UserConf.toStringList shows BOTH_MODE, SUCCESS_MODE and
     * FAIL_MODE for modes 0, 1 and 2.
     */
    public static final String BOTH_MODE = glossary.getString("AuditResource.All");
    public static final String SUCCESS_MODE = glossary.getString("AuditResource.SUCCESS_MODE");
    public static final String FAIL_MODE = glossary.getString("AuditResource.FAIL_MODE");

    public static final String OPT_ALL = glossary.getString("AuditResource.All");
    public static final String OPT_SUCCESS = glossary.getString("AuditResource.Successed");
    public static final String OPT_FAIL = glossary.getString("AuditResource.Failed");

    /**
     * Indexes 1 and 2 reuse the SUCCESS_MODE and FAIL_MODE keys, so they equal those labels; index
     * 0 has its own key and can differ from BOTH_MODE.
     */
    public static final String[] OPT_RESULT =
            {glossary.getString("AuditResource.AllOprations"), glossary.getString("AuditResource.SUCCESS_MODE"), glossary.getString("AuditResource.FAIL_MODE")};

    public static final String[] LOG_ACTION = {glossary.getString("AuditResource.LoginLogout"), glossary.getString("AuditResource.Login"), glossary.getString("AuditResource.Logout")};

    /**
     * Built from the same three keys as OPT_ALL, OPT_SUCCESS and OPT_FAIL, in that order.
     */
    public static final String[] OPT_RESULT_CHECK = {glossary.getString("AuditResource.All"), glossary.getString("AuditResource.Successed"), glossary.getString("AuditResource.Failed")};

    /**
     * Every *_CONF_TITLE except LOG_CONF_TITLE has three columns: the audited item, the switch and
     * the result condition. The privilege and MAC tables head the first column with Right, and the
     * others use Statement.
     */
    public static final String[] PRIV_CONF_TITLE = {glossary.getString("AuditResource.Right"), glossary.getString("AuditResource.AuditSwitch"), glossary.getString("AuditResource.AuditCondition")};
    /**
     * Column labels for the privilege trail, 13 columns. Each *_TRAIL_TITLE ends with the same
     * ErrorMessage and five client columns.
     */
    public static final String[] PRIV_TRAIL_TITLE =
            {glossary.getString("AuditResource.SessionID"), glossary.getString("AuditResource.UserID"), glossary.getString("AuditResource.RightType"), glossary.getString("AuditResource.User"), glossary.getString("AuditResource.SQL"), glossary.getString("AuditResource.Result"), glossary.getString("AuditResource.OperationTime"),
                    glossary.getString("AuditResource.ErrorMessage"), glossary.getString("AuditResource.ClientHostName"), glossary.getString("AuditResource.ClientIP"), glossary.getString("AuditResource.ClientMAC"), glossary.getString("AuditResource.ClientPORT"), glossary.getString("AuditResource.ClientAppname")};
    public static final String[] STMT_CONF_TITLE = {glossary.getString("AuditResource.Statement"), glossary.getString("AuditResource.AuditSwitch"), glossary.getString("AuditResource.AuditCondition")};
    /**
     * 16 columns; the only trail that has both User and the Object/Type/Mode columns.
     */
    public static final String[] STMT_TRAIL_TITLE =
            {glossary.getString("AuditResource.SessionID"), glossary.getString("AuditResource.UserID"), glossary.getString("AuditResource.StatementType"), glossary.getString("AuditResource.User"), glossary.getString("AuditResource.Object"), glossary.getString("AuditResource.Type"), glossary.getString("AuditResource.Mode"),
                    glossary.getString("AuditResource.SQL"), glossary.getString("AuditResource.Result"), glossary.getString("AuditResource.OperationTime"), glossary.getString("AuditResource.ErrorMessage"), glossary.getString("AuditResource.ClientHostName"), glossary.getString("AuditResource.ClientIP"), glossary.getString("AuditResource.ClientMAC"), glossary.getString("AuditResource.ClientPORT"), glossary.getString("AuditResource.ClientAppname")};

    /**
     * Matches the first three entries of UserConf.toStringList (statement, switch, mode label);
     * the fourth entry, the user, has no header here.
     */
    public static final String[] USER_CONF_TITLE = {glossary.getString("AuditResource.Statement"), glossary.getString("AuditResource.AuditSwitch"), glossary.getString("AuditResource.AuditCondition")};
    /**
     * 15 columns; unlike the statement trail, it has no User column.
     */
    public static final String[] USER_TRAIL_TITLE =
            {glossary.getString("AuditResource.SessionID"), glossary.getString("AuditResource.UserID"), glossary.getString("AuditResource.StatementType"), glossary.getString("AuditResource.Object"), glossary.getString("AuditResource.Type"), glossary.getString("AuditResource.Mode"), glossary.getString("AuditResource.SQL"), glossary.getString("AuditResource.Result"),
                    glossary.getString("AuditResource.OperationTime"), glossary.getString("AuditResource.ErrorMessage"), glossary.getString("AuditResource.ClientHostName"), glossary.getString("AuditResource.ClientIP"), glossary.getString("AuditResource.ClientMAC"), glossary.getString("AuditResource.ClientPORT"), glossary.getString("AuditResource.ClientAppname")};

    public static final String[] OBJECT_CONF_TITLE = {glossary.getString("AuditResource.Statement"), glossary.getString("AuditResource.AuditSwitch"), glossary.getString("AuditResource.AuditCondition")};
    /**
     * 13 columns.
     */
    public static final String[] OBJECT_TRAIL_TITLE =
            {glossary.getString("AuditResource.SessionID"), glossary.getString("AuditResource.UserID"), glossary.getString("AuditResource.StatementType"), glossary.getString("AuditResource.User"), glossary.getString("AuditResource.SQL"), glossary.getString("AuditResource.Result"),
                    glossary.getString("AuditResource.OperationTime"), glossary.getString("AuditResource.ErrorMessage"), glossary.getString("AuditResource.ClientHostName"), glossary.getString("AuditResource.ClientIP"), glossary.getString("AuditResource.ClientMAC"), glossary.getString("AuditResource.ClientPORT"), glossary.getString("AuditResource.ClientAppname")};
    /**
     * The array order fixes each type's index: 0 table, 1 view, 2 sequence, 3 procedure, 4 others.
     */
    public static final String[] OBJ_TYPE = {glossary.getString("AuditResource.Table"), glossary.getString("AuditResource.View"), glossary.getString("AuditResource.Sequence"), glossary.getString("AuditResource.procedure"), glossary.getString("AuditResource.Others")};

    public static final String[] DEFAULT_CONF_TITLE = {glossary.getString("AuditResource.Statement"), glossary.getString("AuditResource.AuditSwitch"), glossary.getString("AuditResource.AuditCondition")};

    public static final String[] MAC_CONF_TITLE = {glossary.getString("AuditResource.Right"), glossary.getString("AuditResource.AuditSwitch"), glossary.getString("AuditResource.AuditCondition")};
    /**
     * 13 columns.
     */
    public static final String[] MAC_TRAIL_TITLE =
            {glossary.getString("AuditResource.SessionID"), glossary.getString("AuditResource.UserID"), glossary.getString("AuditResource.User"), glossary.getString("AuditResource.MacAction"), glossary.getString("AuditResource.SQL"), glossary.getString("AuditResource.Result"),
                    glossary.getString("AuditResource.OperationTime"), glossary.getString("AuditResource.ErrorMessage"), glossary.getString("AuditResource.ClientHostName"), glossary.getString("AuditResource.ClientIP"), glossary.getString("AuditResource.ClientMAC"), glossary.getString("AuditResource.ClientPORT"), glossary.getString("AuditResource.ClientAppname")};

    /**
     * Four columns, because the login table adds an operation-type column between the switch and
     * the condition.
     */
    public static final String[] LOG_CONF_TITLE = {glossary.getString("AuditResource.LoginType"), glossary.getString("AuditResource.AuditSwitch"), glossary.getString("AuditResource.OperationType"), glossary.getString("AuditResource.AuditCondition")};
    /**
     * 13 columns with no SQL column; LoginType sits at index 4, where the privilege, object and
     * MAC trails place SQL.
     */
    public static final String[] LOG_TRAIL_TITLE =
            {glossary.getString("AuditResource.SessionID"), glossary.getString("AuditResource.UserID"), glossary.getString("AuditResource.User"), glossary.getString("AuditResource.OperationType"), glossary.getString("AuditResource.LoginType"), glossary.getString("AuditResource.Result"), glossary.getString("AuditResource.OperationTime"),
                    glossary.getString("AuditResource.ErrorMessage"), glossary.getString("AuditResource.ClientHostName"), glossary.getString("AuditResource.ClientIP"), glossary.getString("AuditResource.ClientMAC"), glossary.getString("AuditResource.ClientPORT"), glossary.getString("AuditResource.ClientAppname")};

    /**
     * The first header is the literal "ID" and is not looked up, so it reads the same in every
     * language; CLIQUE_TITLE and SEQCLIQUE_TITLE do the same.
     */
    public static final String[] SECURE_TITLE = {"ID", glossary.getString("AuditResource.StatementType"), glossary.getString("AuditResource.User"), glossary.getString("AuditResource.Object"), glossary.getString("AuditResource.Result"), glossary.getString("AuditResource.OperationTime")
            , glossary.getString("AuditResource.ErrorMessage")};

    public static final String[] CLIQUE_TITLE =
            {"ID", glossary.getString("AuditResource.ThresholdName"), glossary.getString("AuditResource.StatementType"), glossary.getString("AuditResource.User"), glossary.getString("AuditResource.Object"), glossary.getString("AuditResource.Result"), glossary.getString("AuditResource.BeginTime"),
                    glossary.getString("AuditResource.OccurTime"), glossary.getString("AuditResource.ErrorMessage")};
    public static final String[] SEQCLIQUE_TITLE = {"ID", glossary.getString("AuditResource.ThresholdName"), glossary.getString("AuditResource.BeginTime"), glossary.getString("AuditResource.OccurTime")};

    /**
     * Starting widths, one row per trail table; each row repeats a single value, 80, or 90 in the
     * third row.
     */
    public static final int[][] TRAIL_TABLE_INIT_WIDTH = {
            {80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80},
            {80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80},
            {90, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90},
            {80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80},
            {80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80},
            {80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80}
    };

    /**
     * Preferred widths in the same row order, and each row's length must equal the column count of
     * the header it is applied to. The row lengths are 13, 16, 15, 13, 13 and 13. The 400-wide
     * column falls on SQL: index 4 in row 0 as in PRIV_TRAIL_TITLE, index 7 in row 1 as in
     * STMT_TRAIL_TITLE, and index 6 in row 2 as in USER_TRAIL_TITLE.
     */
    public static final int[][] TRAIL_TABLE_WIDTH = {
            {100, 100, 150, 100, 400, 30, 120, 200, 120, 150, 200, 100, 200},
            {100, 100, 120, 100, 100, 70, 100, 400, 30, 120, 200, 120, 150, 200, 100, 200},
            {100, 100, 120, 100, 70, 100, 400, 30, 120, 200, 120, 150, 200, 100, 200},
            {100, 100, 120, 100, 400, 30, 120, 200, 120, 150, 200, 100, 200},
            {100, 100, 150, 100, 100, 30, 120, 200, 120, 150, 200, 100, 200},
            {100, 100, 150, 100, 100, 30, 120, 200, 120, 150, 200, 100, 200}
    };

    public static final int[] SECURE_TABLE_WIDTH = new int[]{120, 100, 70, 100, 400, 30, 120, 200};
    public static final int[] CLIQUE_TABLE_WIDTH = new int[]{120, 100, 100, 70, 100, 400, 30, 120, 120, 200};
    /**
     * Four widths, one for each SEQCLIQUE_TITLE header: ID, threshold name, begin time, occur
     * time.
     */
    public static final int[] SEQCLIQUE_TABLE_WIDTH = new int[]{120, 120, 200, 200};


}
