/*
 * Copies every history row and its detail rows, read through DbAccess, into a series of SQLite
 * files in the backup folder under the Ver5 data-import path. The constructor first clears that
 * folder. executeAllHistoryBackupOperation then reads the highest history id and, unless it is 0,
 * executeBackup loops. Each pass numbers a new file, creates it via createHistoryBackupFile and
 * fills it through writeBackup with up to 100 histories in one transaction. The fields hold the
 * current file's name, path and access objects, so createHistoryBackupFile must run before each
 * writeBackup.
 */
package britelin.historyimporttool.business;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import britelin.historyimporttool.commonlogger.CommonLogger;
import britelin.historyimporttool.dbaccess.BackupHistoryDBAccess;
import britelin.historyimporttool.dbaccess.ConnectionManager;
import britelin.historyimporttool.dbaccess.DBManager;
import britelin.historyimporttool.dbaccess.DbAccess;
import britelin.historyimporttool.dbaccess.dao.THistory;
import britelin.historyimporttool.dbaccess.dao.THistoryDetail;
import britelin.historyimporttool.define.GeneralDefine;

/**
 * 旧RadiCS4が持つ履歴(THistory,THistoryDetail)を、旧RadiCS5のDB(backup_*.sqlite)にバックアップするクラス
 *
 */
public class BackupHistory {

    /**
     * Both are replaced by createHistoryBackupFile for every new file, so they always refer to the
     * most recently created backup file.
     */
    private BackupHistoryDBAccess backupHistoryDBAccess = null;
    private DBManager dbManager = null;
    private String historyBackupFileName;    // 履歴バックアップするファイル名

    /**
     * Number used in the current file name; executeBackup increments it before creating each file,
     * so the first file is backup_1.sqlite.
     */
    private int backupFileIncrement = 0;
    private File historyBackupFilePath;

    /**
     * 履歴バックアップのコンストラクタ
     */
    public BackupHistory() {
        // Leftover files from an earlier run are removed before numbering restarts at 1.
        deleteBackupDir();
    }

    /**
     * 履歴バックアップ
     *
     * @throws BackupException
     */
    public void executeAllHistoryBackupOperation() throws BackupException {
        try {
            // 処理件数を取得する
            int britelinMaxHisId = getMaxHistorySeq();
            CommonLogger.getInstance().writeInfoLog("History max id: " + britelinMaxHisId);

            // 旧RadiCS5のDBにバックアップするデータがない場合はバックアップ処理を実施しない。
            if (!needBackup(britelinMaxHisId)) {
                return;
            }

            // データのバックアップ
            executeBackup(britelinMaxHisId);

        } catch (SQLException e) {
            throw new BackupException("Failed to execute backup history.", e);
        } catch (ClassNotFoundException e) {
            throw new BackupException("Failed to load library of JDBC driver.", e);
        } catch (BackupException e) {
            // Rethrown as is so the message set deeper down is not replaced by the generic one
            // below; this catch must stay before catch (Exception).
            throw e;
        } catch (Exception e) {
            throw new BackupException("An unexpected error.", e);
        }
    }

    /**
     * 履歴バックアップファイル(backup_*.sqilte)を作成
     *
     * @throws BackupException
     */
    private void createHistoryBackupFile() throws BackupException {
        try {
            // 履歴バックアップファイル名称取得
            historyBackupFileName = "backup_" + backupFileIncrement + ".sqlite";

            // 履歴バックアップファイルのファイルパスを取得
            historyBackupFilePath = makeHistoryBackupFilePath();

            this.backupHistoryDBAccess = new BackupHistoryDBAccess(historyBackupFilePath);
            this.dbManager = new DBManager(historyBackupFilePath);

            // バックアップ用のログを出力
            CommonLogger.getInstance().writeDebugLog("Suceed to prepare backup.");

            // 履歴バックアップファイルのフォルダが存在しない場合は作成
            makeBackupDir(historyBackupFilePath);

            // 履歴バックアップファイル(backup_*.sqlite)を作成する
            dbManager.createDatabase();
            CommonLogger.getInstance().writeInfoLog("Prepared backup database as " + historyBackupFileName);

        } catch (SQLException e) {
            throw new BackupException("Failed to prepareHistoryBackup", e);
        } catch (ClassNotFoundException e) {
            throw new BackupException("Failed to prepareHistoryBackup", e);
        } catch (Exception e) {
            throw new BackupException("An unexpected error.", e);
        }
    }

    /**
     * パスを作成
     *
     * @return パス
     */
    private File makeHistoryBackupFilePath() {
        // Example: with backupFileIncrement 2 this gives <data-import
        // path>/backup/backup_2.sqlite, inside the folder that deleteBackupDir clears.
        String path = GeneralDefine.getFilePathBritelin5DataImport() + "/backup/" + historyBackupFileName;
        return new File(path);
    }

    /**
     * バックアップディレクトリ生成とアクセス可能チェック
     *
     * @param backupFilePath
     * @throws BackupException
     */
    private void makeBackupDir(File backupFilePath) throws BackupException {
        File dirBackupFilePath = backupFilePath.getParentFile();
        if (!dirBackupFilePath.exists()) {
            // A failed mkdirs stops the whole backup, since no file could be written into the
            // folder.
            if (!dirBackupFilePath.mkdirs()) {
                throw new BackupException("Failed to connect access to backup folder.");
            } else {
                // バックアップファイル作成フォルダ作成時に出力
                CommonLogger.getInstance().writeDebugLog("Create backup folder.");
            }
        }
    }

    /**
     * バックアップファイル・フォルダを削除
     * 指定のパスを削除する
     */
    private void deleteBackupDir() {
        String path = GeneralDefine.getFilePathBritelin5DataImport() + "/backup";
        File file = new File(path);
        if (file.exists()) {
            // Only direct children are deleted, then the folder itself; nothing happens when the
            // folder is absent.
            for (File child : file.listFiles()) {
                child.delete();
            }
            file.delete();
        }
    }

    /**
     * 履歴バックアップファイルを作成するか判定
     *
     * @param britelinMaxHisId
     * @return true:バックアップ対象あり false:バックアップ対象なし
     * @throws SQLException
     * @throws ClassNotFoundException
     */
    private boolean needBackup(int britelinMaxHisId) throws SQLException, ClassNotFoundException {
        // 履歴バックアップ対象データが存在しない場合処理を終了
        if (britelinMaxHisId == 0) {
            CommonLogger.getInstance().writeDebugLog("There is no target history. Backup process is finished.");
            return false;
        }

        return true;
    }

    /**
     * 履歴中の最大Seq取得 取得出来ない場合0を返す。
     *
     * @return 履歴中の最大Seq
     */
    private int getMaxHistorySeq() {

        // Stays 0 when the query returns no row, which needBackup treats as nothing to back up;
        // otherwise the id of the first returned row is taken as the maximum.
        int maxId = 0;
        List<?> resultList = DbAccess.getInstance()
                .selectByQueryName("THistory.getMaxSequenceHistory");

        if (resultList.size() > 0) {
            THistory result = (THistory) resultList.get(0);
            maxId = result.getId();
        }
        return maxId;
    }

    /**
     * バックアップ処理を実行
     *
     * @param britelinMaxHisId 履歴中の最大Seq
     * @throws Exception
     */
    private void executeBackup(int britelinMaxHisId) throws SQLException, ClassNotFoundException, Exception {

        CommonLogger.getInstance().writeDebugLog("Start history backup.");

        // Each file holds at most this many histories. For example, ids 1 to 250 give backup_1
        // with 1-100, backup_2 with 101-200 and backup_3 with 201-250.
        final int MAX_COUNT = 100;                // sqliteファイル分割時のDB書き込み件数
        // Holds the last seq handled; writeBackup returns the next starting point. The loop ends
        // once that reaches or passes the max; in the example above, the third call returns 251.
        int sqliteHisSeq = 0;                    // 旧RadiCS5のDBに書き込み対象のHistorySeq

        // 旧RadiCS5のDBに書き込み対象のHistorySeqが最大値(旧RadiCS4内に存在する最大Seq)になるまで、処理を実行
        while (sqliteHisSeq < britelinMaxHisId) {

            // 履歴バックアップファイルのインクリメント
            this.backupFileIncrement++;

            // 履歴バックアップファイル(backup_n.sqlite)作成
            createHistoryBackupFile();

            // 履歴バックアップファイルへの書き込み
            sqliteHisSeq = writeBackup(britelinMaxHisId,
                    sqliteHisSeq,
                    MAX_COUNT);
        }
    }

    /**
     * 履歴バックアップ
     *
     * @param britelinMaxHisId
     * @param sqliteHisSeq
     * @param maxCount
     * @return 最後に処理したHistorySeq
     * @throws ClassNotFoundException
     * @throws SQLException
     */
    private int writeBackup(int britelinMaxHisId, int sqliteHisSeq, int maxCount)
            throws ClassNotFoundException, SQLException {

        // コネクションの作成
        Connection connection = ConnectionManager
                .getConnection(historyBackupFilePath);
        Statement sql = connection.createStatement();
        // With autocommit off, everything written to this file forms one transaction, committed
        // after the loop or rolled back on any exception.
        connection.setAutoCommit(false);

        // このファイルに書き込んだ履歴件数
        int sqliteHisCount = 0;

        try {
            //ファイル分割対象のカウントまでループ
            while (sqliteHisCount < maxCount) {
                //履歴中の最大Seqに達していたら終了。
                if (britelinMaxHisId < ++sqliteHisSeq) {
                    // The pre-increment advances the seq even on this final check, so a call that
                    // stops here returns max + 1. Starting from 200 with max 250, the 51st check
                    // sees 251 and ends.
                    break;
                }

                //SQLiteHistorySeqから履歴情報取得
                Map<String, Object> hisParamList = new HashMap<String, Object>();
                // The lookup key is the seq after the last id written, not necessarily an existing
                // id; the id of the returned row is what gets written and recorded.
                hisParamList.put("hisId", sqliteHisSeq);
                List<?> resultTargetHistory = DbAccess.getInstance()
                        .selectByQueryName("THistory.getHistoryByMinHisSeq", hisParamList);

                // An empty result writes nothing and does not count toward maxCount. The loop
                // just tries the next seq.
                if (resultTargetHistory.size() > 0) {

                    THistory targetHistoryData = (THistory) resultTargetHistory.get(0);
                    int targetHistorySeq = targetHistoryData.getId();

                    // 履歴に紐づく履歴詳細をすべて取得
                    Map<String, Object> hisDetailParamList = new HashMap<String, Object>();
                    hisDetailParamList.put("historySeq", targetHistorySeq);
                    List<?> resultTargetHistoryDetail = DbAccess.getInstance()
                            .selectByQueryName("THistoryDetail.getDetailData", hisDetailParamList);

                    // All detail rows of the history are cast into a typed list and written with
                    // their history row in the same transaction.
                    List<THistoryDetail> targetHistoryDetailList = new ArrayList<THistoryDetail>();
                    for (Object historyDetail : resultTargetHistoryDetail) {
                        targetHistoryDetailList.add((THistoryDetail) historyDetail);
                    }

                    backupHistoryDBAccess.backupHistoryData(connection,
                            sql,
                            targetHistoryData,
                            targetHistoryDetailList
                            );

                    // Moving the seq to the id actually returned makes the next lookup start at
                    // that id plus one.
                    sqliteHisSeq = targetHistorySeq;
                    ++sqliteHisCount;
                }
            }

            // There is one commit per file, so the message below is logged once for each backup
            // file.
            connection.commit();
            CommonLogger.getInstance().writeInfoLog("Finished history backup.");
        } catch (SQLException e) {
            // Rolling back before rethrowing leaves nothing half-written in this file; the caller
            // then wraps the error in a BackupException and no further files are made.
            connection.rollback();
            throw e;
        } catch (ClassNotFoundException e) {
            connection.rollback();
            throw e;
        } catch (Exception e) {
            connection.rollback();
            throw e;
        } finally {
            // Closed on every path, after the commit or rollback above.
            connection.close();
        }

        // If exactly maxCount histories end at the max, the returned seq equals the max, so no
        // empty extra file is created.
        return sqliteHisSeq;
    }

}
