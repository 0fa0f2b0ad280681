package storage;

import java.io.File;

// 系统配置读取器
public final class SystemConfigReader {

    // 读取系统配置，为空时从文件存储中读取
    public static String readSystemConfig(String key) {
        String ret = "";
        try {
            // The system property is read first; the file store read below runs when it is
            // empty.
            ret = System.getProperty(key, "");
        } catch (Throwable e) {}
        if (util.StringUtil.isEmpty(ret)) {
            // The key is a file name under the ".SystemConfig" directory.
            ret = FileStore.read(".SystemConfig" + File.separator + key);
        }
        return ret;
    }
}
