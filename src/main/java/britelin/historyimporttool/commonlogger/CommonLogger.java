/*
 * A single shared wrapper around a java.util.logging logger that prefixes each message with the
 * calling class name. The instance is built when the class is initialized. Its constructor adds an
 * appending file handler under the log.home system property, so that property must be set before
 * the first getInstance call.
 */
package britelin.historyimporttool.commonlogger;

import java.util.UUID;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 他コンポーネントも利用する共通ロガークラス
 *
 */
public class CommonLogger {

    private static final String LOG_MESSAGE_FORMAT = "%s - %s";

    static Logger logger_;

    private static CommonLogger instance = new CommonLogger();

    private CommonLogger() {
        System.setProperty("log.uuid",
                UUID.randomUUID().toString());
        logger_ = Logger.getLogger(CommonLogger.class.getName());
        try {
            // ログファイルに追記するハンドラを作成
            Handler handler = new FileHandler(System.getProperty("log.home")
                    + "/log/HistoryImport.log", true);

            // formatter設定
            handler.setFormatter(new BriteLinFormatter());

            logger_.addHandler(handler);
            logger_.setLevel(Level.INFO);

            // ルートロガーにも設定を適用
            BriteLinFormatter.applyToRoot();
        } catch (Exception e) {
            // Handler errors are only printed; the logger stays usable, but without the file
            // handler.
            e.printStackTrace();
        }
    }

    public static CommonLogger getInstance() {
        return instance;
    }

    /**
     * デバッグログを出力する
     *
     * @param message ログに出力するメッセージ文字列
     */
    public void writeDebugLog(String message) {
        String callerName = getCallerClassName();
        // Logged at CONFIG, which ranks below the INFO level set in the constructor, so this
        // logger discards these messages as configured.
        logger_.config(String.format(LOG_MESSAGE_FORMAT, callerName, message));
    }

    /**
     * 情報ログを出力する
     *
     * @param message ログに出力するメッセージ文字列
     */
    public void writeInfoLog(String message) {
        String callerName = getCallerClassName();
        logger_.info(String.format(LOG_MESSAGE_FORMAT, callerName, message));
    }

    /**
     * 警告ログを出力する
     *
     * @param message ログに出力するメッセージ文字列
     */
    public void writeWarnLog(String message) {
        String callerName = getCallerClassName();
        logger_.warning(String.format(LOG_MESSAGE_FORMAT, callerName, message));
    }

    /**
     * 警告ログを出力する
     *
     * @param exception エラー発生時の例外
     */
    public void writeWarnLog(Throwable exception) {
        logger_.log(Level.WARNING, getThrowableCause(exception), exception);
    }

    /**
     * エラーログを出力する
     *
     * @param exception エラー発生時の例外
     */
    public void writeErrorLog(Throwable exception) {
        logger_.log(Level.SEVERE, getThrowableCause(exception), exception);
    }

    private String getCallerClassName() {
        // Index 0 is this method and index 1 the write method, so index 2 is that method's caller;
        // this holds only when called directly from a write method.
        StackTraceElement[] trace = new Throwable().getStackTrace();
        return trace[2].getClassName();
    }

    private String getThrowableCause(Throwable exception) {
        StackTraceElement[] trace = exception.getStackTrace();
        // Combines the class of the top stack frame with the exception message, and assumes the
        // stack trace is not empty.
        return trace[0].getClassName() + " - " + exception.getMessage();
    }
}
