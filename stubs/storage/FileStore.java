// Stand-in for the storage SDK's file store (storage.FileStore), which is not served: reads a
// plain text file under external storage.
package storage;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.common.IoUtil;

public final class FileStore {
    /** The file's text, or null when it is missing or unreadable. */
    public static String read(String relativePath) {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        if (!file.isFile()) return null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            return new String(IoUtil.readBytes(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            IoUtil.closeInputStream(in);
        }
    }
}
