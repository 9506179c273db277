/*
 * Lays homes with 5 histories once for the whole class and starts a Derby network server on port
 * 13064. Before any test, it points HistoryImport.url at that server and adds a test mapping to
 * the version 5 Hibernate config, then runs DbAccess in this JVM. All tests share one database, so
 * the update made by one test stays visible to the others. The row count in
 * selectsEveryRowOfTheModelsEntity does not depend on that, so test order does not matter.
 */
package britelin.historyimporttool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.apache.derby.drda.NetworkServerControl;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import britelin.historyimporttool.business.HistoryImport;
import britelin.historyimporttool.dbaccess.DbAccess;
import britelin.historyimporttool.dbaccess.TransactionalQueryInfo;
import britelin.historyimporttool.dbaccess.TransactionalQueryNameInfo;
import britelin.historyimporttool.dbaccess.dao.THistory;
import britelin.historyimporttool.define.GeneralDefine;

/**
 * Runs DbAccess in this JVM on a Derby network server over the stand-in's database of 5 histories.
 */
class DbAccessTest {

    @TempDir
    static Path folder;

    private static NetworkServerControl server;

    @BeforeAll
    static void startDatabase() throws Exception {
        ChildJvm lay = ChildJvm.run("stubs/DemoHomes.java", folder.toString(), "5");
        assertEquals(0, lay.exitCode, lay.output);
        // Initialising GeneralDefine with the same folder makes the paths used here match those
        // laid by the child JVM.
        GeneralDefine.init(folder.resolve("ver4").toString(), folder.resolve("ver5").toString());
        Path config = Path.of(GeneralDefine.getFilePathBritelin5Hibernate(), "hibernate.cfg.xml");
        // The mapping resource is inserted just before the closing tag, so the named query
        // test.setTester becomes available to DbAccess.
        Files.writeString(config, Files.readString(config).replace("</session-factory>",
                "<mapping resource=\"britelin/historyimporttool/TestQueries.hbm.xml\"/></session-factory>"));
        server = new NetworkServerControl(InetAddress.getByName("localhost"), 13064);
        server.start(null);
        BackupJobTest.waitForPing(server);
        HistoryImport.url = "jdbc:derby://localhost:13064/" + GeneralDefine.getFilePathTedoriDatabase();
    }

    @AfterAll
    static void stopDatabase() throws Exception {
        // DbAccess is terminated before the server shuts down, so its connections are closed while
        // the server is still reachable.
        DbAccess.getInstance().terminateDBAccess();
        server.shutdown();
    }

    @Test
    void selectsEveryRowOfTheModelsEntity() {
        List<?> all = DbAccess.getInstance().selectAll(new THistory());
        // 5 is the history count passed to DemoHomes in startDatabase.
        assertEquals(5, all.size());
        assertTrue(all.get(0) instanceof THistory);
    }

    @Test
    void runsUpdatesGivenAsHqlOrNamedQueries() {
        DbAccess dbAccess = DbAccess.getInstance();
        // The named query returns the history with the highest sequence first. Its id is the
        // target of both updates, and each update is then read back by primary key through tester.
        int id = ((THistory) dbAccess.selectByQueryName("THistory.getMaxSequenceHistory").get(0)).getId();

        dbAccess.executeTransactionByQuery(List.of(new TransactionalQueryInfo(
                "update THistory h set h.tester = :tester where h.id = :id", Map.of("tester", "by hql", "id", id))));
        assertEquals("by hql", tester(id));
        dbAccess.executeTransactionByQueryName(List.of(new TransactionalQueryNameInfo(
                "test.setTester", Map.of("tester", "by name", "id", id))));
        assertEquals("by name", tester(id));
    }

    private static String tester(int id) {
        return ((THistory) DbAccess.getInstance().selectByPrimaryKey(new THistory(), id)).getTester();
    }
}
