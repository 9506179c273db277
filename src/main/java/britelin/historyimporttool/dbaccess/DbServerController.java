/*
 * Starts, probes and stops an Apache Derby network server on localhost through one static
 * NetworkServerControl that startupDBServer creates and shutdownDBServer reuses. Whether a server
 * is running is decided by a ping, so startup leaves a server that already answers alone and
 * reports through its boolean whether it started one itself. checkConnection does not use that
 * handle: it keeps trying a JDBC connection with the Derby client driver until one succeeds or its
 * retries run out. Failures in startup and shutdown are wrapped in DbAccessException.
 */
package britelin.historyimporttool.dbaccess;

import java.net.InetAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.derby.drda.NetworkServerControl;

import britelin.historyimporttool.commonlogger.CommonLogger;

/**
 * DBServerの起動・停止を行う<br>
 *
 */
public final class DbServerController {

    private static final String ERROR_MESSAGE_DB_STARTUP  = "Failed to start up the database server.";
    private static final String ERROR_MESSAGE_DB_SHUTDOWN = "Failed to shut down the database server.";

    /**
     * Replaced by every startupDBServer call, even when the server was already running;
     * shutdownDBServer returns at once while it is still null.
     */
    private static NetworkServerControl dbServer = null;
    private static final String JDBC_CLASS_NAME_OF_DERBY_CLIENTDRIVER = "org.apache.derby.jdbc.ClientDriver";

    /**
     * DBサーバー起動<br>
     *
     * @param portNumber 接続ポート
     * @return true：RadiCSDBサーバ を起動した場合、false：RadiCSDBサーバ 既に起動していた場合
     * @throws DbAccessException 起動に失敗した場合にスローする
     */
    public static boolean startupDBServer(int portNumber) throws DbAccessException {

        try {
            // Binds to localhost only; getByName can throw UnknownHostException, which the catch
            // below wraps like any other failure.
            dbServer = new NetworkServerControl(InetAddress.getByName("localhost"), portNumber);

            boolean hasOpenedHere = false;
            if (!hasDBServerStarted(dbServer)) {
                // A null console writer is passed, so no writer is supplied for the server's
                // console output.
                dbServer.start(null);
                CommonLogger.getInstance().writeInfoLog("RadiCSDB server is running (port: " + portNumber + ").");
                hasOpenedHere = true;
            } else {
                CommonLogger.getInstance().writeInfoLog("RadiCSDB server has already been running (port: " + portNumber + ").");
            }
            return hasOpenedHere;
        } catch (Exception e) {
            throw new DbAccessException(ERROR_MESSAGE_DB_STARTUP, e);
        }
    }

    /**
     * RadiCSDBサーバー停止
     *
     * @throws DbAccessException サーバの停止に失敗した場合
     */
    public static void shutdownDBServer() throws DbAccessException {
        if (dbServer == null) {
            return;
        }
        try {
            if (hasDBServerStarted(dbServer)) {
                dbServer.shutdown();
            }
        } catch (Exception e) {
            throw new DbAccessException(ERROR_MESSAGE_DB_SHUTDOWN, e);
        }

    }

    /**
     * RadiCSDBサーバーへConnectionが取得できるかチェックする<br>
     *
     * @param connectionString 接続文字列
     * @return true : 接続成功、false : 失敗
     */
    public static boolean checkConnection(String connectionString) {
        Connection conn = null;

        // At most 60 attempts with a one-second pause after each failed one, so it gives up after
        // roughly a minute; the driver class is loaded again on every attempt.
        for (int i = 0; i < 60; i++) {
            try {
                try {
                    Class.forName(JDBC_CLASS_NAME_OF_DERBY_CLIENTDRIVER);
                } catch (ClassNotFoundException e) {
                    // log only
                    CommonLogger.getInstance().writeErrorLog(e);
                }
                conn = DriverManager.getConnection(connectionString);

                CommonLogger.getInstance().writeInfoLog("It can get connection to RadiCSDB server.");
                return true;
            } catch (SQLException e) {
                // Interval for 1 second
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {

                }
                continue;
            } finally {
                // The connection only proves the server is reachable and is closed right away.
                if (conn != null) {
                    try {
                        conn.close();
                    } catch (SQLException e) {
                    }
                }
            }
        }

        // not starup the server ( RadiCSDB server is timeout. )
        return false;
    }

    /**
     * DBサーバが起動しているか否かを調べる<br>
     *
     * @param server DBサーバのクラスNetworkServerControlのインスタンス
     * @return true:起動中の場合、false:停止中の場合
     */
    private static boolean hasDBServerStarted(NetworkServerControl server) {
        boolean hasStarted = false;
        try {
            // ping throws when nothing answers on that host and port, and any exception is taken
            // to mean the server is not running.
            server.ping();
            hasStarted = true;
        } catch (Exception e) {
            hasStarted = false;
        }

        return hasStarted;
    }
}
