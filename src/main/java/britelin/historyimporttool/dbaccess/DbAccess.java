/*
 * Wraps one Hibernate SessionFactory in a process-wide singleton and offers read helpers
 * (criteria, named, HQL, native and primary-key lookups) plus write helpers that run a list of
 * operations in one transaction. The factory is built once from a configuration file, with the
 * connection URL, user name and password taken from static fields of HistoryImport, so those
 * fields must be set before DbAccess is first used. Each public method opens its own session and
 * closes it in finally. Read methods turn HibernateException, and transaction methods turn any
 * Exception, into the unchecked DbAccessException, whose message names the calling method.
 * terminateDBAccess closes the shared factory and is meant to be the last call.
 */
package britelin.historyimporttool.dbaccess;

import jakarta.persistence.criteria.CriteriaQuery;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;
import org.hibernate.query.MutationQuery;
import org.hibernate.query.NativeQuery;
import org.hibernate.query.Query;

import britelin.historyimporttool.business.HistoryImport;
import britelin.historyimporttool.dbaccess.dao.TSequence;
import britelin.historyimporttool.define.GeneralDefine;

/**
 * システムDBへの共通アクセス処理を記述します
 *
 */
public class DbAccess {

    /**
     * Path of the Hibernate setting file
     */
    private static final String HIBERNATE_SETTING_FILE = "/Hibernate/hibernate.cfg.xml";


    /**
     * Base texts for DbAccessException messages; getErrorMessage appends " at " plus the caller's
     * class and method, giving e.g. "An error occurred while searching data. at
     * some.pkg.Caller#run()".
     */
    private static final String ERROR_MESSAGE_SEARCH           = "An error occurred while searching data.";
    private static final String ERROR_MESSAGE_TRANSACTION      = "An error occurred while operating transaction.";



    /**
     * Created eagerly when the class is initialized, so the config read and factory build in the
     * constructor happen on first use of DbAccess. A failure there surfaces as
     * ExceptionInInitializerError, not DbAccessException, and the class stays unusable for the
     * rest of the run.
     */
    private static DbAccess instance = new DbAccess();
    /**
     * Shared by every method; a SessionFactory is thread-safe, while each Session opened from it
     * is used and closed within a single call.
     */
    private SessionFactory sessionFactory = null;


    /**
     * Private so that the static instance is the only one.
     */
    private DbAccess() {
        // Create a session factory defined by Hibernate configuration file
        File configFile = new File(GeneralDefine.getFilePathBritelin5DataImportExternalHistoryImportTool() + HIBERNATE_SETTING_FILE);
        // configure(File) loads settings and mappings from the file; the setProperty calls run
        // afterwards, so the command-line values replace whatever the file gives for URL, user
        // name and password.
        Configuration configuration = new Configuration().configure(configFile);
        // Set URL related items, received by the command line, to the parameters
        // of Hibernate.
        configuration.setProperty("hibernate.connection.url", HistoryImport.url);
        configuration.setProperty("hibernate.connection.username", HistoryImport.username);
        configuration.setProperty("hibernate.connection.password", HistoryImport.password);
        // Once the factory is built, later changes to the HistoryImport fields have no effect on
        // it.
        sessionFactory = configuration.buildSessionFactory();
    }


    /**
     * シングルトンインスタンスの取得を行います。<br>
     *
     * @return DbAccessクラスのインスタンス
     */
    public static DbAccess getInstance() {
        // Always the same eagerly created object, so no lazy creation or locking is needed here.
        return instance;
    }


    /**
     * DBを終了する<br>
     */
    public void terminateDBAccess() {
        // The guard makes repeated calls harmless; the singleton is never rebuilt afterwards, so
        // this should be the final DbAccess call of a run.
        if (sessionFactory != null && !sessionFactory.isClosed()) {
            sessionFactory.close();
        }
    }

    /**
     * 引数の条件情報で、DBから検索を行う
     *
     * @param dataModel 検索条件の値が設定されているデータモデル
     * @return 検索条件を満たすエンティティを格納したListオブジェクト
     * @throws DbAccessException 検索中にエラーが発生した場合
     */
    public List<?> selectAll(ITedoriDbAccess dataModel) throws DbAccessException {
        Session session = null;
        // Stays an empty list only in theory: on failure the method throws instead of returning,
        // so a normal return always carries the query result.
        List<?> resultList = Collections.emptyList();

        try {
            session = sessionFactory.openSession();
            // The query's root and result type are the runtime class of dataModel; its field
            // values are not used as filters, so every row of that entity's table is returned.
            CriteriaQuery<?> criteriaQuery = session.getCriteriaBuilder().createQuery(dataModel.getClass());
            criteriaQuery.from(dataModel.getClass());
            resultList = session.createQuery(criteriaQuery).getResultList();
        } catch (HibernateException he) {
            throw new DbAccessException(getErrorMessage(ERROR_MESSAGE_SEARCH), he);
        } finally {
            // Closing before returning leaves the returned entities detached, so associations that
            // were not loaded cannot be initialized afterwards.
            if (session != null && session.isOpen()) {
                session.close();
            }
        }

        return resultList;
    }

    /**
     * 引数の名前付きクエリで、DBから検索を行う
     *
     * @param queryName 名前付きクエリの名前
     * @return 検索条件を満たすエンティティを格納したListオブジェクト
     * @throws DbAccessException 検索中にエラーが発生した場合
     */
    @SuppressWarnings("unchecked")
    public List<?> selectByQueryName(String queryName) throws DbAccessException {
        // Delegates with no parameters; the chain ends in the three-argument form with maxResults
        // 0, which means no row limit.
        return selectByQueryName(queryName, null);
    }

    /**
     * 引数の名前付きクエリで、DBから検索を行う
     *
     * @param queryName 名前付きクエリの名前
     * @param queryParams 検索条件のデータ値が格納されたMap
     * @return 検索条件を満たすエンティティを格納したListオブジェクト
     * @throws DbAccessException 検索中にエラーが発生した場合
     */
    @SuppressWarnings("unchecked")
    public List<?> selectByQueryName(String queryName, Map<String, Object> queryParams) throws DbAccessException {
        return selectByQueryName(queryName, queryParams, 0);
    }

    /**
     * 引数の名前付きクエリで、DBから検索を行う
     *
     * @param queryName 名前付きクエリの名前
     * @param queryParams 検索条件のデータ値が格納されたMap
     * @param maxResults 設定した場合、最大取得件数を制限する
     * @return 検索条件を満たすエンティティを格納したListオブジェクト
     * @throws DbAccessException 検索中にエラーが発生した場合
     */
    @SuppressWarnings("unchecked")
    public List<?> selectByQueryName(String queryName, Map<String, Object> queryParams, int maxResults) throws DbAccessException {
        Session session = null;
        List<?> resultList = Collections.emptyList();

        try {
            session = sessionFactory.openSession();
            // The query is looked up by name among the factory's mappings; Object.class accepts
            // any row shape, which is why callers get List<?> and must cast each element.
            Query<?> query = session.createNamedQuery(queryName, Object.class);
            // A null map means no parameters to bind; otherwise each entry binds a named
            // parameter, with the map key as the parameter name.
            if (queryParams != null) {
                for (Map.Entry<String, Object> paramInfo : queryParams.entrySet()) {
                    query.setParameter(paramInfo.getKey(), paramInfo.getValue());
                }
            }
            // Only a positive value limits the rows; 0 or a negative value leaves the result
            // unbounded, while e.g. 1 returns at most the first row.
            if (maxResults > 0) {
                query.setMaxResults(maxResults);
            }
            resultList = query.list();
        } catch (HibernateException he) {
            throw new DbAccessException(getErrorMessage(ERROR_MESSAGE_SEARCH), he);
        } finally {
            if (session != null && session.isOpen()) {
                session.close();
            }
        }

        return resultList;
    }

    /**
     * 引数のクエリ文字列で、DBから検索を行う
     *
     * @param hql 実行するHQLクエリ文字列
     * @return 検索条件を満たすエンティティを格納したListオブジェクト
     * @throws DbAccessException 検索中にエラーが発生した場合
     */
    @SuppressWarnings("unchecked")
    public List<?> selectByQuery(String hql) throws DbAccessException {
        // Same delegation pattern as selectByQueryName: no parameters, then no row limit.
        return selectByQuery(hql, null);
    }

    /**
     * 引数のクエリ文字列で、DBから検索を行う
     *
     * @param hql 実行するHQLクエリ文字列
     * @param queryParams 検索条件のデータ値が格納されたMap
     * @return 検索条件を満たすエンティティを格納したListオブジェクト
     * @throws DbAccessException 検索中にエラーが発生した場合
     */
    @SuppressWarnings("unchecked")
    public List<?> selectByQuery(String hql, Map<String, Object> queryParams) throws DbAccessException {
        return selectByQuery(hql, queryParams, 0);
    }

    /**
     * 引数のクエリ文字列で、DBから検索を行う
     *
     * @param hql 実行するHQLクエリ文字列
     * @param queryParams 検索条件のデータ値が格納されたMap
     * @param maxResults 設定した場合、最大取得件数を制限する
     * @return 検索条件を満たすエンティティを格納したListオブジェクト
     * @throws DbAccessException 検索中にエラーが発生した場合
     */
    @SuppressWarnings("unchecked")
    public List<?> selectByQuery(String hql, Map<String, Object> queryParams, int maxResults) throws DbAccessException {
        Session session = null;
        List<?> resultList = Collections.emptyList();

        try {
            session = sessionFactory.openSession();
            // The HQL text is compiled in this session; parameter binding and the row limit follow
            // the same rules as the named-query variant.
            Query<?> query = session.createQuery(hql, Object.class);
            if (queryParams != null) {
                for (Map.Entry<String, Object> paramInfo : queryParams.entrySet()) {
                    query.setParameter(paramInfo.getKey(), paramInfo.getValue());
                }
            }
            if (maxResults > 0) {
                query.setMaxResults(maxResults);
            }
            resultList = query.list();
        } catch (HibernateException he) {
            throw new DbAccessException(getErrorMessage(ERROR_MESSAGE_SEARCH), he);
        } finally {
            if (session != null && session.isOpen()) {
                session.close();
            }
        }

        return resultList;
    }

    /**
     * 引数の主キー情報で、DBから検索を行う
     *
     * @param dataModel 検索条件の値が設定されているデータモデル
     * @param primaryKey 主キーの値が設定されているオブジェクト<br>
     *            （JPA実装の主キークラスである前提でこの実装にしている）
     * @return 検索条件を満たすエンティティ
     * @throws DbAccessException 検索中にエラーが発生した場合
     */
    public Object selectByPrimaryKey(ITedoriDbAccess dataModel, Serializable primaryKey) throws DbAccessException {
        Session session = null;
        Object result = null;

        try {
            session = sessionFactory.openSession();
            // session.get returns null when no row has this key, so callers get null rather than
            // an exception; primaryKey has to be of the entity's identifier type.
            result = session.get(dataModel.getClass(), primaryKey);
        } catch (HibernateException he) {
            throw new DbAccessException(getErrorMessage(ERROR_MESSAGE_SEARCH), he);
        } finally {
            if (session != null && session.isOpen()) {
                session.close();
            }
        }

        return result;
    }

    /**
     * DBからネイティブクエリを実行し、結果を取得する
     *
     * @param sql 実行するネイティブクエリ文字列
     * @return クエリを実行した結果
     * @throws DbAccessException 検索中にエラーが発生した場合
     */
    @SuppressWarnings("unchecked")
    public List<?> selectByNativeSql(String sql) throws DbAccessException {
        // No parameters and no entity mapping, so rows come back as raw column values.
        return selectByNativeSql(sql, null, null);
    }

    /**
     * DBからネイティブクエリを実行し、結果を取得する
     *
     * @param sql 実行するネイティブクエリ文字列
     * @param dataModel 抽出条件が設定されているデータモデル
     * @return クエリを実行した結果
     * @throws DbAccessException 検索中にエラーが発生した場合
     */
    @SuppressWarnings("unchecked")
    public List<?> selectByNativeSql(String sql, ITedoriDbAccess dataModel) throws DbAccessException {
        return selectByNativeSql(sql, null, dataModel);
    }

    /**
     * DBからネイティブクエリを実行し、結果を取得する
     *
     * @param sql 実行するネイティブクエリ文字列
     * @param queryParams 抽出条件のデータ値が格納されたMap
     * @return クエリを実行した結果
     * @throws DbAccessException 検索中にエラーが発生した場合
     */
    @SuppressWarnings("unchecked")
    public List<?> selectByNativeSql(String sql, Map<String, Object> queryParams) throws DbAccessException {
        return selectByNativeSql(sql, queryParams, null);
    }

    /**
     * DBからネイティブクエリを実行し、結果を取得する
     *
     * @param sql 実行するネイティブクエリ文字列
     * @param queryParams 抽出条件のデータ値が格納されたMap
     * @param dataModel 抽出条件が設定されているデータモデル
     * @return クエリを実行した結果
     * @throws DbAccessException 検索中にエラーが発生した場合
     */
    @SuppressWarnings("unchecked")
    public List<?> selectByNativeSql(String sql, Map<String, Object> queryParams, ITedoriDbAccess dataModel) throws DbAccessException {
        return selectByNativeSql(sql, queryParams, dataModel, 0);
    }

    /**
     * DBからネイティブクエリを実行し、結果を取得する
     *
     * @param sql 実行するネイティブクエリ文字列
     * @param queryParams 抽出条件のデータ値が格納されたMap
     * @param dataModel 抽出条件が設定されているデータモデル
     * @param maxResults 設定した場合、最大取得件数を制限する
     * @return クエリを実行した結果
     * @throws DbAccessException 検索中にエラーが発生した場合
     */
    @SuppressWarnings("unchecked")
    public List<?> selectByNativeSql(String sql, Map<String, Object> queryParams, ITedoriDbAccess dataModel, int maxResults) throws DbAccessException {
        Session session = null;
        List<?> result = Collections.emptyList();

        try {
            session = sessionFactory.openSession();
            // With a data model, each row is mapped to that entity class; without one, each row is
            // raw values, an Object[] when several columns are selected.
            NativeQuery<?> query = (dataModel != null) ? session.createNativeQuery(sql, dataModel.getClass()) : session.createNativeQuery(sql);
            if (queryParams != null) {
                for (Map.Entry<String, Object> paramInfo : queryParams.entrySet()) {
                    query.setParameter(paramInfo.getKey(), paramInfo.getValue());
                }
            }
            if (dataModel != null) {
                query.addEntity(dataModel.getClass());
            }
            if (maxResults > 0) {
                query.setMaxResults(maxResults);
            }
            result = query.list();
        } catch (HibernateException he) {
            throw new DbAccessException(getErrorMessage(ERROR_MESSAGE_SEARCH), he);
        } finally {
            if (session != null && session.isOpen()) {
                session.close();
            }
        }

        return result;
    }

    /**
     * トランザクション処理（データモデル）<br>
     *
     * @param targetDataModelList 処理対象のデータモデルを格納したListオブジェクト
     * @throws DbAccessException
     */
    public void executeTransactionByModel(List<TransactionalDataModel> targetDataModelList) throws DbAccessException {
        Session session = null;
        Transaction transaction = null;

        try {
            session = sessionFactory.openSession();
            transaction = session.beginTransaction();

            // All items share one session and transaction and run in list order, so later items
            // see earlier changes; an empty list just commits an empty transaction.
            for (TransactionalDataModel targetDataModel : targetDataModelList) {
                executeDataModel(targetDataModel, session);
            }

            transaction.commit();
        } catch (Exception e) {
            // Catching Exception also covers runtime failures from the helper methods, and the
            // rollback undoes every item already applied, so the list is all or nothing.
            // transaction is still null only when opening the session or beginning the transaction
            // failed.
            if (transaction != null) {
                transaction.rollback();
            }
            throw new DbAccessException(getErrorMessage(ERROR_MESSAGE_TRANSACTION), e);
        } finally {
            if (session != null && session.isOpen()) {
                session.close();
            }
        }
    }

    /**
     * トランザクション処理（名前付きクエリ）<br>
     *
     * @param targetQueryNameList 処理対象の名前付きクエリを格納したListオブジェクト
     * @throws DbAccessException
     */
    public void executeTransactionByQueryName(List<TransactionalQueryNameInfo> targetQueryNameList) throws DbAccessException {
        Session session = null;
        Transaction transaction = null;

        try {
            session = sessionFactory.openSession();
            transaction = session.beginTransaction();

            // Named mutation queries run one after another in the same transaction, with the same
            // all-or-nothing rollback as the model variant.
            for (TransactionalQueryNameInfo queryInfo : targetQueryNameList) {
                executeNamedQuery(queryInfo, session);
            }

            transaction.commit();
        } catch (Exception e) {
            if (transaction != null) {
                transaction.rollback();
            }
            throw new DbAccessException(getErrorMessage(ERROR_MESSAGE_TRANSACTION), e);
        } finally {
            if (session != null && session.isOpen()) {
                session.close();
            }
        }
    }

    /**
     * トランザクション処理（クエリ）<br>
     *
     * @param targetQueryList 処理対象のクエリを格納したListオブジェクト
     * @throws DbAccessException
     */
    public void executeTransactionByQuery(List<TransactionalQueryInfo> targetQueryList) throws DbAccessException {
        Session session = null;
        Transaction transaction = null;

        try {
            session = sessionFactory.openSession();
            transaction = session.beginTransaction();

            // HQL mutation statements run in list order within one transaction and roll back
            // together.
            for (TransactionalQueryInfo queryInfo : targetQueryList) {
                executeQuery(queryInfo, session);
            }

            transaction.commit();
        } catch (Exception e) {
            if (transaction != null) {
                transaction.rollback();
            }
            throw new DbAccessException(getErrorMessage(ERROR_MESSAGE_TRANSACTION), e);
        } finally {
            if (session != null && session.isOpen()) {
                session.close();
            }
        }
    }

    /**
     * トランザクション処理<br>
     *
     * @param targetTransactionList 処理対象のデータモデルを格納したListオブジェクト
     * @throws DbAccessException
     */
    public void executeTransaction(List<ITedoriTransaction> targetTransactionList) throws DbAccessException {
        Session session = null;
        Transaction transaction = null;

        try {
            session = sessionFactory.openSession();
            transaction = session.beginTransaction();

            for (ITedoriTransaction targetTransaction : targetTransactionList) {
                // Dispatch is by runtime type: anything that is neither a TransactionalDataModel
                // nor a TransactionalQueryInfo is cast to TransactionalQueryNameInfo, so any other
                // ITedoriTransaction type raises ClassCastException and the whole list rolls back.
                if (targetTransaction instanceof TransactionalDataModel) {
                    executeDataModel((TransactionalDataModel) targetTransaction, session);
                } else if (targetTransaction instanceof TransactionalQueryInfo) {
                    executeQuery((TransactionalQueryInfo) targetTransaction, session);
                } else {
                    executeNamedQuery((TransactionalQueryNameInfo) targetTransaction, session);
                }
            }

            transaction.commit();
        } catch (Exception e) {
            if (transaction != null) {
                transaction.rollback();
            }
            throw new DbAccessException(getErrorMessage(ERROR_MESSAGE_TRANSACTION), e);
        } finally {
            if (session != null && session.isOpen()) {
                session.close();
            }
        }
    }

    /**
     * 登録や更新の引数から、TransactionalDataModelクラスを生成して<br>
     * （エンティティが持つIDクラスの値が設定された）executeTransactionByModelを呼び出す
     *
     * @param dataModel 登録や更新する値が設定されたモデルクラス
     * @param transactionType 処理区分
     */
    public void executeTransaction(ITedoriDbAccess dataModel, TransactionalDataModel.TransactionType transactionType) {
        // Wraps a single model in a one-element list so it gets the same transaction, rollback and
        // error wrapping as batch calls; DbAccessException still propagates, as it is unchecked.
        TransactionalDataModel transactionModel = new TransactionalDataModel(dataModel, transactionType);
        List<TransactionalDataModel> transactionModelList = new ArrayList<TransactionalDataModel>();
        transactionModelList.add(transactionModel);

        executeTransactionByModel(transactionModelList);
    }

    /**
     * トランザクション処理（ネイティブクエリ）<br>
     *
     * @param targetQueryList 処理対象のネイティブクエリを格納したListオブジェクト
     * @throws DbAccessException
     */
    public void executeTransactionByNativeSql(List<TransactionalNativeQueryInfo> targetQueryList) throws DbAccessException {
        Session session = null;
        Transaction transaction = null;

        try {
            session = sessionFactory.openSession();
            transaction = session.beginTransaction();

            for (TransactionalNativeQueryInfo queryInfo : targetQueryList) {
                // Each statement runs through executeUpdate, so the list is for statements that
                // change data or schema; the rows a statement affects are not reported.
                Query<?> query = session.createNativeQuery(queryInfo.getSql(), Object.class);
                if (queryInfo.getQueryParams() != null) {
                    for (Map.Entry<String, Object> paramInfo : queryInfo.getQueryParams().entrySet()) {
                        query.setParameter(paramInfo.getKey(), paramInfo.getValue());
                    }
                }
                query.executeUpdate();
            }

            transaction.commit();
        } catch (Exception e) {
            if (transaction != null) {
                transaction.rollback();
            }
            throw new DbAccessException(getErrorMessage(ERROR_MESSAGE_TRANSACTION), e);
        } finally {
            if (session != null && session.isOpen()) {
                session.close();
            }
        }
    }

    /**
     * シーケンス番号の採番を行う<br>
     *
     * @param sequenceName シーケンス名
     * @return シーケンス番号
     */
    public synchronized Integer getSequenceValue(String sequenceName) {
        // A key-only model is built to look up the sequence row by name; the row must already
        // exist, since the lookup result is dereferenced right away.
        TSequence sequenceModel = new TSequence(sequenceName);
        TSequence sequenceCurrent = (TSequence) selectByPrimaryKey(sequenceModel, sequenceModel.getId());
        // The read and the write use two separate sessions, and synchronized keeps callers in this
        // process from interleaving between them; e.g. a stored count of 41 is written back as 42.
        sequenceCurrent.setSequenceCount(sequenceCurrent.getSequenceCount() + 1);

        TransactionalDataModel transactionModel = new TransactionalDataModel(sequenceCurrent, TransactionalDataModel.TransactionType.UPDATE);
        List<TransactionalDataModel> transactionModelList = new ArrayList<TransactionalDataModel>();
        transactionModelList.add(transactionModel);

        executeTransactionByModel(transactionModelList);

        // Returns the incremented in-memory value, which equals what was committed; if the update
        // fails, DbAccessException propagates and no value is returned.
        return sequenceCurrent.getSequenceCount();
    }

    /**
     * 引数で渡されるデータモデルの、トランザクション処理を実行する
     *
     * @param dataModelInfo データモデルが設定されたTransactionalDataModelクラス
     * @param session Hibernate内部のDBセッション
     * @throws DbAccessException
     */
    private void executeDataModel(TransactionalDataModel dataModelInfo, Session session) {
        ITedoriDbAccess dataModel = dataModelInfo.getDataModel();
        // Loads the current row for the model's id into this session; result is null when no row
        // has that id.
        Object result = session.get(dataModel.getClass(), dataModel.fetchIdData());

        switch (dataModelInfo.getTransactionType()) {
        case INSERT:
            // INSERT persists the caller's own object, which becomes managed by this session.
            session.persist(dataModel);
            break;
        // UPDATE copies the non-id values onto the loaded entity instead of attaching the caller's
        // object, so the caller's instance stays detached; the row must already exist.
        case UPDATE:
            ((ITedoriDbAccess) result).copyValueExceptId(dataModel);
            // merge runs only when the copied values changed the loaded entity; e.g. copying
            // identical values leaves the session clean and skips it.
            if (session.isDirty()) {
                session.merge(result);
            }
            break;
        case INSERT_OR_UPDATE:
            // A null result means no row with this id, so the model is inserted; otherwise the
            // same copy-and-merge path as UPDATE applies.
            if (result == null) {
                session.persist(dataModel);
            } else {
                ((ITedoriDbAccess) result).copyValueExceptId(dataModel);
                if (session.isDirty()) {
                    session.merge(result);
                }
            }
            break;
        case DELETE:
            // Removes the loaded entity, so the row must exist; the caller's object is only used
            // for its id.
            session.remove(result);
            break;
        // Any other transaction type does nothing.
        default:
        }
    }

    /**
     * 引数で渡される名前付きクエリの、トランザクション処理を実行する
     *
     * @param queryNameInfo 名前付きクエリが設定されたTransactionalQueryNameInfoクラス
     * @param session Hibernate内部のDBセッション
     * @throws DbAccessException
     */
    private void executeNamedQuery(TransactionalQueryNameInfo queryNameInfo, Session session) {
        // The named query must be a mutation query; executeUpdate runs it inside the caller's
        // transaction and its affected-row count is discarded.
        MutationQuery query = session.createNamedMutationQuery(queryNameInfo.getQueryName());

        if (queryNameInfo.getQueryParams() != null) {
            for (Map.Entry<String, Object> paramInfo : queryNameInfo.getQueryParams().entrySet()) {
                query.setParameter(paramInfo.getKey(), paramInfo.getValue());
            }
        }

        query.executeUpdate();
    }

    /**
     * 引数で渡されるクエリの、トランザクション処理を実行する
     *
     * @param queryInfo クエリが設定されたTransactionalQueryInfoクラス
     * @param session Hibernate内部のDBセッション
     * @throws DbAccessException
     */
    private void executeQuery(TransactionalQueryInfo queryInfo, Session session) {
        // Same as the named variant, but the statement text is HQL passed in by the caller.
        MutationQuery query = session.createMutationQuery(queryInfo.getHql());

        if (queryInfo.getQueryParams() != null) {
            for (Map.Entry<String, Object> paramInfo : queryInfo.getQueryParams().entrySet()) {
                query.setParameter(paramInfo.getKey(), paramInfo.getValue());
            }
        }

        query.executeUpdate();
    }

    /**
     * このメソッドが呼び出されている「メソッド名()」を取得する
     *
     * @return 「メソッド名()」
     */
    private String getCallerName() {
        // Frame 0 is this method, 1 is getErrorMessage and 2 the DbAccess method building the
        // message, so 3 is whoever called that method; for overloads that delegate, that is the
        // delegating overload, e.g. selectByQuery(String) reports DbAccess#selectByQuery().
        StackTraceElement[] trace = new Throwable().getStackTrace();
        String className = trace[3].getClassName();
        String methodName = trace[3].getMethodName();

        // The class name is fully qualified and parameter types are omitted, so overloads of one
        // method produce the same text.
        return className + "#" + methodName + "()";
    }

    /**
     * 引数で受け取ったメッセージと呼び出し「メソッド名()」を連結したエラーメッセージを生成する
     *
     * @param message エラーメッセージ
     * @return 連結したエラーメッセージ
     */
    private String getErrorMessage(String message) {
        // Must be called directly from the method that throws, because getCallerName counts a
        // fixed number of stack frames.
        String callerName = getCallerName();
        return message + " at " + callerName;
    }
}
