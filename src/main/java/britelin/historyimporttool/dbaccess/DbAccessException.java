package britelin.historyimporttool.dbaccess;

/**
 * システムDBのアクセス時に発生する実行時例外を表すクラスです
 *
 */
public class DbAccessException extends RuntimeException {

    /**
     * This exception is unchecked, so callers need not catch or declare it. The throws clauses
     * that name it are informational only.
     */
    private static final long serialVersionUID = 1L;


    /**
     * このクラスの新しいインスタンスを初期化します。
     *
     * @param message 例外の詳細を示すメッセージ
     */
    public DbAccessException(String message) {
        super(message);
    }

    /**
     * このクラスの新しいインスタンスを初期化します。
     *
     * @param message 例外の詳細を示すメッセージ
     * @param exception 原因となった例外
     */
    public DbAccessException(String message, Throwable exception) {
        // The cause is kept so the original error appears in the stack trace.
        super(message, exception);
    }
}
