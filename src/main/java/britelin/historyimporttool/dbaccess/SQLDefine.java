/*
 * Builds the SQL text that creates and fills the t_history and t_history_detail tables. The two
 * create methods return fixed DDL. The two insert methods read a THistory or THistoryDetail and
 * write each scalar value straight into the statement through SQLUtil.getSQLValueString. Every
 * byte-array column is left as a ? placeholder, so the caller must prepare each insert string and
 * bind the byte arrays in placeholder order before running it.
 */
package britelin.historyimporttool.dbaccess;

import britelin.historyimporttool.dbaccess.dao.THistory;
import britelin.historyimporttool.dbaccess.dao.THistoryDetail;

public class SQLDefine {

    /**
     * Returns DDL for t_history, where history_seq is the only key, so there is one row per
     * THistory id. The column set and order match what createSQLInsertHistory writes.
     */
    public static String createHistory() {
        return "CREATE TABLE t_history(" +
        "history_seq int PRIMARY KEY, " +
        "execute_date timestamp, " +
        "task_type smallint, " +
        "task_seq int, " +
        "test_name varchar(60), " +
        "judgment smallint, " +
        "qc_guideline_id int, " +
        "tester varchar(31), " +
        "monitor_maker varchar(16), " +
        "monitor_model varchar(16), " +
        "monitor_serial_no varchar(16), " +
        "cal_no int, " +
        "cal_name varchar(10), " +
        "delete_flg char(1), " +
        "judgment_exception_flg char(1)," +
        "common_detail_data blob(0), " +
        "error_code varchar(50), " +
        "error_info varchar(50), " +
        "qc_guideline_short_name varchar(256))";
    }

    /**
     * Returns DDL for t_history_detail, whose composite key (history_seq, detail_type) allows
     * several detail rows per history row, one for each detail type.
     */
    public static String createHistoryDetail() {
        return "CREATE TABLE t_history_detail(" +
        "history_seq int, " +
        "detail_type smallint, " +
        "detail_data blob(0), " +
        "sensor_log blob(0), " +
        "primary key(history_seq, detail_type))";
    }

    /**
     * Builds an INSERT for one t_history row. Column names and values are appended in matching
     * order, so adding or moving a column means editing both lists at the same position.
     */
    public static String createSQLInsertHistory(THistory targetHistoryData) {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("INSERT into t_history (");
        sqlBuilder.append("history_seq, ");
        sqlBuilder.append("execute_date, ");
        sqlBuilder.append("task_type, ");
        sqlBuilder.append("task_seq, ");
        sqlBuilder.append("test_name, ");
        sqlBuilder.append("judgment, ");
        sqlBuilder.append("qc_guideline_id, ");
        sqlBuilder.append("tester, ");
        sqlBuilder.append("monitor_maker, ");
        sqlBuilder.append("monitor_model, ");
        sqlBuilder.append("monitor_serial_no, ");
        sqlBuilder.append("cal_no, ");
        sqlBuilder.append("cal_name, ");
        sqlBuilder.append("delete_flg, ");
        sqlBuilder.append("judgment_exception_flg, ");
        sqlBuilder.append("common_detail_data, ");
        sqlBuilder.append("error_code, ");
        sqlBuilder.append("error_info, ");
        sqlBuilder.append("qc_guideline_short_name ) ");
        sqlBuilder.append("VALUES (");
        // Each value goes through getSQLValueString: a null getter gives NULL, a String or Date is
        // wrapped in single quotes, and numbers are written bare. For example, an id of 7 and a
        // test name of O'Neil become 7 and 'O''Neil'.
        sqlBuilder.append(SQLUtil.getSQLValueString(targetHistoryData.getId()) + ", ");
        sqlBuilder.append(SQLUtil.getSQLValueString(targetHistoryData.getExecuteDate()) + ", ");
        sqlBuilder.append(SQLUtil.getSQLValueString(targetHistoryData.getTaskType()) + ", ");
        sqlBuilder.append(SQLUtil.getSQLValueString(targetHistoryData.getTaskSeq()) + ", ");
        sqlBuilder.append(SQLUtil.getSQLValueString(targetHistoryData.getTestName()) + ", ");
        sqlBuilder.append(SQLUtil.getSQLValueString(targetHistoryData.getJudgment()) + ", ");
        sqlBuilder.append(SQLUtil.getSQLValueString(targetHistoryData.getQcGuidelineId()) + ", ");
        sqlBuilder.append(SQLUtil.getSQLValueString(targetHistoryData.getTester()) + ", ");
        sqlBuilder.append(SQLUtil.getSQLValueString(targetHistoryData.getMonitorMaker()) + ", ");
        sqlBuilder.append(SQLUtil.getSQLValueString(targetHistoryData.getMonitorModel()) + ", ");
        sqlBuilder.append(SQLUtil.getSQLValueString(targetHistoryData.getMonitorSerialNo()) + ", ");
        sqlBuilder.append(SQLUtil.getSQLValueString(targetHistoryData.getCalNo()) + ", ");
        sqlBuilder.append(SQLUtil.getSQLValueString(targetHistoryData.getCalName()) + ", ");
        sqlBuilder.append(SQLUtil.getSQLValueString(targetHistoryData.getDeleteFlg()) + ", ");
        sqlBuilder.append(SQLUtil.getSQLValueString(targetHistoryData.getJudgmentExceptionFlg()) + ", ");
        // commonDetailData is a byte array, which getSQLValueString would render as the array's
        // toString text rather than its bytes. It is therefore left as the statement's only
        // parameter, index 1, for the caller to bind.
        sqlBuilder.append("?, ");
        sqlBuilder.append(SQLUtil.getSQLValueString(targetHistoryData.getErrorCode()) + ", ");
        sqlBuilder.append(SQLUtil.getSQLValueString(targetHistoryData.getErrorInfo()) + ", ");
        sqlBuilder.append(SQLUtil.getSQLValueString(targetHistoryData.getQcGuidelineShortName()) + ")");

        return sqlBuilder.toString();
    }

    /**
     * Builds an INSERT for one t_history_detail row. getId() must be non-null, since both key
     * parts are read from it.
     */
    public static String createSQLInsertHistoryDetail(THistoryDetail targetHistoryDetailData) {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("INSERT into t_history_detail (");
        sqlBuilder.append("history_seq, ");
        sqlBuilder.append("detail_type, ");
        sqlBuilder.append("detail_data, ");
        sqlBuilder.append("sensor_log ) ");
        sqlBuilder.append("VALUES (");
        sqlBuilder.append(SQLUtil.getSQLValueString(targetHistoryDetailData.getId().getHistorySeq()) + ", ");
        sqlBuilder.append(SQLUtil.getSQLValueString(targetHistoryDetailData.getId().getDetailType()) + ", ");
        // detail_data is parameter 1 and sensor_log is parameter 2, so the caller binds the two
        // byte arrays in that order.
        sqlBuilder.append("?, ");
        sqlBuilder.append("?) ");

        return sqlBuilder.toString();
    }

}
