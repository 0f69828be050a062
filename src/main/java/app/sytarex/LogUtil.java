/*
 * Splits a long message into segments of at most 3072 characters, each prefixed with a dash
 * banner; a null or empty tag or message returns at once. Example: 7000 characters yield segments
 * of 3072, 3072 and 856.
 */
package app.sytarex;

public class LogUtil {
    /**
     * 将过长的日志按 3072 个字符分段
     */
    public static void logLongString(String tag, String msg) {
        if (tag == null || tag.length() == 0
                || msg == null || msg.length() == 0)
            return;

        int segmentSize = 3 * 1024;
        long length = msg.length();
        if (length <= segmentSize) {
            String show = "-------------------" + msg;
        } else {
            while (msg.length() > segmentSize) {// 循环分段
                String logContent = msg.substring(0, segmentSize);
                msg = msg.substring(segmentSize);
                String show = "-------------------" + logContent;
            }
            String show = "-------------------" + msg;
        }
    }
}
