/*
 * Finds the app's Linux uid and the names of processes running under it by running shell commands
 * and parsing their text output. runShell starts sh, writes one command to its stdin, closes stdin
 * so the shell exits, waits, then reads stdout. getUid parses /proc/self/cgroup and caches only a
 * successful parse, so a failure returns 0 and is retried on the next call. getAppProcesses turns
 * that uid into the Android user name and keeps ps lines owned by it.
 */
package com.amap.location.sdk.process;

import android.text.TextUtils;

import com.amap.location.support.log.ALLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 进程工具类
 */

public class ProcessUtils {
    /**
     * Null until a cgroup parse succeeds; after that getUid returns it without running the shell
     * again.
     */
    private static Integer uid;

    /**
     * 获取apk下唯一标识
     */
    public static int getUid() {
        if(uid != null){
            return uid;
        }
        String processFile = runShell("cat /proc/self/cgroup");
        if (TextUtils.isEmpty(processFile)) {
            return 0;
        }
        // The last "uid" and last "/pid" mark the number: for "…/uid_10123/pid_4567" the substring
        // from index+4 to "/pid" is "10123".
        int index = processFile.lastIndexOf("uid");
        int pidIndex = processFile.lastIndexOf("/pid");
        if (index < 0) {
            return 0;
        }
        // Without "/pid" the number runs to the end of the text; if "/pid" comes before the uid
        // part, substring throws and the catch returns 0.
        if (pidIndex <= 0) {
            pidIndex = processFile.length();
        }
        String uid;
        try {
            uid = processFile.substring(index + 4, pidIndex);
            // Newlines are stripped, but any other non-digit left in the text makes isNumeric fail
            // and the result 0.
            uid = uid.replaceAll("\n", "");
            if (isNumeric(uid)) {
                ProcessUtils.uid=Integer.valueOf(uid);
                return ProcessUtils.uid;
            } else {
                return 0;
            }
        } catch (Exception e) {
            ALLog.d(e);
            return 0;
        }

    }

    /**
     * 读取流内容
     */
    private static String readStream(BufferedInputStream bis) {
        if (bis == null) {
            return "";
        }
        // Reading stops after the first read that returns fewer than 512 bytes, so output is
        // collected only while reads keep filling the buffer.
        byte[] buf = new byte[512];
        int count = 0;
        StringBuilder builder = new StringBuilder();
        try {
            do {
                count = bis.read(buf);
                if (count > 0) {
                    builder.append(new String(buf, 0, count));
                }
            } while (count >= 512);
        } catch (Exception e) {
            ALLog.d(e);
        }
        return builder.toString();
    }

    /**
     * 执行shell命令并返回输出
     */
    private static String runShell(String cmd) {
        Process process = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            bos = new BufferedOutputStream(process.getOutputStream());
            bis = new BufferedInputStream(process.getInputStream());
            bos.write(cmd.getBytes());
            bos.write('\n');
            bos.flush();
            // Closing stdin here sends end-of-file, so sh exits after the single command and
            // waitFor can return before stdout is read.
            bos.close();
            process.waitFor();
            return readStream(bis);
        } catch (Exception e) {
            // 执行失败时返回null
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    ALLog.d(e);
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    ALLog.d(e);
                }
            }
            // The finally block runs on success too, so the process is always destroyed and
            // streams closed after the output is read.
            if (process != null) {
                process.destroy();
            }
        }
        return null;
    }

    /**
     * 获取apk对应的进程名
     */
    public static List<String> getAppProcesses() {
        // Android user names put the app id after "u0_a": uid 10123 becomes "u0_a123"; a failed
        // lookup (0) gives "u0_a-10000".
        String uid = String.format("u0_a%d", ProcessUtils.getUid() - 10000);
        String pName = runShell("ps");
        if (pName == null || pName.isEmpty()) {
            return null;
        }
        String[] processes = pName.split("\n");
        if (processes == null || processes.length <= 0) {
            return null;
        }
        List<String> appProcesses = new ArrayList<>();
        for (int i = 0; i < processes.length; i++) {
            // The user name must appear as a whole word; the last space-separated column is taken
            // as the process name and kept only if it contains "com.".
            if (processes[i].matches("(?s).*\\b" + uid + "\\b.*")) {
                int index = processes[i].lastIndexOf(" ");
                String tmp = processes[i].substring(index > 0 ? index + 1 : 0,
                        processes[i].length());
                if (tmp.contains("com.")) {
                    appProcesses.add(tmp);
                }
            }
        }
        return appProcesses;
    }

    /**
     * 判断是否是数字
     */
    private static boolean isNumeric(String src) {
        // Null or empty is rejected so getUid never passes an empty string to Integer.valueOf.
        if (src == null || src.length() == 0) {
            return false;
        }
        for (int i = 0; i < src.length(); i++) {
            if (!Character.isDigit(src.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
