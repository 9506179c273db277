/*
 * Starts the database server, backs up the history and stops the server again. run first
 * overwrites the static connection defaults from a Hibernate configuration file when one exists.
 * startDB then starts the server on the resolved port and checks a connection, and only if that
 * check passes does BackupHistory run. The server is stopped at the end only when startDB reported
 * starting it here.
 */
package britelin.historyimporttool.business;

import java.io.File;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

import britelin.historyimporttool.commonlogger.CommonLogger;
import britelin.historyimporttool.dbaccess.DbAccessException;
import britelin.historyimporttool.dbaccess.DbServerController;
import britelin.historyimporttool.define.GeneralDefine;
import britelin.historyimporttool.util.BinaryChange;

/**
 * History import main class.
 *
 */
public class HistoryImport {
    /**
     * These defaults apply when neither configuration file exists. url is built when the class is
     * initialized, so GeneralDefine must already be set up by then.
     */
    public static String username = "tedori";
    public static String password = "tedori";
    public static String portNumber = "13050";
    public static String url = String.format("jdbc:derby://localhost:%s/%s", portNumber, GeneralDefine.getFilePathTedoriDatabase());

    /**
     * successfullyOpened starts true and is cleared only when the connection check fails.
     */
    private class DbServerStatus {
        public boolean openedHere = false;
        public boolean successfullyOpened = true;
    }

    private void stopDB() {
        //RadiCSDBサーバの停止
        try {
            DbServerController.shutdownDBServer();
        } catch (DbAccessException e) {
            CommonLogger.getInstance().writeErrorLog(e);
        }
    }

    private void fetchBriteLin4DBConnectionSettings() throws Exception {

            //DB定義ファイルを取得
            File v4HibernateCfgFile = new File(GeneralDefine.getFilePathTedoriHibernateConfig());
            File v5HibernateCfgFile = new File(GeneralDefine.getFilePathBritelin5HibernateConfig());

            // With neither file present the static defaults stay in effect.
            if (!v4HibernateCfgFile.exists() && !v5HibernateCfgFile.exists())
                return;

            // When both files exist, the Ver4 file is the one read.
            Document doc = BinaryChange.BinaryToXml(BinaryChange.FileToBinary(v4HibernateCfgFile.exists() ? v4HibernateCfgFile : v5HibernateCfgFile), false);

            XPathFactory factory = XPathFactory.newInstance();
            XPath xpath = factory.newXPath();

            url = xpath.evaluate("/hibernate-configuration/session-factory/property[@name='connection.url']/text()", doc);
            // The relative database path in the configured URL is replaced by the absolute one
            // from GeneralDefine.
            url = url.replace("../RadiCSDB", GeneralDefine.getFilePathTedoriDatabase());

            username = xpath.evaluate("/hibernate-configuration/session-factory/property[@name='connection.username']/text()", doc);
            password = xpath.evaluate("/hibernate-configuration/session-factory/property[@name='connection.password']/text()", doc);

            portNumber = url.replaceFirst("^jdbc:derby://.+:(\\d+)/.+$", "$1");
    }

    private DbServerStatus startDB() throws Exception {
        //RadiCSDBサーバの起動と接続確認
        boolean hasOpenedHere = DbServerController.startupDBServer(Integer.valueOf(portNumber));
        DbServerStatus dbServerStatus = new DbServerStatus();
        dbServerStatus.openedHere = hasOpenedHere;

        CommonLogger.getInstance().writeInfoLog(url);

        // A failed check is logged, not thrown, so run skips the backup and still stops a server
        // it started.
        if (!DbServerController.checkConnection(createConnectionString())) {
            CommonLogger.getInstance().writeInfoLog("Failed to get connection to RadiCSDB server.");
            dbServerStatus.successfullyOpened = false;
        }

        return dbServerStatus;
    }

    private String createConnectionString() {
        StringBuffer sb = new StringBuffer();
        sb.append(url).append(";user=").append(username).append(";password=").append(password);
        return sb.toString();
    }

    public void run() {

        // isDbsuccessfullyOpened stays false if reading settings or starting the server throws, so
        // no backup follows an exception.
        boolean hasDbOpenedHere = false;
        boolean isDbsuccessfullyOpened = false;

        try {
            fetchBriteLin4DBConnectionSettings();

            DbServerStatus status = startDB();
            hasDbOpenedHere = status.openedHere;
            isDbsuccessfullyOpened = status.successfullyOpened;
        } catch (Exception e1) {
            CommonLogger.getInstance().writeInfoLog("Start db error: " + e1.getMessage());

            if (hasDbOpenedHere)
                stopDB();
        }

        if (isDbsuccessfullyOpened) {

            BackupHistory backupHistory = new BackupHistory();
            try {
                backupHistory.executeAllHistoryBackupOperation();
            } catch (BackupException e) {
                CommonLogger.getInstance().writeErrorLog(e);
            }
        } else {
            CommonLogger.getInstance().writeInfoLog(
                    "Connect db server error.");
        }

        // A server that was already running before startDB is left running.
        if (hasDbOpenedHere)
            stopDB();

        CommonLogger.getInstance().writeInfoLog("End history import.");

    }

}
