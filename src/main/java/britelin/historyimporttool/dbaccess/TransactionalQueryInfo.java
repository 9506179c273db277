/*
 * Same shape as the native variant, but for HQL. DbAccessTest passes an HQL update whose :tester
 * and :id placeholders match the keys of the map.
 */
package britelin.historyimporttool.dbaccess;

import java.util.Map;

/**
 * トランザクション内で実行するHQLクエリとそのパラメータ
 */
public class TransactionalQueryInfo implements ITedoriTransaction {

    private String hql = null;

    public String getHql() {
        return hql;
    }

    private Map<String, Object> queryParams = null;

    public Map<String, Object> getQueryParams() {
        return queryParams;
    }

    public TransactionalQueryInfo(String hql, Map<String, Object> queryParams) {
        this.hql = hql;
        this.queryParams = queryParams;
    }
}
