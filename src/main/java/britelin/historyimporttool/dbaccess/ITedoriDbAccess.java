package britelin.historyimporttool.dbaccess;

import java.io.Serializable;

/**
 * システムDBのアクセスで利用するインタフェースです<br>
 *
 */
public interface ITedoriDbAccess {

    /**
     * 引数で渡されたデータのうち、IDデータ以外をフィールドにコピーする
     *
     * @param o 値を設定したいデータ
     */
    void copyValueExceptId(Object o);

    /**
     * このデータモデルのID情報を含むデータを返却する
     *
     * @return データモデルが持つIDデータ
     */
    Serializable fetchIdData();
}
