/*
 * Checks how FilenameMatcherResolver turns classpath:, WEB-INF and wildcard patterns into files
 * under the web application root. In the first test, IbatisContextLoaderListener hands over the
 * root from a servlet context. In the second, a fresh copy of the class is loaded through its own
 * class loader and has to find the root from where it was loaded. getAbsolutePath returns full
 * file paths, while getPath returns each match in the form of the pattern that found it.
 */
package com.ralreno.crmpd.core.ibatis;

import static org.junit.Assert.*;

import com.ralreno.crmpd.core.context.IbatisContextLoaderListener;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.servlet.ServletContextEvent;

import org.apache.commons.logging.LogFactory;
import org.junit.Test;
import org.springframework.mock.web.MockServletContext;

/** The listener hands over the web root; classpath:, WEB-INF and pattern paths resolve under it. */
public class FilenameMatcherResolverTest {

	@Test
	public void resolvesUnderTheWebRoot() throws Exception {
		// A new temporary directory stands in as the web root, so only the four files created
		// below can match a pattern.
		File root = Files.createTempDirectory("webroot").toFile();
		// Two .xml files and one .txt file go under WEB-INF/classes/dal, and one .xml file goes
		// under WEB-INF/conf, so each pattern below has both matching and non-matching neighbours.
		for (String f : new String[] {"WEB-INF/classes/dal/a.xml", "WEB-INF/classes/dal/b.xml",
				"WEB-INF/classes/dal/c.txt", "WEB-INF/conf/d.xml"}) {
			File file = new File(root, f);
			file.getParentFile().mkdirs();
			file.createNewFile();
		}
		// MockServletContext treats the "file:" base path as the root on disk, and
		// contextInitialized passes that root to the resolver's static state, which getRealAppPath
		// then returns.
		new IbatisContextLoaderListener().contextInitialized(
				new ServletContextEvent(new MockServletContext("file:" + root.getAbsolutePath())));
		String r = root.getAbsolutePath();
		assertEquals(r, FilenameMatcherResolver.getRealAppPath());

		FilenameMatcherResolver fr = new FilenameMatcherResolver();
		String[] abs = fr.getAbsolutePath("classpath:dal/*.xml");
		// Sorting makes the check independent of the order in which the directory is listed.
		Arrays.sort(abs);
		assertArrayEquals(new String[] {r + "/WEB-INF/classes/dal/a.xml", r + "/WEB-INF/classes/dal/b.xml"}, abs);
		assertArrayEquals(new String[] {r + "/WEB-INF/classes/dal/a.xml"}, fr.getAbsolutePath("classpath:dal/a.xml"));
		// Patterns with and without a leading slash both resolve under the web root. A wildcard
		// over WEB-INF/conf finds only d.xml.
		assertArrayEquals(new String[] {r + "/WEB-INF/conf/d.xml"}, fr.getAbsolutePath("/WEB-INF/conf/*.xml"));
		assertArrayEquals(new String[] {r + "/WEB-INF/conf/d.xml"}, fr.getAbsolutePath("WEB-INF/conf/d.xml"));

		String[] rel = fr.getPath("classpath:dal/*.xml");
		Arrays.sort(rel);
		// For classpath: patterns, getPath puts "classpath:/" in front of each path relative to
		// WEB-INF/classes, and not a path on disk.
		assertArrayEquals(new String[] {"classpath:/dal/a.xml", "classpath:/dal/b.xml"}, rel);
		assertArrayEquals(new String[] {"dal/c.txt"}, fr.getPath("dal/*.txt"));
		// "**" matches any number of directories. The result is relative to the web root and keeps
		// the leading slash of the pattern.
		assertArrayEquals(new String[] {"/WEB-INF/conf/d.xml"}, fr.getPath("/WEB-INF/**/d.xml"));
	}

	/** Loaded from a Unix app's WEB-INF/classes, the root is found from the class location and keeps its leading "/". */
	@Test
	public void rootFromClassLocation() throws Exception {
		File app = Files.createTempDirectory("app").toFile();
		File classes = new File(app, "WEB-INF/classes");
		classes.getParentFile().mkdirs();
		// WEB-INF/classes becomes a symbolic link to the directory the resolver was compiled into.
		// The fresh class therefore seems to live inside this temporary app, and the root two
		// levels up is this app's path. Creating the link needs a file system that allows symbolic
		// links.
		Files.createSymbolicLink(classes.toPath(),
				Paths.get(FilenameMatcherResolver.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		// The loader sees only the linked classes, commons-logging and Spring's jar, over the
		// platform loader. It therefore defines its own FilenameMatcherResolver, whose static root
		// was never set by the listener.
		ClassLoader cl = new URLClassLoader(new URL[] {classes.toURI().toURL(),
				LogFactory.class.getProtectionDomain().getCodeSource().getLocation(),
				org.springframework.util.StringUtils.class.getProtectionDomain().getCodeSource().getLocation()},
				ClassLoader.getPlatformClassLoader());
		// Loading with initialize true runs the static setup of the new copy. Reflection is needed
		// because this Class differs from the one the test was compiled against.
		Class c = Class.forName(FilenameMatcherResolver.class.getName(), true, cl);
		assertEquals(app.getAbsolutePath(), c.getMethod("getRealAppPath").invoke(null));
	}
}
