/*
 * Runs the Ftp client against the servers that FtpStandIns starts once for the class and stops
 * after it, using the host, port and account from Config. One test uploads two files, then
 * downloads them to a file and to streams, lists and deletes, and reconnects between phases. The
 * other tests check three more cases. A closed client can connect again. A failed download throws
 * SysException and leaves no local file. A refused login throws on every attempt.
 */
package com.ralreno.crmpd.core.util;

import static org.junit.Assert.*;

import com.ralreno.crmpd.core.config.Config;
import com.ralreno.crmpd.core.exception.SysException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.ftp.FtpStandIns;

/** The FTP client against the FTP stand-in (ijdbc.properties USE_FTP_*), also after a close or a refused login. */
public class FtpTest {

    /**
     * The servers start once for all tests, and each test opens its own connections.
     */
    @BeforeClass
    public static void start() throws Exception {
        FtpStandIns.startAll();
    }

    @AfterClass
    public static void stop() {
        FtpStandIns.stopAll();
    }

    /**
     * Every connection uses the configured credentials and requires connectServer to return true.
     */
    private static Ftp connect() {
        Ftp ftp = new Ftp(Config.USE_FTP_USERNAME, Config.USE_FTP_PASSWORD, Config.USE_FTP_HOST, Config.USE_FTP_PORT);
        assertTrue(ftp.connectServer());
        return ftp;
    }

    @Test
    public void uploadDownloadListDelete() throws Exception {
        // The content holds non-ASCII text, so the byte-exact comparison checks that transfers
        // keep every byte.
        File local = File.createTempFile("ftp", ".txt");
        Files.write(local.toPath(), "数据 123".getBytes("UTF-8"));
        Ftp ftp = connect();
        ftp.upFile("/ftptest", "a.txt", local.getPath());
        ftp.upFile("/ftptest", "b.txt", local.getPath());
        // Closing and reconnecting between phases shows that the uploads outlast the session that
        // made them.
        ftp.closeConnect();

        ftp = connect();
        File dir = Files.createTempDirectory("down").toFile();
        ftp.downFile("/ftptest", "a.txt", dir.getPath());
        // downFile writes a.txt into dir under the same name, and its bytes must equal the
        // uploaded file's.
        assertArrayEquals(Files.readAllBytes(local.toPath()), Files.readAllBytes(new File(dir, "a.txt").toPath()));
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        ftp.downStream("/ftptest", "b.txt", os);
        assertEquals("数据 123", os.toString("UTF-8"));
        // listRemoteAllFiles prints the names to System.out, so the output is captured and
        // System.out is restored in finally.
        PrintStream out = System.out;
        ByteArrayOutputStream listed = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(listed, true, "UTF-8"));
            ftp.listRemoteAllFiles("/ftptest");
        } finally {
            System.setOut(out);
        }
        String names = listed.toString("UTF-8");
        assertTrue(names, names.contains("a.txt") && names.contains("b.txt"));
        ftp.deleteFile("/ftptest", "a.txt");
        // The last reply after the delete must start with 250, the FTP code for a completed file
        // action.
        assertTrue(ftp.getReplyStrings().get(ftp.getReplyStrings().size() - 1).toString().startsWith("250"));
        ftp.closeConnect();

        ftp = connect();
        // This overload returns an InputStream that the caller reads and closes.
        InputStream in = ftp.downStream("/ftptest", "b.txt");
        assertEquals("数据 123", new String(in.readAllBytes(), "UTF-8"));
        in.close();
        ftp.closeConnect();
        // The server keeps its files under java.io.tmpdir/ralreno-ftp/files, and a.txt must be
        // gone from there after the delete.
        assertFalse(new File(System.getProperty("java.io.tmpdir"), "ralreno-ftp/files/ftptest/a.txt").exists());
    }

    @Test
    public void closedClientConnectsAgain() {
        Ftp ftp = connect();
        ftp.closeConnect();
        assertTrue(ftp.connectServer());
        // A missing file through the stream overload does not throw here; the failure shows only
        // as a 550 reply.
        ftp.downStream("/", "none.txt", new ByteArrayOutputStream());
        assertTrue(ftp.getReplyStrings().toString().contains("550"));
        ftp.closeConnect();
    }

    @Test
    public void missingFileDownloadFailsAndLeavesNoFile() throws Exception {
        Ftp ftp = connect();
        File dir = Files.createTempDirectory("down").toFile();
        // downFile for a missing remote file throws SysException, and finally closes the
        // connection in either case.
        try {
            ftp.downFile("/", "none.txt", dir.getPath());
            fail("no such file");
        } catch (SysException expected) {
        } finally {
            ftp.closeConnect();
        }
        // No local file may remain after the failed download.
        assertFalse(new File(dir, "none.txt").exists());
    }

    @Test
    public void failedLoginIsNotRememberedAsConnected() {
        Ftp ftp = new Ftp(Config.USE_FTP_USERNAME, "wrong", Config.USE_FTP_HOST, Config.USE_FTP_PORT);
        // Two attempts: a refused login must throw again on the second try instead of being taken
        // as already connected.
        for (int i = 0; i < 2; i++) {
            try {
                ftp.connectServer();
                fail("login refused");
            } catch (SysException expected) {
            }
        }
    }
}
