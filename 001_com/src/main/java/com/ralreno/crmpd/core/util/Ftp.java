/*
 * Wraps one commons-net FTPClient per instance to log in, walk a remote tree, download, upload and
 * delete files. connectServer must run before any transfer method, since those use the client
 * field directly, and closeConnect drops the client so the next connectServer opens a fresh one.
 * Each method first clears replyStrings and then appends the server reply lines of the commands it
 * sends, so getReplyStrings shows the replies of the latest call. Connect, download and upload
 * failures become SysException, while delete, listing and close only write them to the log or
 * standard error.
 */
package com.ralreno.crmpd.core.util;

import com.ralreno.crmpd.core.exception.SysException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPListParseEngine;
import org.apache.commons.net.ftp.FTPReply;

public class Ftp {
	private Log log = LogFactory.getLog(Ftp.class);

	private String userName;

	private String password;

	private String ip;

	private int port;

	/**
	 * Data-connection timeout in milliseconds: 1000 * 10 = 10 seconds, set after login.
	 */
	private int timeOut = 1000 * 10;

	public Ftp(String userName, String password, String ip, int port) {
		this.userName = userName;
		this.password = password;
		this.ip = ip;
		this.port = port;
	}

	/**
	 * Null until connectServer succeeds, and null again after closeConnect or a failed login; a
	 * non-null value is taken as an open session.
	 */
	private FTPClient ftpClient = null;

	/**
	 * getReplyStrings returns this same list rather than a copy, so its contents change with the
	 * next call on this instance.
	 */
	private List replyStrings = new java.util.ArrayList();

	public List getReplyStrings() {
		return replyStrings;
	}

	/**
	 * @return 登录成功返回true；连接被拒绝、超时或服务器无法打开时抛出SysException
	 * @throws SysException
	 */
	public boolean connectServer() {
		replyStrings.clear();
		// An existing client is reused without checking that its connection is still alive.
		if (ftpClient != null) {
			if (log.isDebugEnabled()) {
				log.debug("登陆ftp服务器成功. server:" + ip);
			}
			return true;
		}
		try {
			ftpClient = new FTPClient();
			// The control encoding covers command text such as file names and the server's reply
			// text.
			ftpClient.setControlEncoding("GBK");
			// connect(ip) without a port uses this default port.
			ftpClient.setDefaultPort(port);// 设置ftp服务器端口
			ftpClient.connect(ip);
			ftpClient.login(userName, password);
			replyStrings.addAll(java.util.Arrays.asList(ftpClient
					.getReplyStrings()));
			if (log.isInfoEnabled()) {
				log.info("FTP Connected to " + ip);
				log.info(ftpClient.getReplyString());
			}
			// After login, the reply code is that of the login command, so 230 passes while a
			// rejected login such as 530 takes the refusal branch below.
			int reply = ftpClient.getReplyCode();
			ftpClient.setDataTimeout(timeOut);
			if (!FTPReply.isPositiveCompletion(reply)) {
				// The client is disconnected and cleared before throwing, so a later connectServer
				// starts over rather than reusing a half-open session.
				ftpClient.disconnect();
				ftpClient = null;
				log.error("FTP server refused connection. server=" + ip
						+ ":port=" + port);
				throw new SysException("FTP server refused connection. server="
						+ ip + ":port=" + port);
			}

		} catch (SocketException e) {
			// SocketException is a subclass of IOException, so it must be caught first to get its
			// own message. A failed connect leaves no client, so the next call connects again.
			ftpClient = null;
			log.error("登录ftp服务器:" + ip + " 失败,连接超时！");
			throw new SysException("登录ftp服务器:" + ip + " 失败,连接超时！", e);
		} catch (IOException e) {
			ftpClient = null;
			log.error("登录ftp服务器:" + ip + " 失败，FTP服务器无法打开！");
			throw new SysException("登录ftp服务器:" + ip + " 失败，FTP服务器无法打开！", e);
		}
		if (log.isDebugEnabled()) {
			log.debug("登陆ftp服务器成功. server:" + ip);
		}
		return true;
	}
	
	
	
	//递归输出远程目录树
	public void listRemoteAllFiles(String path) { 
		replyStrings.clear();
		try {
			// Entries are fetched five at a time and each goes to disFile, which calls back into
			// this method for subdirectories, giving a depth-first walk.
			FTPListParseEngine f = ftpClient.initiateListParsing(path);
			replyStrings.addAll(java.util.Arrays.asList(ftpClient
					.getReplyStrings()));
			while (f.hasNext()) { // hasNext判断是否还有下文件目录
				FTPFile[] files = f.getNext(5);    // 每次取5个FTPFile
				for (int i = 0; i < files.length; i++) {
					disFile(files[i], path); // 迭代输出
				}
			}
		} catch (IOException e) {
			e.printStackTrace(); 
		} 
	}    

	public void disFile(FTPFile file, String path) { 
		// Because each entry clears the list, after a recursive listing it holds only the replies
		// gathered since the last entry was handled.
		replyStrings.clear();
		if (file.isDirectory()) { // 如果是目录
			// Skipping "." and ".." keeps the recursion from revisiting the current or parent
			// directory without end.
			if (!file.getName().equals(".") && !file.getName().equals("..")) { // 判断
																				// 不能是"."和".."
				if (log.isDebugEnabled()) {
					log.debug(File.separator + file.getName());
				}
				listRemoteAllFiles(path + File.separator + file.getName()); // 迭代目录
				replyStrings.addAll(java.util.Arrays.asList(ftpClient
						.getReplyStrings()));
			}
		} else { 
			if (!file.getName().equals(".") && !file.getName().equals("..")) { // 判断
																				// 不能是"."和".."
				System.out.println(file.getName());
			}
		}
	} 
	
	public void closeConnect() {
		replyStrings.clear();
		try {
			if (ftpClient != null && ftpClient.isConnected()) { 
				// logout is sent before disconnect so the server ends the session; an error from
				// either is logged and not rethrown.
				ftpClient.logout();
				ftpClient.disconnect();
				replyStrings.addAll(java.util.Arrays.asList(ftpClient
						.getReplyStrings()));
			}
			log.debug("关闭ftp服务器");
		} catch (Exception e) {
			e.printStackTrace();
			log.error("close connect error.", e);
		}
		// 关闭后再次connectServer时重新连接
		ftpClient = null;
	}

	public void downStream(String remotePath, String fileName, OutputStream os) {
		replyStrings.clear();
		try {
			// The working directory change stays on the shared client, so later calls with
			// relative paths start from here.
			ftpClient.changeWorkingDirectory(remotePath);
			replyStrings.addAll(java.util.Arrays.asList(ftpClient
					.getReplyStrings()));
			// Binary mode transfers the bytes without line-ending conversion.
			ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
			replyStrings.addAll(java.util.Arrays.asList(ftpClient
					.getReplyStrings()));
			// The bytes go into the caller's stream, which this method neither flushes nor closes.
			ftpClient.retrieveFile(fileName, os);
			replyStrings.addAll(java.util.Arrays.asList(ftpClient
					.getReplyStrings()));
		} catch (IOException e) {
			log.error("download file " + remotePath + "/" + fileName + " error.",
					e);
			throw new SysException("download file " + remotePath + "/" + fileName
					+ " error.", e);
		}
	}

	public InputStream downStream(String remotePath, String fileName) {
		replyStrings.clear();
		InputStream is;
		try {
			ftpClient.changeWorkingDirectory(remotePath);
			replyStrings.addAll(java.util.Arrays.asList(ftpClient
					.getReplyStrings()));
			ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
			replyStrings.addAll(java.util.Arrays.asList(ftpClient
					.getReplyStrings()));
			is = ftpClient.retrieveFileStream(fileName);
			replyStrings.addAll(java.util.Arrays.asList(ftpClient
					.getReplyStrings()));
			// The stream reads from the open data connection and is null when the server refuses
			// the transfer; the caller owns it and must close it.
			return is;
		} catch (IOException e) {
			log.error("download file " + remotePath + "/" + fileName + " error.",
					e);
			throw new SysException("download file " + remotePath + "/" + fileName
					+ " error.", e);
		}
	}
	
	public void deleteFile(String remotePath, String fileName) {
		replyStrings.clear();
		try {
			ftpClient.changeWorkingDirectory(remotePath);
			replyStrings.addAll(java.util.Arrays.asList(ftpClient
					.getReplyStrings()));
			// A failed delete throws nothing; any exception is logged, and the server's reply
			// stays in replyStrings for the caller to inspect.
			ftpClient.deleteFile(fileName);
			replyStrings.addAll(java.util.Arrays.asList(ftpClient
					.getReplyStrings()));
		} catch (Exception e) {
			log.error("delete file " + remotePath + "/" + fileName + " error.");
		}
	}

	/**
	 * @param remotePath
	 *            文件所在ftp路径（相对于设置的ftp属性中路径,如不需要切换路径下载，则传空或null）
	 * @param fileName
	 *            文件名
	 * @param localPath
	 *            下载到本地的路径
	 * @throws SysException
	 */
	public void downFile(String remotePath, String fileName, String localPath) {

		replyStrings.clear();
		try {
			// A null or empty remotePath keeps the current working directory.
			if (remotePath != null && !"".equals(remotePath)) {
				ftpClient.changeWorkingDirectory(remotePath);
				replyStrings.addAll(java.util.Arrays.asList(ftpClient
						.getReplyStrings()));
			}
			ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
			replyStrings.addAll(java.util.Arrays.asList(ftpClient
					.getReplyStrings())); 
			// For example, localPath "/tmp" and fileName "a.txt" give /tmp/a.txt where the
			// separator is "/"; an existing file there is overwritten.
			File localFile = new File(localPath + File.separator + fileName);
			FileOutputStream os = new FileOutputStream(localFile);
			boolean done = ftpClient.retrieveFile(fileName, os);
			replyStrings.addAll(java.util.Arrays.asList(ftpClient
					.getReplyStrings()));
			// The local stream is closed before the result check so that the partial file can be
			// deleted.
			os.close();
			// 未取到文件时不留下本地文件, 并报告失败
			if (!done) {
				localFile.delete();
				// The server's last reply text becomes the message of the wrapped cause.
				throw new IOException(ftpClient.getReplyString());
			}
		} catch (IOException e) {
			log.error("download file " + remotePath + "/" + fileName + " error.",
					e);
			throw new SysException("download file " + remotePath + "/" + fileName
					+ " error.", e);
		}
	}

	/**
	 * 
	 * 文件上传
	 * 
	 * @param path
	 * @param fileName
	 * @param localFilePath
	 * @throws SysException
	 */
	public void upFile(String path, String fileName, String localFilePath) {
		replyStrings.clear();
		try {
			// The local file is opened before any FTP command, so a missing local file fails
			// before the server is contacted.
			FileInputStream in = new FileInputStream(new File(localFilePath));
			ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
			replyStrings.addAll(java.util.Arrays.asList(ftpClient
					.getReplyStrings()));
			// A null or empty path uploads into the current working directory.
			if (path != null && !"".equals(path)) {
				boolean flag = ftpClient.changeWorkingDirectory(path);// 验证目录是否存在
																		// 存在就转变工作目录
				if (!flag) { // 如果目录不存在，则创建目录
					replyStrings.addAll(java.util.Arrays.asList(ftpClient
							.getReplyStrings()));
					if (log.isInfoEnabled()) {
						log.info("changeWorkingDirectory 目录不存在！," + path);
					}
					// A failed makeDirectory is only logged; the following changeWorkingDirectory
					// and storeFile still run.
					if (!ftpClient.makeDirectory(path)) {
						replyStrings.addAll(java.util.Arrays.asList(ftpClient
								.getReplyStrings()));
						log.error("创建文件目录[" + path
								+ "] 失败！,请手动创建目录");
					}
					ftpClient.changeWorkingDirectory(path);
					replyStrings.addAll(java.util.Arrays.asList(ftpClient
							.getReplyStrings()));
				}
			}
			if (log.isInfoEnabled()) {
				log.info("storeFile starting!,path=" + path + " fileName="
						+ fileName);
			}
			ftpClient.storeFile(fileName, in);
			replyStrings.addAll(java.util.Arrays.asList(ftpClient
					.getReplyStrings()));
			in.close();
		} catch (Exception e) {
			log.error("upload file " + localFilePath + " error.", e);
			throw new SysException("upload file " + localFilePath + " error.",
					e);
		}

	}

	/**
	 * Shows the required order: connect, transfer, then close.
	 */
	public static void main(String args[]) {
		Ftp ftp = new Ftp("ftpuser", "ftppassword", "127.0.0.1", 21);
		ftp.connectServer();		  
		ftp.upFile("","cc.txt", "D:\\cc.txt");
		ftp.closeConnect();
	}

}
