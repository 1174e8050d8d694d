package com.ralreno.test;

import com.ralreno.crmpd.core.util.Ftp;

public class TestFtp {
    public TestFtp() {
    }

    /**
     * Downloads the named file from the remote directory; closeConnect is not reached if an
     * earlier step throws.
     */
    public static void main(String[] args) throws Exception{
        Ftp ftp = new Ftp("ftpadmin", "PASSWORD", "10.109.2.185", 21);

        ftp.connectServer();
        ftp.downStream("/bossapp/ftpadmin/webroot/demouser","template_audit_do.jsp");
        ftp.closeConnect();
    }
}
