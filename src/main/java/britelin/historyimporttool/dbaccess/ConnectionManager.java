package britelin.historyimporttool.dbaccess;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * 世代インポートツールの各DBに対するコネクション管理機能
 */
public class ConnectionManager {

    // Defined as JDBC class name to be used when using SQLite database
    private static final String JDBC_CLASS_NAME_OF_SQLITE_DATABASE   = "org.sqlite.JDBC";
    // Defined as prefix of JDBC driver name to be used when using SQLite database
    private static final String JDBC_DRIVER_NAME_OF_SQLITE_DATABASE  = "jdbc:sqlite:";


    /**
     * SQLite DBのコネクションを取得する
     * @param filePath 対象となるSQLite DBのファイルパス
     * @return 取得したコネクション
     * @throws SQLException Indicates a database access error
     * @throws ClassNotFoundException APIが呼び出される対象のクラスが無かった場合
     */
    public static Connection getConnection(File filePath) throws SQLException, ClassNotFoundException {
        // Target database: SQLite
        String connectionUrl = JDBC_DRIVER_NAME_OF_SQLITE_DATABASE + filePath.toString();
        // Loading the driver class registers it with DriverManager. A ClassNotFoundException here
        // means the SQLite driver is not on the classpath.
        Class.forName(JDBC_CLASS_NAME_OF_SQLITE_DATABASE);
        // For a file data/backup.db the URL is jdbc:sqlite:data/backup.db.
        // The caller owns the returned connection and must close it.
        return DriverManager.getConnection(connectionUrl);
    }
}
