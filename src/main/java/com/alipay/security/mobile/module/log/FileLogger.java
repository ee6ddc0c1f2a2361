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
    
    public synchronized static void log(final String message) {
        final ArrayList<String> list = new ArrayList<String>();
        list.add(message);
        writeEntries((List<String>)list);
    }
    
    public synchronized static void configure(final String logDir, final String logFileName, final String logPrefix) {
        FileLogger.logDir = logDir;
        FileLogger.logFileName = logFileName;
        FileLogger.logPrefix = logPrefix;
    }
    
    public synchronized static void logThrowable(final Throwable t) {
        final ArrayList<String> list = new ArrayList<String>();
        String stringWriter;
        if (t != null) {
            final StringWriter out = new StringWriter();
            t.printStackTrace(new PrintWriter(out));
            stringWriter = out.toString();
        }
        else {
            stringWriter = "";
        }
        list.add(stringWriter);
        writeEntries((List<String>)list);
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
            sb.append(", " + iterator.next());
        }
        sb.append("\n");
        try {
            final File file = new File(FileLogger.logDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            final File file2 = new File(FileLogger.logDir, FileLogger.logFileName);
            if (!file2.exists()) {
                file2.createNewFile();
            }
            FileWriter fileWriter;
            if (file2.length() + sb.length() <= 51200L) {
                fileWriter = new FileWriter(file2, true);
            }
            else {
                fileWriter = new FileWriter(file2);
            }
            try {
                fileWriter.write(sb.toString());
                fileWriter.flush();
            }
            finally {
                fileWriter.close();
            }
        }
        catch (Exception ex) {}
    }
}
