package com.ralreno.crmpd.core.util;

import static org.junit.Assert.*;

import com.ralreno.crmpd.core.exception.SysException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Ftp after a close or a refused login connects again (Apache FtpServer in-process on 127.0.0.1:18322). */
public class FtpReconnectTest {

	static FtpServer server;

	static File home;

	@BeforeClass
	public static void start() throws Exception {
		home = Files.createTempDirectory("ftphome").toFile();
		FtpServerFactory sf = new FtpServerFactory();
		ListenerFactory lf = new ListenerFactory();
		lf.setPort(18322);
		sf.addListener("default", lf.createListener());
		BaseUser user = new BaseUser();
		user.setName("ftpuser");
		user.setPassword("ftppassword");
		user.setHomeDirectory(home.getAbsolutePath());
		user.setAuthorities(Arrays.asList(new WritePermission()));
		sf.getUserManager().save(user);
		server = sf.createServer();
		server.start();
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	@Test
	public void closedClientConnectsAgain() {
		Ftp ftp = new Ftp("ftpuser", "ftppassword", "127.0.0.1", 18322);
		assertTrue(ftp.connectServer());
		ftp.closeConnect();
		assertTrue(ftp.connectServer());
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		ftp.downStream("/", "none.txt", os);
		assertTrue(ftp.getReplyStrings().toString().contains("550"));
		ftp.closeConnect();
	}

	@Test
	public void failedLoginIsNotRememberedAsConnected() {
		Ftp ftp = new Ftp("ftpuser", "wrong", "127.0.0.1", 18322);
		for (int i = 0; i < 2; i++) {
			try {
				ftp.connectServer();
				fail("login refused");
			} catch (SysException expected) {
			}
		}
	}
}
