package britelin.historyimporttool.dbaccess;

/**
 * 本システムのトランザクション対象となるクラスに実装するinterface<br>
 *
 */
public interface ITedoriTransaction {
}
