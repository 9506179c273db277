/*
 * Turns Java values into SQL literal text for statements assembled by string concatenation, such
 * as those in SQLDefine.
 */
package britelin.historyimporttool.dbaccess;

import java.util.ArrayList;
import java.util.Date;

public final class SQLUtil {

    public static final String SQL_PARAMETER = "?";

    private static final String SQL_DB_NULL = "NULL";
    private static final String SINGLE_QUOTES = "'";
    private static final String ESCAPE_SINGLE_QUOTES = "''";

    /**
     * Null becomes NULL, a Date or String is quoted via addSingleQuotes, and anything else uses
     * toString, so a Short 3 yields 3.
     */
    public static String getSQLValueString(Object target){

        if (target == null) {
            return SQL_DB_NULL;

        } else if (target instanceof Date || target instanceof String) {
            return addSingleQuotes(target);

        } else {
            return target.toString();
        }
    }

    /**
     * Joins the elements unquoted with commas, so [1, 2] gives in (1,2) and an empty list gives in
     * ().
     */
    public static String arrayToInClause(ArrayList<String> targetList) {

        StringBuilder valueBuilder = new StringBuilder();

        valueBuilder.append("in (");

        for (int i=0; i < targetList.size(); i++ ) {

            valueBuilder.append(targetList.get(i));

            if (i != targetList.size()-1) {
            	valueBuilder.append(",");
            }
        }
        valueBuilder.append(")");

        return valueBuilder.toString();
    }

    /**
     * Only Strings have embedded quotes doubled, so it's becomes 'it''s'. A Date is quoted using
     * its toString text.
     */
    public static String addSingleQuotes(Object target) {


        if (target instanceof String) {
            String value = target.toString();
            value = value.replace(SINGLE_QUOTES, ESCAPE_SINGLE_QUOTES);
            target = value;
        }

        return SINGLE_QUOTES + target + SINGLE_QUOTES;
    }
}
