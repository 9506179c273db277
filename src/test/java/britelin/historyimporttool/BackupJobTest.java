/*
 * These are end-to-end tests. Each one lays fresh version 4 and version 5 homes with the DemoHomes
 * program, holding a chosen number of histories, then runs ApplicationRunner in a child JVM. It
 * then checks the log and the SQLite files under Data/Import/backup of the version 5 home against
 * the Derby source. ver4 and ver5 are filled by layHomes, so that call must come before runTool,
 * backupFile or derby. Each test except the failure case opens Derby embedded after the tool has
 * exited.
 */
package britelin.historyimporttool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.derby.drda.NetworkServerControl;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the tool in a child JVM on homes laid by the stand-in in stubs/.
 */
class BackupJobTest {

    /**
     * Because this is an instance field, JUnit gives each test its own empty folder, so no homes
     * or backups carry over between tests.
     */
    @TempDir
    Path folder;

    private String ver4;
    private String ver5;

    @Test
    void backsUpEveryHistoryAndItsDetailsInFilesOfAtMostOneHundred() throws Exception {
        // 250 histories are split into files of at most 100, giving 100, 100 and 50, and so three
        // files.
        layHomes(250);

        String log = runTool();

        String[] names = new File(ver5, "Data/Import/backup").list();
        // File.list gives no fixed order. Plain string sorting is enough here, but it would put
        // backup_10 before backup_2 once there are ten or more files.
        Arrays.sort(names);
        assertEquals(List.of("backup_1.sqlite", "backup_2.sqlite", "backup_3.sqlite"), List.of(names), log);
        // The source rows are in HISTORY_SEQ order and the backup rows are joined file by file in
        // rowid order. The equality therefore also proves the histories were split across the
        // files in ascending id order.
        List<String> sourceHistories = rows(derby(), "SELECT * FROM T_HISTORY ORDER BY HISTORY_SEQ");
        List<String> sourceDetails = rows(derby(), "SELECT * FROM T_HISTORY_DETAIL ORDER BY HISTORY_SEQ, DETAIL_TYPE");
        List<String> backupHistories = new ArrayList<>();
        List<String> backupDetails = new ArrayList<>();
        int[] expectedCounts = { 100, 100, 50 };
        for (int i = 0; i < expectedCounts.length; i++) {
            List<String> histories = rows(sqlite(backupFile(i + 1)), "SELECT * FROM t_history ORDER BY rowid");
            assertEquals(expectedCounts[i], histories.size());
            backupHistories.addAll(histories);
            backupDetails.addAll(rows(sqlite(backupFile(i + 1)), "SELECT * FROM t_history_detail ORDER BY history_seq, detail_type"));
        }
        assertEquals(sourceHistories, backupHistories);
        assertEquals(sourceDetails, backupDetails);
        // This guards against a pass with nothing to compare, since DemoHomes gives each history 0
        // to 3 details.
        assertTrue(sourceDetails.size() > 0);
    }

    @Test
    void takesPortAndDatabaseFromTheVersion4ConfigElseTheVersion5One() throws Exception {
        layHomes(3);
        Path ver4Config = Path.of(ver4, "Hibernate", "hibernate.cfg.xml");
        // The test assumes the laid config names port 13050; if it does not, the replace changes
        // nothing and the port assertion below fails.
        String config = Files.readString(ver4Config).replace(":13050/", ":13061/");
        Files.writeString(ver4Config, config);

        String log = runTool();
        assertTrue(log.contains("RadiCSDB server is running (port: 13061)"), log);
        // Only the port comes from the config. The expected URL carries the absolute version 4
        // home, not the config's relative ../ path.
        assertTrue(log.contains("jdbc:derby://localhost:13061/" + ver4 + "/RadiCSDB"), log);
        assertEquals(3, rows(sqlite(backupFile(1)), "SELECT * FROM t_history").size());

        // With the version 4 config gone, a copy on port 13062 is placed in the version 5
        // Data/Import folder, and the tool is expected to fall back to it.
        Files.delete(ver4Config);
        Files.writeString(Path.of(ver5, "Data", "Import", "hibernate.cfg.xml"), config.replace(":13061/", ":13062/"));
        log = runTool();
        assertTrue(log.contains("RadiCSDB server is running (port: 13062)"), log);
        assertEquals(3, rows(sqlite(backupFile(1)), "SELECT * FROM t_history").size());
    }

    @Test
    void writesNoBackupWhenThereIsNoHistory() throws Exception {
        layHomes(0);
        Path oldBackup = Path.of(ver5, "Data", "Import", "backup");
        Files.createDirectories(oldBackup);
        // A stale backup file from an earlier run is planted here, to show that a run with no
        // history removes the whole backup folder, not just writes nothing new.
        Files.writeString(oldBackup.resolve("backup_1.sqlite"), "from an earlier run");

        String log = runTool();

        assertTrue(log.contains("History max id: 0"), log);
        assertFalse(Files.exists(oldBackup), log);
    }

    @Test
    void usesARunningServerAndLeavesItRunning() throws Exception {
        layHomes(2);
        Path ver4Config = Path.of(ver4, "Hibernate", "hibernate.cfg.xml");
        Files.writeString(ver4Config, Files.readString(ver4Config).replace(":13050/", ":13063/"));
        // A server the test owns is started on the configured port before the tool runs, so the
        // tool must find it running.
        NetworkServerControl server = new NetworkServerControl(InetAddress.getByName("localhost"), 13063);
        server.start(null);
        try {
            waitForPing(server);

            String log = runTool();

            assertTrue(log.contains("RadiCSDB server has already been running (port: 13063)"), log);
            assertEquals(2, rows(sqlite(backupFile(1)), "SELECT * FROM t_history").size());
            // ping throws if the server is down, so this proves the tool left the server running.
            // The finally block then stops it.
            server.ping();
        } finally {
            server.shutdown();
        }
    }

    @Test
    void logsConnectErrorAndWritesNothingWhenTheDatabaseCannotBeReached() throws Exception {
        layHomes(1);
        Path database = Path.of(ver4, "RadiCSDB");
        // Moving the database folder away makes the URL point at nothing, while the config and
        // homes stay in place.
        Files.move(database, database.resolveSibling("Elsewhere"));

        String log = runTool();

        assertTrue(log.contains("Connect db server error."), log);
        assertFalse(Files.exists(Path.of(ver5, "Data", "Import", "backup")), log);
    }

    private void layHomes(int count) throws Exception {
        // DemoHomes runs as a single-file source program, with the folder and the history count as
        // arguments. A nonzero exit fails the test and shows its output.
        ChildJvm lay = ChildJvm.run("stubs/DemoHomes.java", folder.toString(), String.valueOf(count));
        assertEquals(0, lay.exitCode, lay.output);
        ver4 = folder.resolve("ver4").toString();
        ver5 = folder.resolve("ver5").toString();
    }

    /** Runs the tool and returns its log file. */
    private String runTool() throws Exception {
        ChildJvm run = ChildJvm.run(ApplicationRunner.class.getName(), ver4, ver5);
        // The child must exit with 0. The log must also end with the closing line, so a run that
        // stopped partway fails here even with a clean exit code.
        assertEquals(0, run.exitCode, run.output);
        String log = Files.readString(Path.of(ver5, "log", "HistoryImport.log"), StandardCharsets.UTF_8);
        assertTrue(log.endsWith("End history import." + System.lineSeparator()), log);
        return log;
    }

    private File backupFile(int number) {
        return new File(ver5, "Data/Import/backup/backup_" + number + ".sqlite");
    }

    private Connection derby() throws Exception {
        // This opens Derby embedded in this JVM, so no network server is needed for the
        // comparison.
        return DriverManager.getConnection("jdbc:derby:" + ver4 + "/RadiCSDB", "tedori", "tedori");
    }

    private static Connection sqlite(File file) throws Exception {
        return DriverManager.getConnection("jdbc:sqlite:" + file);
    }

    /** Each row as text: numbers as whole numbers, BLOBs as their bytes, the rest as strings. */
    private static List<String> rows(Connection connection, String sql) throws Exception {
        List<String> rows = new ArrayList<>();
        // The try block closes the connection it was handed, so each call needs a fresh one, as
        // every caller passes.
        try (connection; ResultSet result = connection.createStatement().executeQuery(sql)) {
            ResultSetMetaData meta = result.getMetaData();
            while (result.next()) {
                StringBuilder row = new StringBuilder();
                for (int column = 1; column <= meta.getColumnCount(); column++) {
                    Object value = result.getObject(column);
                    if (value instanceof java.sql.Blob) {
                        // Derby returns BLOB columns as java.sql.Blob, which is read fully so it
                        // prints like a byte array. The int cast is enough for DemoHomes data,
                        // whose blobs are 1 to 200 bytes.
                        value = ((java.sql.Blob) value).getBytes(1, (int) ((java.sql.Blob) value).length());
                    }
                    // Column names are uppercased, and every Number is reduced to a long. This
                    // makes a Derby SMALLINT 2 and an SQLite integer 2 both print as 2, so rows
                    // from the two databases compare as equal strings.
                    row.append(meta.getColumnName(column).toUpperCase()).append('=')
                            .append(value instanceof byte[] ? Arrays.toString((byte[]) value)
                                    : value instanceof Number ? String.valueOf(((Number) value).longValue())
                                    : String.valueOf(value))
                            .append(' ');
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    /**
     * Makes 51 pings at most, with 100 ms sleeps between them, which is about 5 seconds. After the
     * last attempt it rethrows that failure. DbAccessTest uses it too.
     */
    static void waitForPing(NetworkServerControl server) throws Exception {
        for (int i = 0; ; i++) {
            try {
                server.ping();
                return;
            } catch (Exception e) {
                if (i == 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }
}
