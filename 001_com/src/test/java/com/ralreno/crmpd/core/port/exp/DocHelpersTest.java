/*
 * Builds PDF and RTF output with PdfDocHelper in its default font and merges two PDFs. It also
 * writes Excel sheets with ExcelWriteHelper and with HSSF directly and reads them back with
 * ExcelParseHelper. readAll walks every sheet and row and joins the non-blank rows, which shows
 * how blank cells and missing rows come back. getRowStrArr is checked separately for lookup by
 * sheet and row number.
 */
package com.ralreno.crmpd.core.port.exp;

import static org.junit.Assert.*;

import com.lowagie.text.pdf.PdfReader;
import com.ralreno.crmpd.core.port.imp.ExcelParseHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/** PdfDocHelper (PDF with Chinese text, RTF, merge), ExcelWriteHelper read back through ExcelParseHelper. */
public class DocHelpersTest {

    /**
     * Writes one paragraph in the default font to a new temporary file. The stream is closed
     * before the file is read back.
     */
    private static File pdf(String text) throws Exception {
        File f = File.createTempFile("doc", ".pdf");
        ArrayList elems = new ArrayList();
        elems.add(PdfDocHelper.creatParagraph(text, PdfDocHelper.getDefualtFont()));
        try (FileOutputStream os = new FileOutputStream(f)) {
            new PdfDocHelper().createNewPDF(f.getName(), elems, os);
        }
        return f;
    }

    @Test
    public void chinesePdfRtfAndMerge() throws Exception {
        File a = pdf("中文内容一"), b = pdf("中文内容二");
        // Reading the bytes as ISO-8859-1 keeps one char per byte, so the name of the default CJK
        // font can be searched for in the raw PDF.
        assertTrue(new String(Files.readAllBytes(a.toPath()), "ISO-8859-1").contains("/STSong-Light"));
        File all = File.createTempFile("all", ".pdf");
        // combPDF takes the input paths in order and writes to the output path. Two one-page
        // inputs give a two-page result.
        PdfDocHelper.combPDF(new ArrayList(Arrays.asList(a.getPath(), b.getPath())), all.getPath());
        assertEquals(2, new PdfReader(all.getPath()).getNumberOfPages());

        ArrayList elems = new ArrayList();
        elems.add(PdfDocHelper.creatParagraph("文档", PdfDocHelper.getDefualtFont()));
        ByteArrayOutputStream rtf = new ByteArrayOutputStream();
        new PdfDocHelper().createNewDoc("doc", elems, rtf);
        // RTF output always starts with "{\rtf", which shows createNewDoc wrote RTF.
        assertTrue(rtf.toString("ISO-8859-1").startsWith("{\\rtf"));
    }

    private static String readAll(byte[] xls) throws Exception {
        ExcelParseHelper p = new ExcelParseHelper();
        p.setIs(new ByteArrayInputStream(xls));
        StringBuilder sb = new StringBuilder();
        // Sheets and rows are walked in order. The inner loop ends when nextRow reports no more
        // rows in the current sheet.
        while (p.nextSheet()) {
            while (p.nextRow()) {
                // blank rows (row2Str null) are left out, as Excel2Table does
                String[] r = p.row2Str(p.row());
                if (r != null) sb.append(Arrays.toString(r));
            }
        }
        return sb.toString();
    }

    @Test
    public void cellByRowNumberAndBlankRows() throws Exception {
        ExcelWriteHelper w = new ExcelWriteHelper();
        // A sheet of 3 rows by 2 columns, with only the cells (2,1) and (0,0) filled. Row 1 stays
        // blank.
        w.createSheet(3, 2);
        w.setCellValue(2, 1, "c");
        w.setCellValue(0, 0, "a");
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        w.write(os);
        // Empty cells come back as empty strings within a row, so row 0 gives [a, ] and row 2
        // gives [, c]. The blank row 1 is left out.
        assertEquals("[a, ][, c]", readAll(os.toByteArray()));

        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet s = wb.createSheet();
        // Rows 0 and 3 are created directly with HSSF, so rows 1 and 2 do not exist in the file.
        s.createRow(0).createCell(0).setCellValue("x");
        s.createRow(3).createCell(0).setCellValue("y");
        os.reset();
        wb.write(os);
        // rows 1-2 were never created: skipped, and the last row is still read
        assertEquals("[x][y]", readAll(os.toByteArray()));
        // by row number: the row after the blank ones, and a blank one
        ExcelParseHelper p = new ExcelParseHelper();
        p.setIs(new ByteArrayInputStream(os.toByteArray()));
        // Sheet 0, row 3 is the "y" row, found even though rows 1 and 2 are missing. A row that
        // was never created gives null.
        assertEquals("[y]", Arrays.toString(p.getRowStrArr(0, 3)));
        assertNull(p.getRowStrArr(0, 1));
    }
}
