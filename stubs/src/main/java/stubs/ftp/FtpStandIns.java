/*
 * Runs two Apache FtpServer instances on 127.0.0.1. One uses the USE_FTP_* settings. The other
 * uses the word map, with the WordServiceStandIn ftplet and its reply texts. Each has one
 * write-enabled clear-text user homed under java.io.tmpdir/ralreno-ftp. startAll starts only a
 * server that is not already running, and stopAll stops both and nulls them so that startAll can
 * run again.
 */
package stubs.ftp;

// Stand-in for the outside FTP file server (ijdbc.properties USE_FTP_*) and for the word service
// (word.properties, see WordServiceStandIn): both on 127.0.0.1, Apache FtpServer, files under java.io.tmpdir.

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.Ftplet;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.message.MessageResource;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import com.ralreno.crmpd.core.config.Config;
import com.ralreno.crmpd.core.util.SystemUtils;

/** Started by mvn jetty:run (stubs/web-stubs.xml) and by tests (startAll). */
public class FtpStandIns implements ServletContextListener {

    private static FtpServer files;
    private static FtpServer word;

    /** Starts both servers where the settings point (once per JVM). */
    public static synchronized void startAll() throws Exception {
        File root = new File(System.getProperty("java.io.tmpdir"), "ralreno-ftp");
        if (files == null) {
            files = start(Config.USE_FTP_PORT, Config.USE_FTP_USERNAME, Config.USE_FTP_PASSWORD,
                    new File(root, "files"), null, null);
        }
        if (word == null) {
            Map p = SystemUtils.getMap("word");
            word = start(Integer.parseInt((String) p.get("wordport")), (String) p.get("worduser"),
                    (String) p.get("wordpass"), new File(root, "word"), new WordServiceStandIn(),
                    WordServiceStandIn.replies());
        }
    }

    public static synchronized void stopAll() {
        if (files != null) files.stop();
        if (word != null) word.stop();
        files = word = null;
    }

    static FtpServer start(int port, String user, String pass, File home, Ftplet ftplet, MessageResource msgs)
            throws Exception {
        home.mkdirs();
        FtpServerFactory sf = new FtpServerFactory();
        ListenerFactory lf = new ListenerFactory();
        lf.setServerAddress("127.0.0.1");
        lf.setPort(port);
        sf.addListener("default", lf.createListener());
        PropertiesUserManagerFactory uf = new PropertiesUserManagerFactory();
        uf.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        BaseUser u = new BaseUser();
        u.setName(user);
        u.setPassword(pass);
        u.setHomeDirectory(home.getAbsolutePath());
        u.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        sf.setUserManager(uf.createUserManager());
        sf.getUserManager().save(u);
        if (ftplet != null) sf.setFtplets(new HashMap<String, Ftplet>(Collections.singletonMap("word", ftplet)));
        if (msgs != null) sf.setMessageResource(msgs);
        FtpServer s = sf.createServer();
        s.start();
        return s;
    }

    public void contextInitialized(ServletContextEvent sce) {
        try {
            startAll();
        } catch (Exception e) {
            throw new IllegalStateException("FTP stand-ins did not start", e);
        }
    }

    public void contextDestroyed(ServletContextEvent sce) {
        stopAll();
    }
}
