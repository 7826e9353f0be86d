/*
 * Sends log lines to logcat and, when the static enabled switch is on, also appends them with a
 * millisecond timestamp to a text file in a debuglog folder on external storage. Both public entry
 * points prefix the message with a tag and hand it to writeToFile, which opens, writes and closes
 * the file on every call. The stream fields are shared static state, which is why writeToFile is
 * synchronized.
 */
package app.diagnostic;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;

public class FileLogger {

    public static boolean enabled = false;

    private static FileOutputStream fileStream = null;
    private static OutputStreamWriter writer = null;

    public static void logForObject(Object obj, String log) {
        // A null message is dropped before logcat or the file sees it; obj itself must be non-null
        // because its class name is read.
        if (log == null) {
            return;
        }
        Log.i("[" + obj.getClass().getSimpleName() + "]", log);
        writeToFile("[" + obj.getClass().getSimpleName() + "]:" + log);
    }

    public static void logWithTag(String tag, String log) {
        if (log == null) {
            return;
        }
        Log.i(tag, log);
        writeToFile(tag + ":" + log);
    }

    /**
     * Every failure is caught and printed here, so callers never get an exception from logging.
     */
    public synchronized static void writeToFile(String log) {
        if (!enabled) {
            return;
        }

        try {
            String date = DateFormatter.formatDate(new Date());

            File diskCache = new File(Environment.getExternalStorageDirectory().getAbsoluteFile()
                    + "/debuglog");
            if (!diskCache.exists()) {
                diskCache.mkdirs();
            }
            // The name embeds whatever DateFormatter.formatDate gives for now, so each line lands
            // in the file for the current date string.
            File logfile = new File(diskCache, "log_" + date + ".txt");
            if (logfile == null) {
                Log.e("[LogUtil]", "get /sdcard/log.txt file failed, it is null,so can't write log and return");
                return;
            }

            if (!logfile.exists()) {
                try {
                    logfile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // True opens in append mode, keeping earlier lines.
            fileStream = new FileOutputStream(logfile, true);
            writer = new OutputStreamWriter(fileStream, "UTF-8");
            // No separator is written between the timestamp and the message.
            writer.write(DateFormatter.format(new Date(), "yyyy-MM-dd HH:mm:ss:SSS"));
            writer.write(log);
            writer.write("\r\n");
            writer.flush();

        } catch (FileNotFoundException e) {
            Log.e("[LogUtil]", "write log exception, e.message is " + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("[LogUtil]", "write log exception, e.message is " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileStream != null) {
                    fileStream.close();
                }
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}
