/*
 * Converts between files, byte arrays and DOM documents. FileToBinary reads a whole file into
 * memory, BinaryToFile writes a byte array to a named path and returns its File, and BinaryToXml
 * parses XML bytes into a Document. Both copy loops move one byte per read. The XML parser can be
 * told whether to load an external DTD, and it is always set not to read external general or
 * parameter entities.
 */
package britelin.historyimporttool.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public final class BinaryChange
{
    /**
     * ファイルをbyte[]型に変換する
     * @param orgFile 元のファイル
     * @return bytes バイナリ化されたデータ
     */
    public static byte[] FileToBinary(File orgFile)
    throws IOException
    {
        // 引数チェック
        if (orgFile == null)
        {
            // A null file gives null instead of an exception, so callers must check the result
            // before use.
            return null;
        }
        
        // 戻り値定義
        byte[] retByte = new byte [(int) orgFile.length()];
        
        // ファイル読み込み
        FileInputStream fis = new FileInputStream(orgFile);
        BufferedInputStream bis = new BufferedInputStream(fis);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // With a one-byte buffer, each pass of the loop copies a single byte. The
        // BufferedInputStream keeps this from becoming one disk read per byte.
        byte[] buffer = new byte[1];
        
        try
        {
            // Here read returns 1 for each byte and -1 at end of file, so an empty file leaves the
            // loop at once and yields an empty array.
            while (bis.read(buffer) > 0)
            {
                bos.write(buffer);
            }
            
            // byte[]型に変換
            retByte = bos.toByteArray();
        }
        finally
        {
            // Stream Close
            fis.close();
            bis.close();
            bos.close();
        }
        
        // 戻り値
        return retByte;
    }
    
    /**
     * byte[]型データ、ファイル名からをFileに変換する
     * @param orgByte 元のbyte[]型のデータ
     * @param fileName 出力ファイル名
     * @return retFile 出力されたファイル
     */
    public static File BinaryToFile(byte[] orgByte, String fileName)
    throws IOException
    {
        // 戻り値設定
        File retFile = new File(fileName);
        
        // ファイル書き出し
        FileOutputStream fos = new FileOutputStream(retFile);
        // The output stream is opened before the try, so a path that cannot be opened throws
        // FileNotFoundException without reaching finally. An existing file at fileName is
        // truncated.
        try
        {
            // A null orgByte makes this constructor throw NullPointerException after the output
            // file has already been created empty. An empty array leaves an empty file.
            ByteArrayInputStream bis = new ByteArrayInputStream(orgByte);
            byte[] buffer = new byte[1];
            
            while (bis.read(buffer) > 0)
            {
                fos.write(buffer);
            }

            // Stream Close
            bis.close();
        }
        finally
        {
            // Closing in finally releases the file handle even when a write fails.
            fos.close();
        }
        
        // 戻り値設定
        return retFile;
    }


    /**
     * byte[]型のXMLデータをDocumentに変換する
     * @param orgByte 元のbyte[]型のデータ
     * @param isReadDtd DTD参照フラグ
     * @return XMLドキュメント
     */
    public static Document BinaryToXml(byte[] orgByte, boolean isReadDtd)
    throws ParserConfigurationException, SAXException, IOException
    {
        // 引数チェック
        if (orgByte == null)
        {
            return null;
        }
        
        // 入力ストリームにbyte[]型のデータを書き込む。
        ByteArrayInputStream bis = new ByteArrayInputStream(orgByte);
        
        // XMLファクトリの初期化
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        
        // DTD参照有無を設定
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", isReadDtd);

        // 外部一般実体・外部パラメータ実体は読み込まない
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        
        // ファクトリからDocumentBuilderを取得する
        DocumentBuilder builder = factory.newDocumentBuilder();
        
        // Xmlドキュメントの作成
        Document document = builder.parse(bis);
        
        // Stream Close
        bis.close();
        
        // 戻り値
        return document;
        
    }
}
