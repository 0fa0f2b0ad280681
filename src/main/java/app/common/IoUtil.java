package app.common;

import android.database.Cursor;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

/**
 * The type Io util.
 */
public abstract class IoUtil {

    public static final String TAG = "IOUtil";
    /**
     * 4 KiB per copy() call; larger inputs loop, e.g. 10000 bytes take three reads of 4096, 4096
     * and 1808.
     */
    public static final int BUFFER_SIZE = 4096;

    /**
     * Close a reader quietly.
     *
     * @param reader the reader
     */
    public static void closeReader(Reader reader) {
        closeQuietly(reader);
    }

    /**
     * Close an input stream quietly.
     *
     * @param in the input stream
     */
    public static void closeInputStream(InputStream in) {
        closeQuietly(in);
    }

    /**
     * Close an output stream quietly.
     *
     * @param out the output stream
     */
    public static void closeOutputStream(OutputStream out) {
        closeQuietly(out);
    }

    /**
     * To input stream from bytes.
     *
     * @param bytes bytes to get the InputStream from
     * @return InputStream from the bytes
     */
    public static InputStream toInputStream(byte[] bytes) throws IOException {
        return new ByteArrayInputStream(bytes);
    }

    /**
     * Copy input stream to output stream
     *
     * @param in  input stream
     * @param out output stream
     * @return The number of bytes copied
     * @throws IOException the io exception thrown
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        return copy(in, out, buffer);
    }

    /**
     * Copy using the given buffer
     *
     * @param in     the input stream
     * @param out    the output stream
     * @param buffer the buffer
     * @return The number of bytes copied
     * @throws IOException the io exception thrown
     */
    public static long copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        long byteCopied = 0;
        int bytesRead;
        while (true) {
            bytesRead = in.read(buffer);
            if (-1 == bytesRead)
                break;
            out.write(buffer, 0, bytesRead);
            // Counted as long so inputs over 2 GiB do not overflow the total.
            byteCopied += bytesRead;
        }
        return byteCopied;
    }

    /**
     * Delete file, logging a failure
     *
     * @param file file to delete
     */
    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            boolean result = file.delete();
            if (!result) {
                LogUtil.error(TAG, "deleteSecure exception");
            }
        }
    }

    /**
     * Close a database cursor
     *
     * @param cursor the cursor
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Closes resource (cursor, input stream, output stream, etc). Logs any exception thrown by the
     * close function.
     *
     * @param closeable the closeable resource
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtil.error(TAG, "closeSecure IOException");
            }
        }
    }

    /**
     * Read bytes from the input stream.
     *
     * @param in input stream
     * @return the bytes read from the stream
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    /**
     * Close a writer quietly.
     *
     * @param writer the writer
     */
    public static void closeWriter(Writer writer) {
        closeQuietly(writer);
    }

    /**
     * Delete file by a given path.
     *
     * @param path file path
     */
    public static void deleteFileByPath(String path) {
        // Null and "" are skipped, so no File is built from an empty path.
        if (!TextUtils.isEmpty(path)) {
            deleteFile(new File(path));
        }
    }

}
