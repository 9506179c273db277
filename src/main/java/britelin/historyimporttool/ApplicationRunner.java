/*
 * Entry point that takes the Ver4 and Ver5 home paths as its first two arguments and records them
 * in GeneralDefine. It then logs both paths and hands control to HistoryImport.run for the whole
 * import.
 */
package britelin.historyimporttool;

import britelin.historyimporttool.business.HistoryImport;
import britelin.historyimporttool.commonlogger.CommonLogger;
import britelin.historyimporttool.define.GeneralDefine;

public class ApplicationRunner {

    /**
     * メインメッソド
     *
     */
    public static void main(String[] args) {

        // 引数をチェック
        System.out.println("Number of arguments: " + args.length);
        if (args.length < 2) {
            CommonLogger.getInstance().writeInfoLog(
                    "Ver4/5 home path argument not found, exiting.");
            System.exit(0);
        }

        // Ver4/Ver5のhomeディレクトリを設定
        GeneralDefine.init(args[0], args[1]);

        // バッチ起動時のHomeパス設定
        System.setProperty("log.home", GeneralDefine.getVer5Home());

        // Helloログ出力
        CommonLogger.getInstance().writeInfoLog("Start history import.");
        CommonLogger.getInstance().writeInfoLog(
                "Ver4 home: " + GeneralDefine.getVer4Home());
        CommonLogger.getInstance().writeInfoLog(
                "Ver5 home: " + GeneralDefine.getVer5Home());

        HistoryImport app = new HistoryImport();
        app.run();

    }

}
