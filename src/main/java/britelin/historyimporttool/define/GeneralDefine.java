/*
 * Holds the tool's file-system locations as shared static state. init takes the version 4 and
 * version 5 home folders, turns the platform separator into "/", and builds every data-import,
 * Hibernate, c3p0 and database path from them through joinPath. The getters only read these
 * fields, so each returns null until init has run, and init must be called before any path lookup.
 * The fields are set once, so every caller sees the same paths, and a second call to init leaves
 * them as they were.
 */
package britelin.historyimporttool.define;

import java.util.regex.Matcher;

public final class GeneralDefine
{

    // @formatter:off
    /** Tedoriファイルパス用区切り文字。 */
    public static final String TEDORI_FILE_SEPARATOR                = "/";


    /** コマンドライン引数キー：Ver4Home。 */
    public static final String ARGUMENT_VER4HOME                    = "VER4HOME";
    
    /** コマンドライン引数キー：Ver5Home。 */
    public static final String ARGUMENT_VER5HOME                    = "VER5HOME";
    
    
    
    /** フィールド：Tedori Applicationパス。 */
    private static String FILE_PATH_TEDORI_ROOT                    = null;
    
    /** フィールド：BriteLin 5.0 Applicationパス。 */
    private static String FILE_PATH_BRITELIN5_PROGRAMDATA            = null;

    /** フィールド：Data\Importパス。 */
    private static String FILE_PATH_BRITELIN5_DATA_IMPORT            = null;

    /** フィールド：external\パス。 */
    private static String FILE_PATH_BRITELIN5_DATAIMPORT_EXTERNAL                    = null;

    /** フィールド：external\historyImportToolパス。 */
    private static String FILE_PATH_BRITELIN5_DATAIMPORT_EXTERNAL_HISTORYIMPORTTOOL  = null;

    /** フィールド：external\historyImportTool\Hibernateパス。 */
    private static String FILE_PATH_BRITELIN5_HIBERNATE              = null;

    /** フィールド：Data\Import\c3p0-config.xmlパス。 */
    private static String FILE_PATH_RADICS5_C3P0_CONFIG            = null;

    /** フィールド：Data\Import\hibernate.cfg.xmlパス。 */
    private static String FILE_PATH_BRITELIN5_HIBERNATE_CONFIG       = null;





    /** フィールド：RadiCSインストール先パス。 */
    private static String FILE_PATH_TEDORI_APPLICATION            = null;

    /** フィールド：RadiCSDBフォルダパス。 */
    private static String FILE_PATH_TEDORI_DATABASE               = null;

    /** フィールド：hibernate.cfg.xmlパス。 */
    private static String FILE_PATH_TEDORI_HIBERNATE_CONFIG       = null;
    // @formatter:on


    /**
     * 各定数を算出。 既に終えた場合、初期化を行わない。
     * 
     * @param ver4Home Tedori Applicationのパスを取得する。
     * @param ver5Home BriteLin5のProgramDataフォルダのパスを取得する。
     */
    public static void init(String ver4Home, String ver5Home)
    {

        // If either root is already set, init has run before. Later calls return here even when
        // they pass different homes, so the first pair of arguments fixes every path for the life
        // of the JVM.
        if (FILE_PATH_TEDORI_ROOT != null || FILE_PATH_BRITELIN5_PROGRAMDATA != null)
        {
            return;
        }


        // The platform separator is quoted so that a Windows backslash is matched literally in the
        // pattern: "C:\Tedori" becomes "C:/Tedori". Where the separator is already "/", the string
        // is unchanged. A null home throws NullPointerException here.
        FILE_PATH_TEDORI_ROOT = ver4Home.replaceAll(Matcher.quoteReplacement(System.getProperty("file.separator")),
                TEDORI_FILE_SEPARATOR);
        FILE_PATH_BRITELIN5_PROGRAMDATA = ver5Home.replaceAll(Matcher.quoteReplacement(System.getProperty("file.separator")),
                TEDORI_FILE_SEPARATOR);

        
        
        
        // Version 5
        FILE_PATH_BRITELIN5_DATA_IMPORT                                 = joinPath(getVer5Home(), "Data", "Import");
        // The version 5 paths hang off the normalized home, so home "D:/V5" gives
        // "D:/V5/plugins/.../external". No check is made that these folders exist.
        FILE_PATH_BRITELIN5_DATAIMPORT_EXTERNAL                         = joinPath(getVer5Home(), "plugins", "com.eizo.britelin.dataImport", "external");
        // Each of these lines reads, through its getter, a field that an earlier line assigned, so
        // the order matters. Moving one above its source would join the text "null" into the path,
        // as in "null/historyImportTool".
        FILE_PATH_BRITELIN5_DATAIMPORT_EXTERNAL_HISTORYIMPORTTOOL       = joinPath(getFilePathBritelin5DataImportExternal(),"historyImportTool");
        FILE_PATH_BRITELIN5_HIBERNATE                                   = joinPath(getFilePathBritelin5DataImportExternalHistoryImportTool(),"Hibernate");
        // Both configuration files sit directly in the Data/Import folder, for example
        // "D:/V5/Data/Import/c3p0-config.xml".
        FILE_PATH_RADICS5_C3P0_CONFIG                                 = joinPath(getFilePathBritelin5DataImport(),"c3p0-config.xml");
        FILE_PATH_BRITELIN5_HIBERNATE_CONFIG                            = joinPath(getFilePathBritelin5DataImport(),"hibernate.cfg.xml");

        // Version 4
        FILE_PATH_TEDORI_APPLICATION                                 = joinPath(getVer4Home(), "BriteLin");
        // The version 4 paths depend only on the version 4 home. The Hibernate configuration sits
        // one folder down, as in "C:/T/Hibernate/hibernate.cfg.xml".
        FILE_PATH_TEDORI_DATABASE                                    = joinPath(getVer4Home(), "RadiCSDB");
        FILE_PATH_TEDORI_HIBERNATE_CONFIG                            = joinPath(getVer4Home(), "Hibernate", "hibernate.cfg.xml");

        
        
    }


    /**
     * パスを結合する。
     * 
     * @param args 文字列
     * @return パス
     */
    private static String joinPath(final String... args)
    {
        // Segments are joined exactly as given. A home ending in "/" yields a doubled separator,
        // so "C:/T/" and "BriteLin" give "C:/T//BriteLin".
        return String.join(TEDORI_FILE_SEPARATOR, args);
    }

    /**
     * フィールド：Ver4Homeのゲッター。
     * @return FILE_PATH_TEDORI_ROOT
     */
    public static String getVer4Home()
    {
        // Returns the home with "/" separators as stored by init, or null before init. Every
        // getter below follows the same rule for its own field.
        return FILE_PATH_TEDORI_ROOT;
    }
    /**
     * フィールド：Ver5Homeのゲッター。
     * @return FILE_PATH_BRITELIN5_PROGRAMDATA
     */
    public static String getVer5Home()
    {
        return FILE_PATH_BRITELIN5_PROGRAMDATA;
    }
    
    /**
     * フィールド：Data\Importパス
     * @return FILE_PATH_BRITELIN5_DATA_IMPORT
     */
    public static String getFilePathBritelin5DataImport()
    {
        return FILE_PATH_BRITELIN5_DATA_IMPORT;
    }
    
    /**
     * フィールド：external\パス
     * @return FILE_PATH_BRITELIN5_DATAIMPORT_EXTERNAL
     */
    public static String getFilePathBritelin5DataImportExternal()
    {
        return FILE_PATH_BRITELIN5_DATAIMPORT_EXTERNAL;
    }

    /**
     * フィールド：external\historyImportToolパス
     * @return FILE_PATH_BRITELIN5_DATAIMPORT_EXTERNAL_HISTORYIMPORTTOOL
     */
    public static String getFilePathBritelin5DataImportExternalHistoryImportTool()
    {
        return FILE_PATH_BRITELIN5_DATAIMPORT_EXTERNAL_HISTORYIMPORTTOOL;
    }

    /**
     * フィールド：external\historyImportTool\Hibernateパス
     * @return FILE_PATH_BRITELIN5_HIBERNATE
     */
    public static String getFilePathBritelin5Hibernate()
    {
        return FILE_PATH_BRITELIN5_HIBERNATE;
    }

    /**
     *フィールド：Data\Import\c3p0-config.xmlパス。
     * @return FILE_PATH_RADICS5_C3P0_CONFIG
     */
    public static String getFilePathBritelinC3P0Config()
    {
        return FILE_PATH_RADICS5_C3P0_CONFIG;
    }

    /**
     * フィールド：Data\Import\hibernate.cfg.xmlパス
     * @return FILE_PATH_BRITELIN5_HIBERNATE_CONFIG
     */
    public static String getFilePathBritelin5HibernateConfig()
    {
        return FILE_PATH_BRITELIN5_HIBERNATE_CONFIG;
    }




    /**
     * フィールド：RadiCSインストール先パスのゲッター。
     * @return FILE_PATH_TEDORI_APPLICATION
     */
    public static String getFilePathTedoriApplication()
    {
        return FILE_PATH_TEDORI_APPLICATION;
    }

    /**
     * フィールド：RadiCSDBフォルダパスのゲッター。
     * @return FILE_PATH_TEDORI_DATABASE
     */
    public static String getFilePathTedoriDatabase()
    {
        return FILE_PATH_TEDORI_DATABASE;
    }

    /**
     * フィールド：hibernate.cfg.xmlパスのゲッター。
     * @return FILE_PATH_TEDORI_HIBERNATE_CONFIG
     */
    public static String getFilePathTedoriHibernateConfig()
    {
        return FILE_PATH_TEDORI_HIBERNATE_CONFIG;
    }
}
