/*
 * Pairs one ITedoriDbAccess model with the kind of write to perform on it: insert, update,
 * insert-or-update or delete. Both are plain mutable properties.
 */
package britelin.historyimporttool.dbaccess;

public class TransactionalDataModel implements ITedoriTransaction {


    public static enum TransactionType {
        INSERT,
        UPDATE,
        INSERT_OR_UPDATE,
        DELETE
    }

    private ITedoriDbAccess dataModel = null;

    public ITedoriDbAccess getDataModel() {
        return dataModel;
    }

    public void setDataModel(ITedoriDbAccess dataModel) {
        this.dataModel = dataModel;
    }

    private TransactionType transactionType;

    public TransactionType getTransactionType() {
    return transactionType;
    }

    public void setTransactionType(TransactionType transactionType) {
    this.transactionType = transactionType;
    }

    /**
     * Starts with INSERT_OR_UPDATE and leaves the model null until setDataModel is called.
     */
    public TransactionalDataModel() {
        this(null, TransactionType.INSERT_OR_UPDATE);
    }

    public TransactionalDataModel(ITedoriDbAccess dataModel, TransactionType transactionType) {
        this.dataModel = dataModel;
        this.transactionType = transactionType;
    }
}
