/*
 * Holds a native SQL string and its named parameters as one ITedoriTransaction item. The
 * constructor stores both references as given, so a null stays null and later changes to the map
 * show through.
 */
package britelin.historyimporttool.dbaccess;

import java.util.Map;

/**
 * トランザクション内で実行するネイティブクエリとそのパラメータ
 */
public class TransactionalNativeQueryInfo implements ITedoriTransaction {

    private String sql = null;

    public String getSql() {
        return sql;
    }

    private Map<String, Object> queryParams = null;

    public Map<String, Object> getQueryParams() {
        return queryParams;
    }

    public TransactionalNativeQueryInfo(String sql, Map<String, Object> queryParams) {
        this.sql = sql;
        this.queryParams = queryParams;
    }
}
