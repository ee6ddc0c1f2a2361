package com.alipay.security.mobile.module;

import static org.junit.Assert.*;

import com.alipay.security.mobile.module.log.FileLogger;
import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileLoggerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test
    public void writesPrefixedLinesInNewFolder() throws Exception {
        File dir = new File(tmp.getRoot(), "a/b");
        FileLogger.configure(dir.getPath(), "log.txt", "sec");
        FileLogger.log("one");
        FileLogger.logThrowable(new IllegalStateException("boom"));
        String s = read(new File(dir, "log.txt"));
        assertTrue(s.startsWith("sec, one\nsec, java.lang.IllegalStateException: boom"));
    }

    @Test
    public void startsOverPast51200Bytes() throws Exception {
        FileLogger.configure(tmp.getRoot().getPath(), "log.txt", "p");
        char[] big = new char[30000];
        java.util.Arrays.fill(big, 'x');
        FileLogger.log(new String(big));
        FileLogger.log(new String(big));
        File f = new File(tmp.getRoot(), "log.txt");
        assertEquals(30004, f.length());
        FileLogger.log("small");
        assertTrue(read(f).endsWith("x\np, small\n"));
    }

    @Test
    public void writesNothingWithoutPrefix() {
        FileLogger.configure(tmp.getRoot().getPath(), "log.txt", " ");
        FileLogger.log("one");
        assertFalse(new File(tmp.getRoot(), "log.txt").exists());
    }
}
