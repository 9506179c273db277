package britelin.historyimporttool.dbaccess;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import britelin.historyimporttool.dbaccess.dao.THistory;
import britelin.historyimporttool.dbaccess.dao.THistoryDetail;
import britelin.historyimporttool.dbaccess.dao.THistoryDetailPK;

/**
 * 履歴バックアップDBへのアクセス機能を提供するクラスです
 *
 */
public class BackupHistoryDBAccess {

    /**
     * JDBC parameter indexes start at 1 and follow the order of the ? placeholders in the SQL text
     * from SQLDefine. Each constant must match the position of its column's placeholder there.
     */
    private final int PARAMETER_INDEX_T_HISTORY_HISTORY_DATA        = 1;    // The index of a BLOB value that corresponds to historyData of T_HISTORY
    private final int PARAMETER_INDEX_T_HISTORY_DETAIL_HISTORY_DATA = 1;    // The index of a BLOB value that corresponds to detailData of T_HISTORY_DETAIL
    /**
     * Detail data goes to the first placeholder and the sensor log to the second, so swapping
     * these constants writes each BLOB into the other column.
     */
    private final int PARAMETER_INDEX_T_HISTORY_DETAIL_SENSOR_DATA  = 2;    // The index of a BLOB value that corresponds to sensorLog of T_HISTORY_DETAIL

    private final File filePath;    // The File object of the backup database


    /**
     * コンストラクタ
     *
     * @param path バックアップDBのFile object.
     */
    public BackupHistoryDBAccess(File path) {
        this.filePath = path;
    }


    /**
     * Saves history data including its detail data to the backup database.
     *
     * @param connection A Connection object used to connect to a database
     * @param sql A Statement object used to execute a SQL statement and returns the results
     * @param targetHistoryData A THistory object to be saved
     * @param targetHistoryDetailDataList A list of THistoryDetail object to be saved
     * @throws SQLException Indicates a database access error
     * @throws ClassNotFoundException Failed to search the connection information of a database
     */
    public void backupHistoryData(Connection connection, Statement sql, THistory targetHistoryData, List<THistoryDetail> targetHistoryDetailDataList) throws SQLException, ClassNotFoundException {

        // The history row is inserted before any detail row. Nothing is committed here, so when
        // the inserts take effect depends on the caller's connection.
        insertHistory(connection, SQLDefine.createSQLInsertHistory(targetHistoryData), targetHistoryData.getCommonDetailData());

        // An empty list inserts only the history row.
        for (THistoryDetail tHistoryDetail : targetHistoryDetailDataList) {
            // Only the detail type is taken from the list element. The full row, including its
            // BLOBs, is read again from the system database under the id of targetHistoryData.
            THistoryDetail targetHistoryDetailData = (THistoryDetail) DbAccess.getInstance().selectByPrimaryKey(new THistoryDetail(), new THistoryDetailPK(tHistoryDetail.getId()
                    .getDetailType(), targetHistoryData.getId()));

            // Insert THistoryDetail to the backup database
            insertHistoryDetail(connection, SQLDefine.createSQLInsertHistoryDetail(targetHistoryDetailData), targetHistoryDetailData.getDetailData(), targetHistoryDetailData.getSensorLog());
        }
    }

    /**
     * 世代データをバックアップDBに登録する
     *
     * @param connection コネクション
     * @param sql 世代データ登録用sql文
     * @param historyBlobData 世代のBlobデータ
     * @throws SQLException Indicates a database access error
     */
    private void insertHistory(Connection connection, String sql, byte[] historyBlobData) throws SQLException {

        // The BLOB is bound as a parameter rather than written into the SQL text.
        PreparedStatement sqlForInsert = connection.prepareStatement(sql);
        try {
            sqlForInsert.setBytes(PARAMETER_INDEX_T_HISTORY_HISTORY_DATA, historyBlobData);
            sqlForInsert.executeUpdate();
        } finally {
            sqlForInsert.close();
        }
    }

    /**
     * 世代詳細データをバックアップDBに登録する
     *
     * @param connection コネクション
     * @param sql 世代詳細データ登録用sql文
     * @param historyBlobDetailData 世代詳細データのBlobデータ
     * @param sensorBlobData 世代詳細データのセンサデータ
     * @throws SQLException Indicates a database access error
     */
    private void insertHistoryDetail(Connection connection, String sql, byte[] historyBlobDetailData, byte[] sensorBlobData) throws SQLException {

        PreparedStatement sqlForInsert = connection.prepareStatement(sql);
        try {
            sqlForInsert.setBytes(PARAMETER_INDEX_T_HISTORY_DETAIL_HISTORY_DATA, historyBlobDetailData);
            sqlForInsert.setBytes(PARAMETER_INDEX_T_HISTORY_DETAIL_SENSOR_DATA, sensorBlobData);
            sqlForInsert.executeUpdate();
        } finally {
            sqlForInsert.close();
        }
    }
}
