/*
 * Reads and writes UTF-8 text files under a per-product folder inside the shared Documents
 * directory, the folder that getFeedbackPath gives. ensureFile and writeFile create missing
 * directories first, and writeFile replaces any earlier content. No failure reaches the caller:
 * reads return an empty string and writes only print the stack trace.
 */
package calculator.calculate.plus.feedback;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/*
 * 聊天记录等文件的读写, 每个产品一个目录
 */
public class FeedbackFileUtil {

    public static String getFeedbackPath(String productName) {
        // For product "calc" this is the Documents path followed by /feedback/calc.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath()
                + "/feedback/" + productName;
    }

    // 目录或文件不存在时创建
    public static void ensureFile(String dir, String fileName) {
        File file = new File(dir, fileName);
        try {
            file.getParentFile().mkdirs();
            // createNewFile leaves an existing file untouched, so its content is kept.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 读取整个文件, 失败时返回""
    public static String readFile(String dir, String fileName) {
        try (InputStream in = new FileInputStream(new File(dir, fileName))) {
            byte[] data = new byte[(int) new File(dir, fileName).length()];
            int read = 0;
            // A single read may return fewer bytes than asked, so reading repeats until the buffer
            // is full.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                // End of stream stops early, and only the bytes actually read are decoded below.
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    // 覆盖写入
    public static void writeFile(String content, String dir, String fileName) {
        // Creates missing folders so that opening the file does not fail on an absent directory.
        new File(dir).mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
