/*
 * main connects to the FTP server set by Config's USE_FTP_* values, calls downStream for
 * template_audit_do.jsp in a fixed remote directory, then closes; closeConnect is not reached if
 * an earlier call throws.
 */
package com.ralreno.test;

import com.ralreno.crmpd.core.config.Config;
import com.ralreno.crmpd.core.util.Ftp;

public class TestFtp {
    public TestFtp() {
    }

    public static void main(String[] args) throws Exception{
        // 服务器地址取ijdbc.properties的USE_FTP_*配置
        Ftp ftp = new Ftp(Config.USE_FTP_USERNAME, Config.USE_FTP_PASSWORD, Config.USE_FTP_HOST, Config.USE_FTP_PORT);

        ftp.connectServer();
        ftp.downStream("/bossapp/ftpadmin/webroot/demouser","template_audit_do.jsp");
        ftp.closeConnect();
    }
}
