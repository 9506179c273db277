/*
 * Carries the name of a query declared in a Hibernate mapping, plus its parameters. DbAccessTest
 * uses test.setTester, which it makes available by adding TestQueries.hbm.xml to the
 * configuration.
 */
package britelin.historyimporttool.dbaccess;

import java.util.Map;

/**
 * トランザクション内で実行する名前付きクエリとそのパラメータ
 */
public class TransactionalQueryNameInfo implements ITedoriTransaction {

    private String queryName = null;

    public String getQueryName() {
        return queryName;
    }

    private Map<String, Object> queryParams = null;

    public Map<String, Object> getQueryParams() {
        return queryParams;
    }

    public TransactionalQueryNameInfo(String queryName, Map<String, Object> queryParams) {
        this.queryName = queryName;
        this.queryParams = queryParams;
    }
}
