/*
 * Drives WaterMarkServlet.doGet directly with Spring mock objects rooted at the web application
 * directory on disk, and a session holding workNo and workName. One test compares the returned PNG
 * with the source image pixel by pixel; the other asks for a file that is not there. Paths are
 * relative, so the tests must run from the directory that contains 001_com.
 */
package com.ralreno.crmpd.security.watermark;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

/** /watermark/* over the image that ships in the web application. */
public class WaterMarkServletTest {

    /**
     * A relative path, resolved against the working directory both by the resource loader and by
     * the File read in drawsOnImage.
     */
    static final String WEBAPP = "001_com/src/main/webapp";

    /**
     * Splits the URI into servlet path /watermark and path info naming the image under the web
     * root.
     */
    MockHttpServletResponse get(String pathInfo) throws Exception {
        MockServletContext ctx = new MockServletContext("file:" + WEBAPP, new FileSystemResourceLoader());
        MockHttpServletRequest req = new MockHttpServletRequest(ctx, "GET", "/watermark" + pathInfo);
        req.setServletPath("/watermark");
        req.setPathInfo(pathInfo);
        req.getSession().setAttribute("workNo", "1001");
        req.getSession().setAttribute("workName", "张三");
        MockHttpServletResponse res = new MockHttpServletResponse();
        new WaterMarkServlet().doGet(req, res);
        return res;
    }

    @Test
    public void drawsOnImage() throws Exception {
        MockHttpServletResponse res = get("/images/photo.png");
        assertEquals(200, res.getStatus());
        assertEquals("image/png", res.getContentType());
        BufferedImage out = ImageIO.read(new ByteArrayInputStream(res.getContentAsByteArray()));
        BufferedImage src = ImageIO.read(new File(WEBAPP + "/images/photo.png"));
        assertEquals(src.getWidth(), out.getWidth());
        // Counts pixels that differ at the same coordinates; PNG is lossless, so more than 500
        // changed pixels means text was drawn, not just that the image was written again.
        int changed = 0;
        for (int x = 0; x < src.getWidth(); x++)
            for (int y = 0; y < src.getHeight(); y++)
                if (src.getRGB(x, y) != out.getRGB(x, y)) changed++;
        assertTrue("text drawn: " + changed, changed > 500);
    }

    @Test
    public void missingImageIs404() throws Exception {
        // A file that is not under the web root gives 404.
        assertEquals(404, get("/images/none.png").getStatus());
    }
}
