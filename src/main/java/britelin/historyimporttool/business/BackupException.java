package britelin.historyimporttool.business;

/**
 * 履歴バックアップ時に発生する例外を表すクラスです
 *
 */
public class BackupException extends Exception {

    private static final long serialVersionUID = 1L;


    /**
     * このクラスの新しいインスタンスを初期化します。
     *
     * @param message 例外の詳細を示すメッセージ
     */
    public BackupException(String message) {
        super(message);
    }

    /**
     * このクラスの新しいインスタンスを初期化します。
     *
     * @param message 例外の詳細を示すメッセージ
     * @param exception 原因となった例外
     */
    public BackupException(String message, Throwable exception) {
        super(message, exception);
    }
}
