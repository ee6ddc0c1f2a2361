/*
 * Appends one line per call to a text file under a configured directory. Each line is the prefix
 * followed by the given entries, joined by ", ". When a new line would push the file past 51200
 * characters, the file is started over. configure sets the three static fields that every write
 * reads, and writes are skipped until the file name and prefix are non-blank. All methods are
 * synchronized on the class, so configuration and writes never interleave, and write failures are
 * swallowed.
 */
package com.alipay.security.mobile.module.log;

import com.alipay.security.mobile.module.common.StringValidator;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FileLogger
{
    public static String logDir = "";
    public static String logFileName = "";
    public static String logPrefix = "";
    
    /**
     * Writes the message as the single entry of one line.
     */
    public synchronized static void log(final String message) {
        final ArrayList<String> list = new ArrayList<String>();
        list.add(message);
        writeEntries(list);
    }
    
    public synchronized static void configure(final String logDir, final String logFileName, final String logPrefix) {
        FileLogger.logDir = logDir;
        FileLogger.logFileName = logFileName;
        FileLogger.logPrefix = logPrefix;
    }
    
    public synchronized static void logThrowable(final Throwable t) {
        final ArrayList<String> list = new ArrayList<String>();
        String trace;
        // A null throwable still writes a line with an empty entry: with prefix "P" the line is
        // "P, ".
        if (t != null) {
            final StringWriter out = new StringWriter();
            t.printStackTrace(new PrintWriter(out));
            trace = out.toString();
        }
        else {
            trace = "";
        }
        list.add(trace);
        writeEntries(list);
    }
    
    public synchronized static void writeEntries(final List<String> list) {
        if (StringValidator.isBlank(FileLogger.logFileName)) {
            return;
        }
        if (StringValidator.isBlank(FileLogger.logPrefix)) {
            return;
        }
        final StringBuffer sb = new StringBuffer();
        sb.append(FileLogger.logPrefix);
        final Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            // Every entry, the first included, is preceded by ", ". Prefix "P" with entries "a"
            // and "b" gives "P, a, b".
            sb.append(", " + iterator.next());
        }
        sb.append("\n");
        try {
            final File dir = new File(FileLogger.logDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            final File logFile = new File(FileLogger.logDir, FileLogger.logFileName);
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            FileWriter fileWriter;
            // Adds the current file length to the new line's length in characters, not bytes. When
            // the sum exceeds 51200, opening without append empties the file, and the new line
            // becomes its only content.
            if (logFile.length() + sb.length() <= 51200L) {
                fileWriter = new FileWriter(logFile, true);
            }
            else {
                fileWriter = new FileWriter(logFile);
            }
            try {
                fileWriter.write(sb.toString());
                fileWriter.flush();
            }
            finally {
                // Closed in finally, so a failed write still releases the file.
                fileWriter.close();
            }
        }
        catch (Exception ex) {}
    }
}
