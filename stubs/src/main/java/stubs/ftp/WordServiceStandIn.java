package stubs.ftp;

// Stand-in for the word service that WordConverter reaches over FTP (word.properties): an uploaded
// document <name>.<ext> is turned into <name>.pdf (its text, CJK font) in the same folder, and each
// reply carries rtnCode=0000 (success) or rtnCode=<ftp code>, as WordConverter.pressReply reads them.

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.swing.text.rtf.RTFEditorKit;

import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.message.MessageResource;
import org.apache.ftpserver.message.MessageResourceFactory;
import org.apache.poi.hwpf.extractor.WordExtractor;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;

public class WordServiceStandIn extends DefaultFtplet {

    /** After the upload: the PDF beside the document; a failed conversion closes the session. */
    public FtpletResult onUploadEnd(FtpSession session, FtpRequest request) throws FtpException, IOException {
        String name = request.getArgument();
        File home = new File(session.getUser().getHomeDirectory());
        String cwd = session.getFileSystemView().getWorkingDirectory().getAbsolutePath();
        File doc = new File(new File(home, cwd), name);
        File pdf = new File(doc.getParentFile(), name.replaceFirst("\\.[^.]*$", "") + ".pdf");
        try {
            Document d = new Document();
            PdfWriter.getInstance(d, new FileOutputStream(pdf));
            d.open();
            Font f = new Font(BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", false), 12, Font.NORMAL, Color.BLACK);
            d.add(new Paragraph(text(doc), f));
            d.close();
        } catch (Exception e) {
            pdf.delete();
            return FtpletResult.DISCONNECT;
        }
        return FtpletResult.DEFAULT;
    }

    /** Word 97-2003 (OLE2) through POI, RTF through the JDK, anything else as UTF-8 text. */
    static String text(File doc) throws Exception {
        byte[] b = Files.readAllBytes(doc.toPath());
        if (b.length > 4 && (b[0] & 0xff) == 0xD0 && (b[1] & 0xff) == 0xCF) {
            return new WordExtractor(new ByteArrayInputStream(b)).getText();
        }
        String s = new String(b, StandardCharsets.ISO_8859_1);
        if (s.startsWith("{\\rtf")) {
            RTFEditorKit kit = new RTFEditorKit();
            javax.swing.text.Document sd = kit.createDefaultDocument();
            kit.read(new ByteArrayInputStream(b), sd, 0);
            return sd.getText(0, sd.getLength());
        }
        return new String(b, StandardCharsets.UTF_8);
    }

    /** FtpServer's own reply texts behind rtnCode=...&rtnMsg=... */
    static MessageResource replies() {
        final MessageResource std = new MessageResourceFactory().createMessageResource();
        return new MessageResource() {
            public List<String> getAvailableLanguages() {
                return std.getAvailableLanguages();
            }

            public String getMessage(int code, String subId, String language) {
                String m = std.getMessage(code, subId, language);
                return "rtnCode=" + (code < 300 ? "0000" : String.valueOf(code)) + "&rtnMsg=" + (m == null ? "" : m);
            }

            public Map<String, String> getMessages(String language) {
                return std.getMessages(language);
            }
        };
    }
}
