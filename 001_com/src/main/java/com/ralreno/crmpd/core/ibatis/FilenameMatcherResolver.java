package com.ralreno.crmpd.core.ibatis;

import com.ralreno.crmpd.core.util.StringUtils;
import com.ralreno.jcf.separate.JVM;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.AntPathMatcher;
import org.springframework.util.PathMatcher;

/**
 * 获取DAL文件名
 * 
 */
public class FilenameMatcherResolver {

    private static Log logger = LogFactory.getLog(FilenameMatcherResolver.class);

    private PathMatcher pathMatcher = new AntPathMatcher();

    private static String realAppPath;

    /**
     * Copied from realAppPath when the instance is created. Later calls to setRealAppPath do not
     * change it for existing instances.
     */
    private String realResourcesPath = realAppPath;

    public static void main(String args[]) {
        System.out.println("class");
        String classPath = Path.getPathFromClass(JVM.class);
        System.out.println("class full path[" + classPath + "]");
    }

    /**
     * 设置部署工程所在的路径
     * 
     * @param realPath
     */
    public static void setRealAppPath(String realPath) {

        // Null or empty input keeps the current path, which is still logged.
        if (realPath != null && !"".equals(realPath)) {
            realAppPath = StringUtils.replace(realPath, File.separator, "/");
            // A trailing "/" is dropped so callers can append paths that start with "/".
            if (realAppPath.endsWith("/")) {
                realAppPath = realAppPath.substring(0, realAppPath.length() - 1);
            }
        }

        if (logger.isInfoEnabled()) {
            logger.info("---> deploy path [" + realAppPath + "] ");
        }

    }

    static {

        // "/" marks the root as not yet resolved. getRealAppPath retries resolution while it holds
        // this value.
        realAppPath = "/";
        setRealAppPath();
    }

    /**
     * Derives the application root from where JdkVersion was loaded. The URL prefixes are removed
     * (and the slash before a Windows drive letter), then only the part before "WEB-INF" is kept.
     * For example, "file:/opt/app/WEB-INF/classes/" becomes "/opt/app". Outside a WEB-INF layout
     * the root stays unresolved until setRealAppPath(String) is called.
     */
    private static void setRealAppPath() {
        String classPath = Path.getPathFromClass(JdkVersion.class);
        if (logger.isInfoEnabled()) {
            logger.info("---> class full path [" + classPath + "] ");
        }

        classPath = classPath.replaceFirst("jar:", "");
        classPath = classPath.replaceFirst("file:", "");

        if (classPath.matches("[/\\\\][A-Za-z]:.*")) {
            classPath = classPath.substring(1);
        }

        int wIdx = classPath.indexOf("WEB-INF");
        if (wIdx < 0) {
            return;
        }

        classPath = classPath.substring(0, wIdx);

        if (logger.isInfoEnabled()) {
            logger.info("---> app full path [" + classPath + "] ");
        }

        realAppPath = StringUtils.replace(classPath, File.separator, "/");
        if (realAppPath.endsWith("/")) {
            realAppPath = realAppPath.substring(0, realAppPath.length() - 1);
        }

    }

    public static String getRealAppPath() {
        if ("/".equals(realAppPath)) {
            setRealAppPath();
        }
        return realAppPath;
    }

    public void setPathMatcher(PathMatcher pathMatcher) {
        this.pathMatcher = pathMatcher;
    }

    public PathMatcher getPathMatcher() {
        return this.pathMatcher;
    }

    /**
     * Maps a location to an app-relative path. "classpath:dal/a.xml" and "dal/a.xml" both give
     * "/WEB-INF/classes/dal/a.xml". A location containing WEB-INF is kept, with a leading "/"
     * ensured. The classpath prefix takes precedence over WEB-INF.
     */
    private String formatPath(String location, boolean isClasspath, boolean isWebinf,
            boolean isSeparator) {
        String tmpStr = "";
        // 判断location中是否存在classpath:
        if (isClasspath) {
            // 10 is the length of "classpath:".
            tmpStr = location.substring(10);
            if (tmpStr.startsWith("/") || tmpStr.startsWith("\\")) {
                tmpStr = "/WEB-INF/classes" + tmpStr;
            } else {
                tmpStr = "/WEB-INF/classes/" + tmpStr;
            }

        } else {
            if (isWebinf) {
                tmpStr = location;
                if (!isSeparator) {
                    tmpStr = "/" + tmpStr;
                }
            } else {
                tmpStr = location;
                if (isSeparator) {
                    tmpStr = "/WEB-INF/classes" + tmpStr;
                } else {
                    tmpStr = "/WEB-INF/classes/" + tmpStr;
                }
            }
        }
        return tmpStr;
    }

    /**
     * 获取绝对路径 主要是用来配置的文件存在的路径，必须是WEB-INF目录下
     * 
     * @param locationPattern
     * @return
     */
    public String[] getAbsolutePath(String locationPattern) {
        // Results are app-relative and start with "/", so they are prefixed with the root, which
        // has no trailing slash. Input that cannot be resolved yields an empty array.
        String tmpStr = "";

        // 判断是否在WEB-INF路径下
        boolean isClasspath = locationPattern.toLowerCase().startsWith("classpath:");
        boolean isWebinf = locationPattern.indexOf("WEB-INF") >= 0 ? true : false;
        boolean isSeparator =
                (locationPattern.startsWith("/") || locationPattern.startsWith("\\")) ? true
                        : false;
        tmpStr = formatPath(locationPattern, isClasspath, isWebinf, isSeparator);
        String[] paths = getFilenames(tmpStr);
        if (paths == null) {
            paths = new String[0];
        }
        for (int i = 0; i < paths.length; i++) {
            paths[i] = getRealAppPath() + paths[i];
        }

        return paths;
    }

    /**
     * 该方法主要是处理匹配应用路径和类路径非/WEB-INF/classes的情况
     * 
     * @param locationPattern
     *            文件路径
     * @return path
     */
    public String[] getPath(String locationPattern) {

        // Resolves like getAbsolutePath, but returns paths in the same form the location was
        // given. Locations containing WEB-INF come back as resolved.
        String tmpStr = "";

        // 判断是否在WEB-INF路径下
        boolean isClasspath = locationPattern.toLowerCase().startsWith("classpath:");
        boolean isWebinf = locationPattern.indexOf("WEB-INF") >= 0 ? true : false;
        boolean isSeparator =
                (locationPattern.startsWith("/") || locationPattern.startsWith("\\")) ? true
                        : false;

        tmpStr = formatPath(locationPattern, isClasspath, isWebinf, isSeparator);

        String[] paths = getFilenames(tmpStr);
        if (paths == null) {
            paths = new String[0];
        }

        if (isClasspath) {
            for (int i = 0; i < paths.length; i++) {

                // "/WEB-INF/classes/dal/a.xml" becomes "classpath:/dal/a.xml", because the slash
                // after the removed part stays.
                paths[i] = paths[i].replaceFirst("/WEB-INF/classes", "classpath:");
            }

        } else if (!isWebinf) {
            String tmpReg = "/WEB-INF/classes";
            // The trailing "/" is removed as well only when the input had no leading separator. So
            // "dal/a.xml" comes back as "dal/a.xml", and "/dal/a.xml" keeps its slash.
            if (!isSeparator) {
                tmpReg = tmpReg + "/";
            }
            for (int i = 0; i < paths.length; i++) {
                paths[i] = paths[i].replaceFirst(tmpReg, "");
            }
        }
        return paths;
    }

    /**
     * 获取文件的绝对路径
     */
    private String[] getFilenames(String locationPattern) {

        // Patterns are expanded by walking directories. A plain path is returned as it is, without
        // checking that it exists. Both give paths relative to the root, starting with "/". Any
        // exception is logged and turned into null.
        locationPattern = StringUtils.replace(locationPattern, File.separator, "/");

        if (getPathMatcher().isPattern(locationPattern)) {
            try {
                return findPathMatching(locationPattern);
            } catch (Exception e) {
                logger.error(e.getMessage());
                return null;
            }
        } else {
            if (logger.isDebugEnabled()) {
                // 当输入路径为文件路径时
                logger.debug(locationPattern);
            }
            // 如果是文件，返回应用内路径
            return new String[] {locationPattern};
        }
    }

    // /////////////////////////////////////////////////////////////////////
    // Actual pathMatcher locationPattern resolution
    // /////////////////////////////////////////////////////////////////////

    protected String[] findPathMatching(String locationPattern) throws IOException {
        // Determine rootDir if pathMatcher has been passed a pathMatcher location pattern
        // to match filenames against.
        String rootDirPath = determineRootDir(locationPattern);
        // The location is split into a fixed root and a sub-pattern. The root is resolved to
        // absolute directories, and matches are collected in a Set so repeats collapse.
        String subPattern = locationPattern.substring(rootDirPath.length());
        String[] rootDirs = new String[] {getFilename(rootDirPath)};

        Set result = CollectionFactory.createLinkedSetIfPossible(16);
        String rootDir = "";
        for (int i = 0; i < rootDirs.length; i++) {
            rootDir = rootDirs[i];
            result.addAll(doFindPathMatchingFilenames(rootDir, subPattern));
        }
        if (logger.isDebugEnabled()) {
            logger.debug("Resolved location pattern [" + locationPattern + "] to resources "
                    + result);
        }
        String[] rtnArr = (String[]) result.toArray(new String[result.size()]);
        for (int i = 0; i < rtnArr.length; i++) {
            // Assumes every match begins with the absolute root. That many characters are cut, and
            // the rest already starts with "/".
            rtnArr[i] =
                    StringUtils.replace(rtnArr[i].substring(new File(realResourcesPath).getAbsolutePath().length()),
                                    File.separator, "/");
        }
        return rtnArr;
    }

    /**
     * Determine the root directory for the given location.
     * <p>
     * Used for determining the starting point for file matching.
     * 
     * @param location
     *            the location to check
     * @return the part of the location that denotes the root directory
     */
    protected String determineRootDir(String location) {
        // Without ":" the prefix ends at 0.
        int prefixEnd = location.indexOf(":") + 1;
        int rootDirEnd = location.length();
        while (rootDirEnd > prefixEnd
                && getPathMatcher().isPattern(location.substring(prefixEnd, rootDirEnd))) {
            rootDirEnd = location.lastIndexOf("/", rootDirEnd - 2) + 1;
        }
        if (rootDirEnd == 0) {
            rootDirEnd = prefixEnd;
        }
        return location.substring(0, rootDirEnd);
    }

    /**
     * Find all files below the given root directory that match the given sub pattern.
     * 
     * @param rootDir
     *            the resolved location base directory
     * @param subPattern
     *            the pattern to match, relative to the root directory
     * @return a <code>Set</code> of absolute file paths
     * @throws IOException
     *             in case of I/O errors
     */
    protected Set doFindPathMatchingFilenames(String rootDir, String subPattern)
            throws IOException {
        // Same matches as retrieveMatchingFiles, but as absolute path strings instead of File
        // objects.
        if (logger.isDebugEnabled()) {
            logger.debug("Looking for matching resources in directory tree [" + rootDir + "]");
        }
        Set matchingFiles = retrieveMatchingFiles(rootDir, subPattern);
        Set result = CollectionFactory.createLinkedSetIfPossible(matchingFiles.size());
        Iterator it = matchingFiles.iterator();
        File file;
        while (it.hasNext()) {
            file = (File) it.next();
            result.add(file.getAbsolutePath());
        }
        return result;
    }

    /**
     * Retrieve files below the given root directory that match the given pattern.
     * 
     * @param rootDir
     *            the root directory to search
     * @param pattern
     *            the pattern to match, relative to the root directory
     * @return the Set of matching File instances
     * @throws IOException
     *             if directory contents could not be retrieved
     */
    protected Set retrieveMatchingFiles(String rootDir, String pattern) throws IOException {
        File rootDirFile = new File(rootDir);
        if (!rootDirFile.isDirectory()) {
            throw new IllegalArgumentException("'rootDir' parameter [" + rootDir
                    + "] does not denote a directory");
        }
        String fullPattern = StringUtils.replace(rootDirFile.getAbsolutePath(), File.separator, "/");
        if (!pattern.startsWith("/")) {
            fullPattern += "/";
        }
        fullPattern = fullPattern + StringUtils.replace(pattern, File.separator, "/");
        Set result = CollectionFactory.createLinkedSetIfPossible(8);
        doRetrieveMatchingFiles(fullPattern, rootDirFile, result);

        return result;
    }

    /**
     * Recursively retrieve files that match the given pattern, adding them to the given result list.
     * 
     * @param fullPattern
     *            the pattern to match against, with prepended root directory path
     * @param dir
     *            the current directory
     * @param result
     *            the Set of matching File instances to add to
     * @throws IOException
     *             if directory contents could not be retrieved
     */
    protected void doRetrieveMatchingFiles(String fullPattern, File dir, Set result)
            throws IOException {
        if (logger.isDebugEnabled()) {
            logger.debug("Searching directory [" + dir.getAbsolutePath()
                    + "] for files matching pattern [" + fullPattern + "]");
        }
        File[] dirContents = dir.listFiles();
        // null means the directory could not be listed.
        if (dirContents == null) {
            throw new IOException("Could not retrieve contents of directory [" + dir.getAbsolutePath()
                    + "]");
        }
        boolean dirDepthNotFixed = (fullPattern.indexOf("**") != -1);
        for (int i = 0; i < dirContents.length; i++) {
            String currPath =
                    StringUtils.replace(dirContents[i].getAbsolutePath(), File.separator, "/");
            // Descends into every subdirectory when the pattern contains "**". Otherwise it only
            // enters directories with fewer "/" than the pattern, since deeper ones cannot match a
            // fixed depth.
            if (dirContents[i].isDirectory()
                    && (dirDepthNotFixed || (StringUtils.countOccurrencesOf(currPath, "/") < StringUtils
                            .countOccurrencesOf(fullPattern, "/")))) {
                doRetrieveMatchingFiles(fullPattern, dirContents[i], result);
            }
            // Directories are tested as well as files, so a matching directory is added too.
            if (getPathMatcher().match(fullPattern, currPath)) {
                result.add(dirContents[i]);
            }
        }
    }

    /**
     * 根据传入的路径找到绝对路径
     * 
     * @param locationPattern
     * @return
     * @throws IOException
     */
    public String getFilename(String locationPattern) throws IOException {
        // One leading "/" is dropped so the join with realResourcesPath does not produce "//". The
        // file's existence is not checked.
        String filename = "";
        // 如果是文件，则直接处理路径
        String path = StringUtils.replace(locationPattern, File.separator, "/");
        if (path.startsWith("/")) {
            // 去掉起始的/
            path = path.substring(1);
        }
        filename = new File(realResourcesPath + "/" + path).getAbsolutePath();
        return filename;
    }

}
