package britelin.historyimporttool.dbaccess;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 履歴バックアップDBの管理機能を提供するクラスです
 *
 */
public class DBManager {

    private final File filePath;    // The File object of the backup database


    /**
     * コンストラクタ
     *
     * @param path バックアップDBのFile object.
     */
    public DBManager(File path) {
        this.filePath = path;
    }


    /**
     * 世代テーブル、世代詳細テーブルを生成する
     * @throws SQLException Indicates a database access error
     * @throws ClassNotFoundException APIが呼び出される対象のクラスが無かった場合
     */
    public void createDatabase() throws SQLException, ClassNotFoundException {
        // This is opened outside the try, so a failed connect leaves nothing to roll back or
        // close.
        Connection connection = ConnectionManager.getConnection(filePath);
        try {
            Statement sqlStatement = connection.createStatement();
            // Auto-commit is off so both tables are created in one transaction, and the first is
            // undone if the second fails.
            connection.setAutoCommit(false);
            sqlStatement.executeUpdate(SQLDefine.createHistory());
            sqlStatement.executeUpdate(SQLDefine.createHistoryDetail());
            connection.commit();
        } catch (SQLException e) {
            connection.rollback();
            throw e;
        } finally {
            // This runs after both commit and rollback.
            connection.close();
        }
    }
}
