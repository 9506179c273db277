/*
 * Stand-in for the two host applications that are not here: the version 4 application, which owns
 * the Derby database of histories and its Hibernate/hibernate.cfg.xml, and the version 5
 * application, into whose folder the history import tool and its Hibernate folder are installed.
 * It lays out <folder>/ver4 and <folder>/ver5 with <count> made-up histories.
 *
 * Run from the project's root after the build:
 *   java -cp "target/classes:target/lib/*" stubs/DemoHomes.java <folder> <count>
 */

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Random;

import britelin.historyimporttool.business.HistoryImport;
import britelin.historyimporttool.define.GeneralDefine;

public class DemoHomes {

    private static final String TOOL_HIBERNATE_FOLDER = "src/main/dist/Hibernate";

    public static void main(String[] args) throws Exception {
        File folder = new File(args[0]).getAbsoluteFile();
        int count = Integer.parseInt(args[1]);
        GeneralDefine.init(new File(folder, "ver4").getPath(), new File(folder, "ver5").getPath());

        layVer4Home(count);
        layVer5Home();
        System.out.println("Version 4 home: " + GeneralDefine.getVer4Home());
        System.out.println("Version 5 home: " + GeneralDefine.getVer5Home());
    }

    private static void layVer4Home(int count) throws Exception {
        String database = GeneralDefine.getFilePathTedoriDatabase();
        try (Connection connection = DriverManager.getConnection("jdbc:derby:" + database + ";create=true",
                HistoryImport.username, HistoryImport.password)) {
            try (Statement statement = connection.createStatement()) {
                statement.executeUpdate("CREATE TABLE T_HISTORY (HISTORY_SEQ INT PRIMARY KEY, EXECUTE_DATE TIMESTAMP, "
                        + "TASK_TYPE SMALLINT, TASK_SEQ INT, TEST_NAME VARCHAR(60), JUDGMENT SMALLINT, QC_GUIDELINE_ID INT, "
                        + "TESTER VARCHAR(31), MONITOR_MAKER VARCHAR(16), MONITOR_MODEL VARCHAR(16), MONITOR_SERIAL_NO VARCHAR(16), "
                        + "CAL_NO INT, CAL_NAME VARCHAR(10), DELETE_FLG CHAR(1), JUDGMENT_EXCEPTION_FLG CHAR(1), "
                        + "COMMON_DETAIL_DATA BLOB, ERROR_CODE VARCHAR(50), ERROR_INFO VARCHAR(50), QC_GUIDELINE_SHORT_NAME VARCHAR(256))");
                statement.executeUpdate("CREATE TABLE T_HISTORY_DETAIL (HISTORY_SEQ INT, DETAIL_TYPE SMALLINT, "
                        + "DETAIL_DATA BLOB, SENSOR_LOG BLOB, PRIMARY KEY (HISTORY_SEQ, DETAIL_TYPE))");
            }
            insertHistories(connection, count);
        }
        try {
            DriverManager.getConnection("jdbc:derby:;shutdown=true");
        } catch (SQLException e) {
            // Derby reports a clean shutdown of the engine with an exception.
        }

        String url = String.format("jdbc:derby://localhost:%s/../%s", HistoryImport.portNumber, new File(database).getName());
        writeFile(GeneralDefine.getFilePathTedoriHibernateConfig(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<hibernate-configuration>\n    <session-factory>\n"
                + "        <property name=\"connection.url\">" + url + "</property>\n"
                + "        <property name=\"connection.username\">" + HistoryImport.username + "</property>\n"
                + "        <property name=\"connection.password\">" + HistoryImport.password + "</property>\n"
                + "    </session-factory>\n</hibernate-configuration>\n");
    }

    private static void insertHistories(Connection connection, int count) throws SQLException {
        Random random = new Random(count);
        PreparedStatement history = connection.prepareStatement(
                "INSERT INTO T_HISTORY VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        PreparedStatement detail = connection.prepareStatement("INSERT INTO T_HISTORY_DETAIL VALUES (?, ?, ?, ?)");
        int id = 0;
        for (int i = 0; i < count; i++) {
            // Ids step by 1 to 3, so there are gaps.
            id += 1 + random.nextInt(3);
            boolean failed = random.nextInt(5) == 0;
            history.setInt(1, id);
            history.setTimestamp(2, new Timestamp(1500000000000L + 3600000L * i));
            history.setShort(3, (short) random.nextInt(4));
            history.setInt(4, random.nextInt(1000));
            history.setString(5, "Check " + (i % 7) + " of it's display");
            history.setShort(6, (short) (failed ? 2 : 1));
            history.setInt(7, 1 + random.nextInt(9));
            history.setString(8, "Tester " + (char) ('A' + random.nextInt(26)));
            history.setString(9, "Maker" + random.nextInt(3));
            history.setString(10, "Model-" + random.nextInt(50));
            history.setString(11, "SN" + (10000 + random.nextInt(90000)));
            history.setInt(12, random.nextInt(10));
            history.setString(13, "Cal" + random.nextInt(10));
            history.setString(14, "0");
            history.setString(15, failed ? "1" : "0");
            history.setBytes(16, someBytes(random));
            history.setString(17, failed ? "E" + random.nextInt(100) : null);
            history.setString(18, failed ? "Made-up failure" : null);
            history.setString(19, "Guideline " + random.nextInt(5));
            history.executeUpdate();

            int details = random.nextInt(4);
            for (short type = 1; type <= details; type++) {
                detail.setInt(1, id);
                detail.setShort(2, type);
                detail.setBytes(3, someBytes(random));
                detail.setBytes(4, someBytes(random));
                detail.executeUpdate();
            }
        }
    }

    private static byte[] someBytes(Random random) {
        byte[] bytes = new byte[1 + random.nextInt(200)];
        random.nextBytes(bytes);
        return bytes;
    }

    private static void layVer5Home() throws Exception {
        new File(GeneralDefine.getVer5Home(), "log").mkdirs();
        File target = new File(GeneralDefine.getFilePathBritelin5Hibernate());
        target.mkdirs();
        Files.copy(Paths.get(TOOL_HIBERNATE_FOLDER, "hibernate.cfg.xml"), target.toPath().resolve("hibernate.cfg.xml"),
                StandardCopyOption.REPLACE_EXISTING);
    }

    private static void writeFile(String path, String text) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
