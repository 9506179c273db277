/*
 * Turns java.util.logging records into text. applyToRoot installs a fresh instance on each handler
 * the root logger has at the moment of the call, so handlers added later keep their own formatter.
 */
package britelin.historyimporttool.commonlogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * ログを1件1行（時刻 レベル メッセージ）で出力するフォーマッタ。例外があればスタックトレースを続けて出力する。
 *
 */
public class BriteLinFormatter extends Formatter {

    private static final String LOG_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    @Override
    public String format(LogRecord record) {
        StringBuilder sb = new StringBuilder();
        // A new SimpleDateFormat is made for each record because that class is not thread-safe,
        // and this way no instance is shared.
        sb.append(new SimpleDateFormat(LOG_DATE_FORMAT).format(new Date(record.getMillis())));
        sb.append(" ").append(record.getLevel().getName());
        sb.append(" ").append(formatMessage(record));
        sb.append(System.lineSeparator());
        if (record.getThrown() != null) {
            StringWriter sw = new StringWriter();
            // printStackTrace writes its own line breaks and any chained causes, so nothing more
            // is appended after it.
            record.getThrown().printStackTrace(new PrintWriter(sw));
            sb.append(sw);
        }
        return sb.toString();
    }

    /**
     * ルートロガーのハンドラにもこのフォーマッタを設定する
     */
    public static void applyToRoot() {
        for (Handler handler : Logger.getLogger("").getHandlers()) {
            handler.setFormatter(new BriteLinFormatter());
        }
    }
}
