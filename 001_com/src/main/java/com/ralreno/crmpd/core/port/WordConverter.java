/*
 * Turns a document on the application's FTP server into a PDF by passing it through a conversion
 * service that is also reached over FTP. The constructor reads that service's settings and a temp
 * directory. When worduse is "true", conver downloads the source to the temp directory and uploads
 * it to the service. It then checks the service's reply with pressReply, fetches the PDF, puts the
 * PDF beside the source and deletes both temp copies.
 */
package com.ralreno.crmpd.core.port;

import com.ralreno.crmpd.core.config.Config;
import com.ralreno.crmpd.core.exception.AppException;
import com.ralreno.crmpd.core.exception.BaseException;
import com.ralreno.crmpd.core.util.Ftp;
import com.ralreno.crmpd.core.util.SystemUtils;
import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.webwork.dispatcher.DispatcherUtils;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WordConverter implements DocConverter {
	private static Map prop = SystemUtils.getMap("word");

	private String tempPath = "";

	private Log log;
	private String wordserver;
	private int wordport;
	private String worduser;
	private String wordpass;
	private String wordtemp;
	private boolean worduse;


	public WordConverter() {
		log = LogFactory.getLog(WordConverter.class);
		worduse = false;

		wordserver = (String) prop.get("wordserver");
		// A missing or non-numeric port makes parseInt throw, so construction fails.
		wordport = Integer.parseInt((String) prop.get("wordport"));
		worduser = (String) prop.get("worduser");
		wordpass = (String) prop.get("wordpass");
		wordtemp = (String) prop.get("wordtemp");
		if (wordtemp == null || "".equals(wordtemp)) {
			tempPath = DispatcherUtils.getInstance().getSaveDir(
					ServletActionContext.getServletContext());
		} else {
			// One trailing separator is cut because paths are later built as tempPath +
			// File.separator + name, e.g. "/data/tmp/" becomes "/data/tmp".
			tempPath = !(wordtemp.endsWith("/") || wordtemp.endsWith("\\")) ? wordtemp
					: wordtemp.substring(0, wordtemp.length() - 1);
		}

		worduse = ("true".equals(prop.get("worduse")));
	}

	/**
	 * Synchronized so that two calls on one instance never work on the temp files at the same
	 * time; the PDF is left on the source server, so null is returned in both branches.
	 */
	public synchronized Object conver(String subPath, String fileName) {
		if (worduse) {
			return ftpConvert(subPath, fileName);
		} else {
			log.warn("wordusr is false at word.properties.");
			return null;
		}
	}

	private Object ftpConvert(String subPath, String fileName) {
		getDocByFtp(subPath, fileName, tempPath);
		return null;
	}

	private void getDocByFtp(String subPath, String fileName, String tempPath) {
		Ftp ftpSrc = null;
		Ftp ftpCon = null;

		// For "plan.v2.docx" this gives "plan.v2.pdf"; a name without a dot makes substring throw.
		String pdfName = (new StringBuffer()).append(
				fileName.substring(0, fileName.lastIndexOf("."))).append(".pdf")
				.toString();

		try {
			ftpSrc = new Ftp(Config.USE_FTP_USERNAME,
					Config.USE_FTP_PASSWORD, Config.USE_FTP_HOST,
					Config.USE_FTP_PORT);
			ftpSrc.connectServer();
			// Null, empty or the text "null" selects the base directory; otherwise subPath is
			// appended after "/".
			String userPath = subPath == null || subPath.equals("null")
					|| subPath.equals("") ? Config.USE_FTP_PATH : ((new StringBuffer())
					.append(Config.USE_FTP_PATH).append("/")).append(subPath).toString();

			ftpSrc.downFile(userPath, fileName, tempPath);
			// The service connection is closed in its own finally, before the PDF is uploaded back
			// to the source server.
			try {
				ftpCon = new Ftp(worduser, wordpass, wordserver, wordport);
				ftpCon.connectServer();

				ftpCon.upFile("", fileName, (new StringBuffer(String.valueOf(tempPath)))
						.append(File.separator).append(fileName).toString());
				pressReply(ftpCon);
				ftpCon.downFile("", pdfName, tempPath);

			} catch (BaseException be) {
				log.error(be.getMessage(), be);
				throw be;
			} catch (Exception ex) {
				log.error(ex.getMessage(), ex);
				throw new AppException((new StringBuffer(
						"访问acme word service错误：")).append(ex.getMessage())
						.toString(), ex);
			} finally {
				if (ftpCon != null) {
					ftpCon.closeConnect();
				}
			}
			ftpSrc.upFile(userPath, pdfName, (new StringBuffer(String.valueOf(tempPath)))
					.append(File.separator).append(pdfName).toString());

		} finally {
			if (ftpSrc != null) {
				ftpSrc.closeConnect();
			}
		}

		// Reached only when both transfers succeeded; an exception above leaves the temp copies in
		// place.
		File file = new File((new StringBuffer(String.valueOf(tempPath))).append(File.separator).append(
				fileName).toString());
		if (file.exists()) {
			file.delete();
		}
		file = new File((new StringBuffer(String.valueOf(tempPath))).append(File.separator) .append(
				pdfName).toString());
		if (file.exists()) {
			file.delete();
		}

	}

	/**
	 * Reads each reply line as key=value pairs joined by "&": the first value is the code and the
	 * second the message. For "code=0000&msg=ok" the first find consumes "code=0000&", so the
	 * second find yields "ok". Any line whose code is not "0000" throws.
	 */
	private void pressReply(Ftp ftp) {
		List replys = ftp.getReplyStrings();
		String rep = "";
		String rtnCode = "";
		String rtnMsg = "";

		Pattern pattern = Pattern.compile("(^|&)?(\\w+)=([^&]+)(&|$)?");

		for (int i = 0; i < replys.size(); i++) {
			rep = (String) replys.get(i);
			log.debug(rep);

			Matcher m = pattern.matcher(rep);
			if (m.find())
				rtnCode = m.group(3);
			if (m.find())
				rtnMsg = m.group(3);

			if (log.isInfoEnabled())
				log.info((new StringBuffer("rtnCode=")).append(rtnCode).append(
						";rtnMsg=").append(rtnMsg).toString());

			if (!"0000".equals(rtnCode)) {
				throw new AppException((new StringBuffer("错误代码: "))
						.append(rtnCode).append(";错误信息: ").append(rtnMsg)
						.toString());
			}
		}

	}



	public static void main(String[] args) {
		WordConverter wc = new WordConverter();
		wc.conver("", "testdoc.docx");
	}

}
