/*
 * Boots a Spring web context on a temporary web root and runs /up!*.action requests through
 * WebWork's FilterDispatcher, so UpAction is reached as xwork.xml maps it. call builds a POST
 * request from a query string and an optional multipart body of file name and byte pairs. upload
 * and download wrap call to return the stored names or the response bytes. The tests cover local
 * disk and FTP storage, refusal of paths outside the upload folder and of script files, GBK
 * exports, Excel imports into imp_demo, and the rule that class names taken from a request are
 * checked before any object is built. Static state is shared by all tests, and FTP mode is
 * switched back off in finally blocks and in done.
 */
package com.ralreno.crmpd.core.port;

import static org.junit.Assert.*;

import com.opensymphony.webwork.dispatcher.FilterDispatcher;
import com.opensymphony.xwork.util.OgnlValueStack;
import com.ralreno.crmpd.core.config.Config;
import com.ralreno.crmpd.core.context.SpringContextFactory;
import com.ralreno.crmpd.core.port.exp.ExcelWriteHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Random;

import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.*;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

import stubs.ftp.FtpStandIns;

/** UpAction through FilterDispatcher and xwork.xml (local disk and FTP stand-ins). */
public class UpActionTest {

    /**
     * Temporary web root. After init it holds only the "upload" folder, which the folder-count
     * check in localFilesStayInUploadFolder relies on.
     */
    static File root;
    static MockServletContext sc;
    static XmlWebApplicationContext ctx = new XmlWebApplicationContext();
    static FilterDispatcher filter = new FilterDispatcher();
    /**
     * Folder where the FTP servers started in init keep uploaded files. Tests read and check files
     * there directly.
     */
    static File ftpFiles = new File(System.getProperty("java.io.tmpdir"), "ralreno-ftp/files/upload");

    @BeforeClass
    public static void init() throws Exception {
        root = Files.createTempDirectory("webroot").toFile();
        new File(root, "upload").mkdir();
        // FileSystemResourceLoader lets the mock context resolve paths on disk under the temporary
        // root.
        sc = new MockServletContext("file:" + root.getAbsolutePath(), new FileSystemResourceLoader());
        ctx.setServletContext(sc);
        ctx.setConfigLocations("classpath:applicationContext-dao.xml", "classpath:applicationContext-pagelist.xml");
        // The context gets its servlet context before refresh. It is registered as the root web
        // context before filter.init, so the dispatcher can find it when it starts.
        ctx.refresh();
        sc.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, ctx);
        SpringContextFactory.setSpringWebContext(ctx);
        filter.init(new MockFilterConfig(sc));
        FtpStandIns.startAll();
    }

    @AfterClass
    public static void done() throws Exception {
        // FTP mode is reset before the servers stop, so later code does not see it still on.
        useFtp("false");
        FtpStandIns.stopAll();
    }

    /** Config.USE_FTP is a static final read from ijdbc.properties: switched here for the FTP-mode runs */
    static void useFtp(String v) throws Exception {
        // Field.set refuses a static final field even after setAccessible. Writing through Unsafe
        // at the field's static base and offset replaces the value that Config.USE_FTP reads
        // return.
        Field uf = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        uf.setAccessible(true);
        sun.misc.Unsafe u = (sun.misc.Unsafe) uf.get(null);
        Field f = Config.class.getField("USE_FTP");
        u.putObject(u.staticFieldBase(f), u.staticFieldOffset(f), v);
    }

    /** runs path?query with the given files as a multipart body (none: a plain request) */
    static MockHttpServletRequest call(String path, String query, MockHttpServletResponse resp, Object... files)
            throws Exception {
        MockHttpServletRequest req = new MockHttpServletRequest(sc, "POST", path);
        req.setServletPath(path);
        req.setCharacterEncoding("UTF-8");
        // Each non-empty "name=value" piece is split at its first "="; the empty query "" yields
        // no parameters. A piece without "=" would make substring throw.
        for (String p : query.split("&")) {
            if (p.length() > 0) req.addParameter(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
        }
        if (files.length > 0) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            // files alternate between a file name and its bytes. Each pair becomes one part named
            // upFile, separated by the boundary XX, and "--XX--" closes the body.
            for (int i = 0; i < files.length; i += 2) {
                b.write(("--XX\r\nContent-Disposition: form-data; name=\"upFile\"; filename=\"" + files[i]
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                b.write((byte[]) files[i + 1]);
                b.write("\r\n".getBytes());
            }
            b.write("--XX--\r\n".getBytes());
            // The multipart content type is set only when there are files, so a call without files
            // is a plain form request.
            req.setContentType("multipart/form-data; boundary=XX");
            req.setContent(b.toByteArray());
        }
        // The empty MockFilterChain is there because the dispatcher handles the .action request
        // itself. The request is returned so that attributes and the value stack can be read.
        filter.doFilter(req, resp, new MockFilterChain());
        return req;
    }

    static String[] upload(String query, Object... files) throws Exception {
        MockHttpServletRequest req = call("/up!upload.action", query, new MockHttpServletResponse(), files);
        Object r = req.getAttribute("remoteFileName");
        // The action stores one name as a String or several as a String[]. Either way the caller
        // gets an array.
        return r instanceof String[] ? (String[]) r : new String[] {(String) r};
    }

    static byte[] download(String query) throws Exception {
        MockHttpServletResponse resp = new MockHttpServletResponse();
        call("/up!download.action", query, resp);
        return resp.getContentAsByteArray();
    }

    @Test
    public void localUploadDownloadDelete() throws Exception {
        // b holds 5000 bytes from a fixed seed, so each run uploads the same content. c.txt is
        // sent with b's bytes under a .txt name like a.txt.
        byte[] a = "第一个文件".getBytes("UTF-8"), b = new byte[5000];
        new Random(7).nextBytes(b);
        String[] r = upload("siUrl=/port/files.jsp", "a.txt", a, "b.bin", b, "c.txt", b);
        assertEquals(3, r.length);
        assertNotEquals(r[0], r[1]);
        // same extension in the same second: still two files
        assertNotEquals(r[0], r[2]);
        // Stored names are paths relative to the web root, so the bytes can be compared with what
        // was sent.
        assertArrayEquals(a, Files.readAllBytes(new File(root, r[0]).toPath()));
        assertArrayEquals(b, Files.readAllBytes(new File(root, r[2]).toPath()));
        MockHttpServletResponse resp = new MockHttpServletResponse();
        // upFileFileName sets the name in the attachment header, and remoteFileName selects the
        // stored file.
        call("/up!download.action", "remoteFileName=" + r[1] + "&upFileFileName=b.bin", resp);
        assertArrayEquals(b, resp.getContentAsByteArray());
        assertEquals("attachment; filename=b.bin", resp.getHeader("content-disposition"));
        // Delete removes only the named file, and the other uploads stay.
        call("/up!delete.action", "remoteFileName=" + r[1], new MockHttpServletResponse());
        assertFalse(new File(root, r[1]).exists());
        assertTrue(new File(root, r[0]).exists());
    }

    @Test
    public void localFilesStayInUploadFolder() throws Exception {
        // secret.properties lies in the web root outside the upload folder. The lines below check
        // that no action reads, writes or removes it.
        File secret = new File(root, "secret.properties");
        Files.write(secret.toPath(), "password=x".getBytes());
        assertEquals("上传文件失败!文件不在上传目录之下或为脚本文件!",
                errorOf(call("/up!upload.action", "subPath=..", new MockHttpServletResponse(), "a.txt", "a".getBytes())));
        assertEquals("上传文件失败!文件不在上传目录之下或为脚本文件!",
                errorOf(call("/up!upload.action", "", new MockHttpServletResponse(), "x.jsp", "<%= 1 %>".getBytes())));
        // Two entries, the upload folder and secret.properties, show that neither refused upload
        // left a file in the root.
        assertEquals(2, root.list().length);
        assertFalse(new String(download("remoteFileName=secret.properties")).contains("password"));
        call("/up!delete.action", "remoteFileName=secret.properties", new MockHttpServletResponse());
        // delete returning true shows the file survived the delete action, and also removes it for
        // later tests.
        assertTrue(secret.delete());
    }

    @Test
    public void uploadWithoutFileGivesItsOwnAnswer() throws Exception {
        // No multipart body, so the action has no upFile.
        MockHttpServletResponse resp = new MockHttpServletResponse();
        MockHttpServletRequest req = call("/up!upload.action", "siUrl=/port/files.jsp", resp);
        assertEquals("/port/error.jsp", resp.getForwardedUrl());
        assertEquals("上传文件失败!upFile is null!", errorOf(req));
    }

    @Test
    public void ftpUploadDownloadDeleteAndWordToPdf() throws Exception {
        // Turns FTP mode on for this test only. The finally block turns it off even if an
        // assertion fails.
        useFtp("true");
        try {
            byte[] a = "ftp one".getBytes(), b = "ftp two 二".getBytes("UTF-8");
            String[] r = upload("", "a.txt", a, "b.txt", b);
            assertNotEquals(r[0], r[1]);
            // In FTP mode the returned names are relative to the server's upload folder, so
            // ftpFiles plus the name locates each upload.
            assertArrayEquals(a, Files.readAllBytes(new File(ftpFiles, r[0]).toPath()));
            assertArrayEquals(b, download("remoteFileName=" + r[1]));
            call("/up!delete.action", "remoteFileName=" + r[1], new MockHttpServletResponse());
            assertFalse(new File(ftpFiles, r[1]).exists());

            // outside the FTP folder: not read, not deleted, not written
            File outside = new File(ftpFiles.getParentFile(), "outside.txt");
            Files.write(outside.toPath(), "ftp secret".getBytes());
            assertFalse(new String(download("remoteFileName=../outside.txt")).contains("ftp secret"));
            call("/up!delete.action", "subPath=..&remoteFileName=outside.txt", new MockHttpServletResponse());
            assertTrue(outside.delete());
            assertEquals("上传文件失败!子目录不在上传目录之下!",
                    errorOf(call("/up!upload.action", "subPath=..", new MockHttpServletResponse(), "a.txt", a)));

            // uploadAfter names WordConverter, which runs after the upload and writes a PDF next
            // to the stored .doc with the same base name.
            String doc = upload("uploadAfter=com.ralreno.crmpd.core.port.WordConverter", "报告.doc",
                    "word text 中文".getBytes("UTF-8"))[0];
            File pdf = new File(ftpFiles, doc.replace(".doc", ".pdf"));
            assertTrue(pdf.exists());
            // the document's text, in UCS-2 codes of the CJK font
            String page = new String(new com.lowagie.text.pdf.PdfReader(pdf.getPath()).getPageContent(1), "ISO-8859-1");
            assertTrue(page.contains(new String("中文".getBytes("UTF-16BE"), "ISO-8859-1")));
        } finally {
            useFtp("false");
        }
    }

    @Test
    public void exportsWriteChineseInGbk() throws Exception {
        // key names the value list entry scoreRows, and title, head and footer fill the sheet.
        // implClass ends with the package, so each call appends the class name of one export.
        String q = "key=valueListHandler.scoreRows&title=成绩表&head=编号,学生,科目,成绩&footer=0,0,D1&implClass=com.ralreno.crmpd.core.port.exp.";
        MockHttpServletResponse resp = new MockHttpServletResponse();
        call("/up!exp.action", q + "ExcelExportTest", resp);
        // The response is decoded as GBK, so the Chinese title and head cells match only if the
        // export wrote GBK.
        String html = new String(resp.getContentAsByteArray(), "GBK");
        assertTrue(html, html.contains("成绩表") && html.contains("<td>学生</td>"));
        // 12 rows from row 5: the sum covers exactly them
        assertTrue(html, html.contains("=SUM(D5:D16)"));
        resp = new MockHttpServletResponse();
        call("/up!exp.action", q + "ExcelExportText", resp);
        // The text export writes tab-separated cells, beginning with the first row of scoreRows.
        assertTrue(new String(resp.getContentAsByteArray(), "GBK").startsWith("1\tZhang\tmath\t91\t"));
        // no value-list entry named: the export's own answer on the error page
        assertEquals("call expClass=com.ralreno.crmpd.core.port.exp.ExcelExportHtml errornot fill data", errorOf(call("/up!exp.action", "implClass=com.ralreno.crmpd.core.port.exp.ExcelExportHtml",
                new MockHttpServletResponse())));
    }

    /** a class of the wrong type named by a request: must not be built */
    public static class Probe {
        /**
         * Counts constructor calls, so the test can show that no instance was made.
         */
        static int made;

        public Probe() {
            made++;
        }
    }

    @Test
    public void requestClassesAreCheckedBeforeBuilt() throws Exception {
        String probe = Probe.class.getName();
        // Probe is named as the export class, the import class and the after-upload hook. made
        // staying 0 shows all three uses reject it before any instance is built.
        call("/up!exp.action", "implClass=" + probe, new MockHttpServletResponse());
        call("/up!imp.action", "implClass=" + probe, new MockHttpServletResponse(), "t.xls", "x".getBytes());
        call("/up!upload.action", "uploadAfter=" + probe, new MockHttpServletResponse(), "a.txt", "a".getBytes());
        assertEquals(0, Probe.made);
    }

    static Object errorOf(MockHttpServletRequest req) {
        // WebWork keeps its OGNL value stack in the request attribute "webwork.valueStack". The
        // message of the action's exception is read from it.
        return ((OgnlValueStack) req.getAttribute("webwork.valueStack")).findValue("exception.message");
    }

    @Test
    public void importThreeRows() throws Exception {
        ExcelWriteHelper w = new ExcelWriteHelper();
        // Three rows of code and name cells make up the workbook that Excel2Table imports into
        // imp_demo.
        w.setData(Arrays.asList(new String[] {"c1", "甲"}, new String[] {"c2", "乙"}, new String[] {"c3", "丙"}));
        ByteArrayOutputStream xls = new ByteArrayOutputStream();
        w.write(xls);
        call("/up!imp.action", "implClass=com.ralreno.crmpd.core.port.imp.Excel2Table&tableName=imp_demo",
                new MockHttpServletResponse(), "t.xls", xls.toByteArray());
        // A table name carrying ";x" is refused. The check below finds each code only once, so the
        // refused call added no rows.
        assertEquals("tableName is invalid!", errorOf(call("/up!imp.action",
                "implClass=com.ralreno.crmpd.core.port.imp.Excel2Table&tableName=imp_demo;x", new MockHttpServletResponse(),
                "t.xls", xls.toByteArray())));
        try (Connection c = ctx.getBean("dataSource", DataSource.class).getConnection()) {
            ResultSet rs = c.createStatement().executeQuery("select code, name from imp_demo order by code");
            StringBuilder sb = new StringBuilder();
            while (rs.next()) sb.append(rs.getString(1)).append(rs.getString(2)).append(',');
            assertEquals("c1甲,c2乙,c3丙,", sb.toString());
        }
    }

    @Test
    public void importRowWithOneCell() throws Exception {
        ExcelWriteHelper w = new ExcelWriteHelper();
        // A row with one cell must still be imported. The delete below both proves that row exists
        // and removes it.
        w.setData(Arrays.asList(new String[][] {{"c9"}}));
        ByteArrayOutputStream xls = new ByteArrayOutputStream();
        w.write(xls);
        call("/up!imp.action", "implClass=com.ralreno.crmpd.core.port.imp.Excel2Table&tableName=imp_demo",
                new MockHttpServletResponse(), "t.xls", xls.toByteArray());
        try (Connection c = ctx.getBean("dataSource", DataSource.class).getConnection()) {
            assertEquals(1, c.createStatement().executeUpdate("delete from imp_demo where code = 'c9'"));
        }
    }
}
