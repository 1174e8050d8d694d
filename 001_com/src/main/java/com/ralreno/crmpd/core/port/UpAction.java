/*
 * Uploads, downloads and deletes attachments, and runs data import and export, writing results
 * through the servlet response. Config.USE_FTP equal to "true" selects an FTP server; any other
 * value selects files below the web application root. Action methods read the fields, so their
 * setters must be called first. Each public method returns a result name: siUrl when it is
 * non-empty, otherwise "none". Each download, delete and upload target is checked to lie under
 * Config.USE_FTP_PATH before the file is touched.
 */
package com.ralreno.crmpd.core.port;

import com.ralreno.crmpd.core.config.Config;
import com.ralreno.crmpd.core.exception.AppException;
import com.ralreno.crmpd.core.port.exp.ExportHelper;
import com.ralreno.crmpd.core.port.imp.ImportHelper;
import com.ralreno.crmpd.core.util.Ftp;
import com.opensymphony.util.GUID;
import com.ralreno.crmpd.core.util.StringUtils;
import com.opensymphony.webwork.ServletActionContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * 附件上传下载处理类 
 */
public class UpAction {
	
	// 以时间为格式生成文件名称(非线程安全, 使用时取副本)
	private final static SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

    private static Log log = LogFactory.getLog(UpAction.class);
	
    /**
     * 上传文件
     */
	private File[] upFile;
	/**
	 * 上传文件类型
	 */
	private String[] upFileContentType;
	/**
	 * 本地文件名称
	 */
	private String[] upFileFileName;
	
	/**
	 * 远程文件名称
	 */
	private String remoteFileName;
	
    /**
     * 远程子目录
     */
	private String subPath;
	
	/**
	 * 上传之后指向的地址
	 */
	private String siUrl;
	
	/**
	 * 导出文件名称
	 */
	private String fileName;
	
	/**
	 * 上传后转换类
	 */
	private String uploadAfter;
	
	public String getUploadAfter() {
		return uploadAfter;
	}

	public void setUploadAfter(String uploadAfter) {
		this.uploadAfter = uploadAfter;
	}

	public String getSubPath() {
		return subPath;
	}

	public void setSubPath(String subPath) {
		this.subPath = subPath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getSiUrl() {
		return siUrl;
	}

	public void setSiUrl(String siUrl) {
		this.siUrl = siUrl;
	}

	public String getRemoteFileName() {
		return remoteFileName;
	}

	public void setRemoteFileName(String remoteFileName) {
		this.remoteFileName = remoteFileName;
	}

	public File[] getUpFile() {
		return upFile;
	}

	public void setUpFile(File[] upFile) {
		this.upFile = upFile;
	}
	
	/**
	 * Single-file form; wraps the value in a one-element array so the other methods can always
	 * index element 0.
	 */
	public void setUpFile(File upFile) {
		this.upFile = new File[1];
		this.upFile[0] = upFile;
	}
	
	public String[] getUpFileContentType() {
		return upFileContentType;
	}

	public void setUpFileContentType(String[] upFileContentType) {
		this.upFileContentType = upFileContentType;
	}
	
	/**
	 * Single-value form, stored as a one-element array like setUpFile(File).
	 */
	public void setUpFileContentType(String upFileContentType) {
		this.upFileContentType = new String[1];
		this.upFileContentType[0] = upFileContentType;
	}

	public String[] getUpFileFileName() {
		return upFileFileName;
	}

	public void setUpFileFileName(String[] upFileFileName) {
		this.upFileFileName = upFileFileName;
	}
	
	/**
	 * Single-value form, stored as a one-element array like setUpFile(File).
	 */
	public void setUpFileFileName(String upFileFileName) {
		this.upFileFileName = new String[1];
		this.upFileFileName[0] = upFileFileName;
	}
	
   /**
    * 初始化处理 
	* @return
	*/
	public String init() {
		// The same siUrl-or-"none" rule decides the result of delete, upload and imp.
		if(this.siUrl != null && !"".equals(siUrl)) {
			return siUrl;
		}else {
		    return "none";
		}
	}
	
	/**
	 * 下载文件
	 * @return
	 */
	public String download(){
		// Only the exact string "true" selects FTP; null or any other value serves files from the
		// web root.
		if ("true".equals(Config.USE_FTP)) {
			return downLoadByFTP();
		} else {
		    return downLoadByHttp();
		}
	}
	
	/**
	 * 从Http文件服务器下载文件
	 * @return
	 */
	private String downLoadByHttp() {
	    File file = null;
        ServletOutputStream writer = null;
	    String upFileName = "";
	    HttpServletResponse res = ServletActionContext.getResponse();
	    HttpServletRequest req = ServletActionContext.getRequest();
	    // 获取应用根路径
	    String webRoot = req.getSession().getServletContext().getRealPath("/");
	    try {
	    	writer = res.getOutputStream();
			// 设置文件名称
			if (upFileFileName != null && upFileFileName.length >= 1) {
			    // The first local file name, or else remoteFileName, is used only for the download
			    // name in the header.
			    upFileName = upFileFileName[0];
			} else {
			    upFileName = remoteFileName;
			}
			// 设置文件名称
	        String tempre =  req.getParameter("remoteFileName");
		    // The file to send comes from the raw request parameter remoteFileName, not from the
		    // remoteFileName field.
		    String remote_path = StringUtils.buildPath(tempre);
	    	// 应用根路径可能不以分隔符结尾(Jetty)
	    	String real_path = new File(String.valueOf(webRoot), remote_path).getPath();
		    file = new File(real_path);
		    // The file must resolve inside webRoot/USE_FTP_PATH and be an existing regular file;
		    // otherwise a short text message is written as the body instead.
		    if(isUnderRoot(webRoot, file) && file.exists() && file.isFile()) {
			    res.setContentType("application/x-msdownload;charset=GBK");
			    res.setHeader("content-disposition", 
			    	new StringBuffer()
			        .append("attachment; filename=")
			        .append(PortUtil.encodingFileName(new File(upFileName).getName(),file.getName()))
			    	.toString());
			    InputStream in = new FileInputStream(file);
			    try {
					byte[] buffer = new byte[4096];
					int readed = 0;
					// Copies in 4096-byte chunks until read returns -1; the input stream is closed
					// in the finally block even if writing fails.
					while ((readed = in.read(buffer)) > 0) {
						writer.write(buffer, 0, readed);
					}
			    } finally {
			    	in.close();
			    }
	        }else {
	            // getBytes() encodes this message with the platform default charset.
	            writer.write(new StringBuffer(String.valueOf(remoteFileName)).append(" 文件不存在!!").toString().getBytes());
	        }
		} catch (IOException ioe) {
			// IO failures are logged and rethrown as AppException; the finally block still flushes
			// and closes the response stream.
			log.error("download is error!", ioe);
			throw  new AppException("download is error!", ioe);
		} finally{
			try{
				if(writer != null){
		            writer.flush();
		            writer.close();
				}
			}catch(IOException ioe){
				log.error("OutputStream close error!", ioe);
			}
		}
	    return "none";
	}

	/**
	 * 判断文件是否位于应用根路径下的上传目录(USE_FTP_PATH)之下
	 * @param root 应用根路径
	 * @param file 文件
	 * @return
	 * @throws IOException
	 */
	private static boolean isUnderRoot(String root, File file) throws IOException {
		// Canonical paths resolve ".." segments and symbolic links, so a name such as "../x" is
		// judged by where it really points.
		String base = new File(String.valueOf(root), String.valueOf(Config.USE_FTP_PATH)).getCanonicalPath();
		String target = file.getCanonicalPath();
		// The trailing separator stops a sibling such as /app/upload2/a from matching base
		// /app/upload.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}

	/**
	 * 判断FTP上的文件是否位于FTP上传目录(USE_FTP_PATH)之下
	 * @param userPath FTP目录
	 * @param name 文件名称
	 * @return
	 */
	private static boolean isUnderFtpPath(String userPath, String name) {
		// normalize drops "." and ".." segments, and Path.startsWith compares whole name elements,
		// so "upload/../etc" becomes "etc" and fails, and "upload2" does not match "upload". An
		// absolute name replaces userPath in resolve and is checked as it stands.
		Path base = Paths.get(StringUtils.buildPath(String.valueOf(Config.USE_FTP_PATH))).normalize();
		return Paths.get(StringUtils.buildPath(String.valueOf(userPath)))
				.resolve(StringUtils.buildPath(String.valueOf(name))).normalize().startsWith(base);
	}

	/**
	 * 从FTP文件服务器下载文件
	 * @return
	 */
	private String downLoadByFTP() {
		Ftp ftp = null;
	    HttpServletResponse res = ServletActionContext.getResponse();
	    ServletOutputStream writer = null;
	    String upFileName = "";
		try{
			// 生成文件名称
			if (upFileFileName != null && upFileFileName.length >= 1) {
			    upFileName = upFileFileName[0];
			} else {
			    upFileName = remoteFileName;
			}
			// 连接FTP服务器
			ftp = new Ftp(Config.USE_FTP_USERNAME, Config.USE_FTP_PASSWORD,
						Config.USE_FTP_HOST, Config.USE_FTP_PORT);
			ftp.connectServer();
			writer = res.getOutputStream();
			// 设置下载文件名称及格式
			res.setContentType("application/x-msdownload;charset=GBK");
			res.setHeader(
					"content-disposition", 
					new StringBuffer()
					.append("attachment; filename=")
					.append(PortUtil.encodingFileName(upFileName,upFileName))
					.toString());
			// A subPath of null, the text "null" or empty means the base folder; otherwise it is
			// appended with "/", so USE_FTP_PATH "upload" and subPath "doc" give "upload/doc". The
			// same rule appears in deleteByFTP and ftpUpload.
			String userPath = (subPath == null || subPath.equals("null") || subPath.equals("")) ? Config.USE_FTP_PATH
					: new StringBuffer(String.valueOf(Config.USE_FTP_PATH)).append("/").append(subPath).toString();
	        // 下载FTP数据到响应流
		    if (isUnderFtpPath(userPath, remoteFileName)) {
		    	ftp.downStream(userPath, remoteFileName, writer);
		    } else {
		    	// The headers are already set at this point, so a refused name still arrives as a
		    	// download whose content is this message.
		    	writer.write(new StringBuffer(String.valueOf(remoteFileName)).append(" 文件不存在!!").toString().getBytes());
		    }
		}catch(IOException ioe) {
			log.error("download is error!", ioe);
			throw  new AppException("download is error!", ioe);
		} finally {
			// The FTP connection is closed before the response stream is flushed and closed.
			if(ftp != null) ftp.closeConnect();
			try{
				if(writer != null){
		            writer.flush();
		            writer.close();
				}
			}catch(IOException ioe){
				log.error("OutputStream close error!", ioe);
			}
		}
		return "none";
	}

    /**
     * 数据导出
     * @return
     */
	public String exp() {
	    HttpServletResponse res = ServletActionContext.getResponse();
	    ServletOutputStream writer = null;
		try {
			// The default is stored in the field, so it stays on this instance.
			if(fileName == null || "".equals(fileName)) {
				fileName = "exp.xls"; 
			}
		    res.setContentType("application/x-msdownload;charset=GBK");
		    res.setHeader(
		    		"content-disposition", 
		    		new StringBuffer()
		    		.append("attachment; filename=")
		    		.append(PortUtil.encodingFileName(fileName,"exp.xls"))
		    		.toString());
		    writer = res.getOutputStream();
		    // The current request is given to the helper before expData writes the export straight
		    // into the response stream.
		    ExportHelper eh = new ExportHelper();
		    eh.setRequest(ServletActionContext.getRequest());
		    eh.expData(writer);
		}catch(IOException ioe) {
			log.error("download is error!", ioe);
			throw  new AppException("download is error!", ioe);
		} finally {
			try{
				if(writer != null){
		            writer.flush();
		            writer.close();
				}
			}catch(IOException ioe){
				log.error("OutputStream close error!", ioe);
			}
		}
		return "none";
	}
	
	
	/**
	 * 删除文件服务器上的文件
	 * @return 返回处理之后需要指向的页面
	 */
	public String delete() {
		if ("true".equals(Config.USE_FTP)) {
			return deleteByFTP();
		} else {
		    return deleteByHttp();
		}
	}
	
	/**
	 * 删除Http文件服务器上的文件
	 * @return
	 */
	private String deleteByHttp(){
		HttpServletRequest req = ServletActionContext.getRequest();
		String webRoot = req.getSession().getServletContext().getRealPath("/");
	    File f=null;
	    try {
	          // Unlike the download path, the name comes from the remoteFileName field and is
	          // joined to webRoot by plain string concatenation, with no separator added.
	          f=new File(new StringBuffer(String.valueOf(webRoot)).append(remoteFileName).toString());
	          // Files that are missing or lie outside the upload folder are left alone without
	          // error.
	          if (isUnderRoot(webRoot, f) && f.exists()&&f.isFile()){
	        	  f.delete();
	          }
	    }
        catch(Exception e){
              // Any exception, including one from the canonical path check, is rethrown unchecked.
              throw new RuntimeException(e);
        }
	    if(siUrl != null && !"".equals(siUrl)) {
	           return siUrl;
	    }else{
	           return "none";
	    }
	}
	
    /** 
     * 删除FTP服务上的文件
     * @return output string
     */
    private String deleteByFTP() {
    	Ftp ftp = null;
    	try{
    		// There is no catch here: FTP errors propagate, and the finally block still closes the
    		// connection.
    		ftp = new Ftp(Config.USE_FTP_USERNAME, Config.USE_FTP_PASSWORD, 
			Config.USE_FTP_HOST, Config.USE_FTP_PORT);
    		ftp.connectServer();
			String userPath =(subPath == null || subPath.equals("null") || subPath.equals("")) ? Config.USE_FTP_PATH:
			    new StringBuffer(String.valueOf(Config.USE_FTP_PATH)).append("/").append(subPath).toString();
			// A name outside the upload folder is skipped silently, and the method still returns
			// its usual result.
			if (isUnderFtpPath(userPath, remoteFileName)) {
				ftp.deleteFile(userPath,remoteFileName);
			}
    	}finally{
    		 if(ftp != null) ftp.closeConnect();
    	}
		if(siUrl != null && !"".equals(siUrl)) {
		    return siUrl;
		} else{
		    return "none";
		}
    }
	
	/**
	 * 上传至文件服务器
	 * @return
	 */
	public String upload(){
        // ftpUpload handles both FTP and web-root storage, and throws when no file was supplied.
        ftpUpload();
	    if(siUrl != null && !"".equals(siUrl)) {
		    return siUrl;
	    }
	    return "none";
	}
	
	/**
	 * 文件导入
	 * @return
	 */
	public String imp(){
		Object obj = null;
		// 上传文件不为空处理
		if (upFile != null && upFile.length >= 1) {
			// Only the first uploaded file is imported.
			try{
				// 文件数据格式转化
				ImportHelper ih = new ImportHelper();
				ih.setRequest(ServletActionContext.getRequest());
				FileInputStream fis = new FileInputStream(upFile[0].getAbsolutePath());
				obj = ih.imp(fis);
			}catch(FileNotFoundException fe) {
				throw new AppException("文件导入失败",fe);
			}
			// 将对象设置至request数据集中
			HttpServletRequest req = ServletActionContext.getRequest();
			// The helper's result is stored as "rtnObje" only when a target page is set; with
			// "none" it is dropped.
			if (siUrl != null && !"".equals(siUrl)) {
				req.setAttribute("rtnObje", obj);
				return siUrl;
			} else {
				return "none";
			}
		} else {
			// Calling imp without an uploaded file is an error, not a no-op.
			throw new AppException("上传文件失败!");
		}
	}
	
	/**
	 * Ftp上传至文件服务器
	 */
	private void ftpUpload() {
		if (upFile != null && upFile.length >= 1) {
			Ftp ftp = null;
			HttpServletRequest req = ServletActionContext.getRequest();
			// 上传文件数量
			int len = upFile.length;
			try {
				String rFileName = "";
				String guid = "";
				String contentType = "";
				String tmpUpFileName = "";
				File tmpUpFile = null;
				String[] aRmtFileName = new String[len];
				// 连接FTP服务
				if ("true".equals(Config.USE_FTP)) {
					// One connection serves every file in the loop and is closed in the finally
					// block.
					ftp = new Ftp(Config.USE_FTP_USERNAME,
							Config.USE_FTP_PASSWORD, Config.USE_FTP_HOST,
							Config.USE_FTP_PORT);
					ftp.connectServer();
				}
				// upFileContentType and upFileFileName are read by the same index, so each must
				// have at least as many entries as upFile.
				for (int i = 0; i < len; i++) {
					tmpUpFile = upFile[i];
					contentType = upFileContentType[i];
					tmpUpFileName = upFileFileName[i];
					if(log.isInfoEnabled()){
					    log.info(new StringBuffer(String.valueOf(tmpUpFile.getAbsolutePath())).append("|||")
					    				     .append(contentType).append("|||").append(tmpUpFileName).toString());
					}
					// 文件后缀
					contentType = StringUtils.getFilenameExtension(tmpUpFileName);
					// The stored name is a fresh GUID plus the original extension, so "report.pdf"
					// becomes "<guid>.pdf" and a name without an extension keeps the bare GUID.
					// contentType now holds that extension, not the browser type logged above.
					guid = GUID.generateGUID();
					// 远程保存文件名称
					rFileName = new StringBuffer(String.valueOf(guid))
					.append(contentType == null || "".equals(contentType)?"":new StringBuffer(".").append(contentType).toString())
					.toString();

					if(log.isInfoEnabled()){
						log.info(new StringBuffer("USE_FTP_PATH=").append(Config.USE_FTP_PATH).toString());
					    log.info(new StringBuffer("remoteFileName=").append(rFileName).toString());
					    log.info(new StringBuffer("upFile.getAbsolutePath()=").append(tmpUpFile.getAbsolutePath()).toString());
					}
					// Records the FTP-mode name; web-root mode overwrites it below with the
					// relative path.
					aRmtFileName[i] = rFileName;
					String userPath = (subPath == null || subPath.equals("null") || subPath
							.equals("")) ? Config.USE_FTP_PATH : new StringBuffer(
							String.valueOf(Config.USE_FTP_PATH)).append("/").append(subPath).toString();
					log.info(new StringBuffer("userSubPath=").append(userPath).toString());
					if ("true".equals(Config.USE_FTP)) {
						// The check runs per file, so earlier files may already be stored when a
						// later one fails.
						if (!isUnderFtpPath(userPath, rFileName)) {
							throw new AppException("上传文件失败!子目录不在上传目录之下!");
						}
						// FTP上传文件
						ftp.upFile(userPath, rFileName, tmpUpFile.getAbsolutePath());
					} else {
						// Builds userPath/timestamp_name, for example
						// "upload/doc/<yyyyMMddHHmmss>_<guid>.pdf". The shared static format is
						// cloned because SimpleDateFormat is not thread-safe.
						String webFile = new StringBuffer(String.valueOf(userPath))
								.append("/").append(((SimpleDateFormat) format.clone()).format(new Date()))
								.append("_").append(rFileName).toString();
						String webRoot = req.getSession().getServletContext().getRealPath("/");
						// 只写入上传目录, 不存放应用服务器会执行的脚本(jsp等)
						if (!isUnderRoot(webRoot, new File(new StringBuffer(String.valueOf(webRoot)).append(webFile).toString()))
								|| String.valueOf(contentType).toLowerCase().matches("jsp[fx]?|xsp")) {
							// Rejects targets outside webRoot/USE_FTP_PATH and the extensions jsp,
							// jspf, jspx or xsp in any letter case; matches tests the whole
							// extension.
							throw new AppException("上传文件失败!文件不在上传目录之下或为脚本文件!");
						}
						// copyFile overwrites an existing file at the same path.
						copyFile(tmpUpFile.getAbsolutePath(),new StringBuffer(String.valueOf(webRoot)).append(webFile).toString());
						aRmtFileName[i] = webFile;
					}
				}
				
				// 设置远程文件名称
				if (len > 1) {
					// Several files are published as arrays under these request attributes and a
					// single file as plain values, so readers must handle both forms.
					req.setAttribute("upFileFileName", upFileFileName);
					req.setAttribute("upFileContentType", upFileContentType);
					req.setAttribute("remoteFileName", aRmtFileName);
				} else {
					req.setAttribute("upFileFileName", upFileFileName[0]);
					req.setAttribute("upFileContentType", upFileContentType[0]);
					req.setAttribute("remoteFileName", aRmtFileName[0]);
				}
				// 设置子路径
				req.setAttribute("subPath", subPath);				
				/**上传后转换处理**/
				if(uploadAfter != null && !"".equals(uploadAfter)) {
					try {
						// Loads the class through this class's loader without running its static
						// initializers until it is instantiated.
						Class clazz  = Class.forName(uploadAfter, false, UpAction.class.getClassLoader());
						// The interface check comes before newInstance, so no instance of an
						// unrelated class is created.
						if (!DocConverter.class.isAssignableFrom(clazz)) {
							throw new AppException(new StringBuffer("class ").append(uploadAfter).append(" 请实现DocConverter接口").toString());
						}
						// newInstance needs an accessible no-argument constructor. The converter's
						// return value is not used, and only the first stored name is converted.
						DocConverter converter = (DocConverter)clazz.newInstance();
						converter.conver(subPath,aRmtFileName[0]);
					}catch (ClassNotFoundException ex) {
						throw new AppException(new StringBuffer("class ").append(uploadAfter).append(" not found!").toString());
					} catch (IllegalAccessException ex) {
						throw new AppException("参数错误!", ex);
					} catch (InstantiationException ex) {
						throw new AppException("实例化错误!", ex);
					}
				}
			} catch (IOException ioe) {
				// IO failures from the FTP calls or the canonical path check surface as
				// AppException; the finally block closes any FTP connection.
				throw new AppException("上传文件失败!", ioe);
			} finally {
				if (ftp != null)
					ftp.closeConnect();
			}
		} else {
			log.error("上传文件失败!upFile is null!");
			throw new AppException("上传文件失败!upFile is null!");
		}
	}
	
	/**
	 * 基于nio的文件拷贝
	 * @param sin 源文件
	 * @param sout 目标文件
	 */
	public static void copyFile(String sin, String sout) {
		// The chunk size is 2 MiB (2 * 1024 * 1024 bytes).
		int length = 2097152;
		File f1 = null;
		File f2 = null;
		FileInputStream in = null;
		FileOutputStream out = null;
		FileChannel inC = null;
		FileChannel outC = null;
		ByteBuffer b = null;
		try {
			f1 = new File(sin);
			// A missing source is created empty, so the copy then yields an empty target.
			if (!f1.exists()) {
				f1.createNewFile();
			}
			f2 = new File(sout);
			in = new FileInputStream(f1);
			// FileOutputStream creates the target or truncates an existing one.
			out = new FileOutputStream(f2);
			inC = in.getChannel();
			outC = out.getChannel();
			while (true) {
				// Both channels are closed here and again in the finally block; closing an already
				// closed FileChannel has no effect.
				if (inC.position() == inC.size()) {
					inC.close();
					outC.close();
					return;
				}
				// The last chunk shrinks to the bytes left, so a 5 MiB file is copied as 2, 2 and
				// 1 MiB. Only the reset to 2 MiB belongs to the else; the lines below run on every
				// pass.
				if ((inC.size() - inC.position()) < length) {
					length = (int) (inC.size() - inC.position());
				} else
					length = 2097152;
					b = ByteBuffer.allocateDirect(length);
					// A single read may fill less than the buffer; position advances only by what
					// was read, so the next pass picks up the rest.
					inC.read(b);
					b.flip();
					outC.write(b);
					// force(false) pushes file content, but not metadata, to storage after each
					// chunk.
					outC.force(false);
			}
		} catch (Exception e) {
			// Any failure, including a missing parent folder for the target, is rethrown as
			// RuntimeException.
			throw new RuntimeException(e);
		} finally {
			try {
				if (inC != null) {
					inC.close();
				}
				if (outC != null) {
					outC.close();
				}
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				// Close errors are only printed, so they never replace the original exception.
				e.printStackTrace();
			}
		}
	}
}
