/*
 * Serves the image file that the request path maps to, re-encoded as PNG with a half-transparent
 * diagonal stamp of the session user's name, account and current hour. doPost delegates to doGet,
 * so both methods return the same output. The only state it reads is the session attributes workNo
 * and workName.
 */
package com.ralreno.crmpd.security.watermark;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.swing.ImageIcon;

public class WaterMarkServlet extends HttpServlet{

  public void doGet(HttpServletRequest req, HttpServletResponse res){
    HttpSession session = req.getSession();
    try{
      // The request's extra path info is mapped to a server file path.
      File file = new File(req.getPathTranslated());
      if(!file.exists()){
        System.out.println("Fatel error, the image file is not exist!");
        res.sendError(HttpServletResponse.SC_NOT_FOUND);
        return;
      }
      // ImageIcon loads the image fully, so its width and height are known when the buffer is
      // sized.
      ImageIcon photo = new ImageIcon(req.getPathTranslated());
      // 获得待加水印照片包括颜色信息的image对象
      BufferedImage bufferedImage = new BufferedImage(photo.getIconWidth(), photo.getIconHeight(), BufferedImage.TYPE_INT_RGB);
      // 获取图形上下文
      Graphics2D g2d = (Graphics2D) bufferedImage.getGraphics();

      //将照片绘制到图形上下文中
      g2d.drawImage(photo.getImage(), 0, 0, null);
      
      //alpha复合规则
      AlphaComposite alpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .5f);
      // SRC_OVER at 0.5 alpha blends everything drawn after this at half opacity over the photo.
      g2d.setComposite(alpha);
      
      //设置画笔颜色
      g2d.setColor(Color.black);
      //平滑处理
      g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      g2d.setFont(new Font("宋体",Font.PLAIN,14));
      
      // 获取账号、姓名和时间
      String workNo = session.getAttribute("workNo") != null
              ? (String)session.getAttribute("workNo")
              : "workNo";
      // A missing attribute prints the literal placeholder instead.
      String workName = session.getAttribute("workName") != null
              ? (String)session.getAttribute("workName")
              : "workName";
      // kk gives hours 1 to 24, so the stamp changes at most once an hour.
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日kk时");
      String currentTime = formatter.format(new Date());
      // 生成"账号、姓名、时间"字符串
      StringBuffer watermark = new StringBuffer(80);
      // This builds "name(account) time".
      watermark.append(workName + "(");
      watermark.append(workNo + ")");
      watermark.append(" " + currentTime);
      
      // The drawString coordinates below are in this rotated frame. For a 200-pixel-high image, y
      // is 180.
      g2d.rotate(-Math.PI / 7);
      g2d.drawString(watermark.toString(), -45 , photo.getIconHeight() * 9 / 10);
      
      g2d.dispose();
      // The output is always PNG, whatever the source format.
      res.setContentType("image/png");
      OutputStream out = res.getOutputStream();
      ImageIO.write(bufferedImage, "png", out);
      out.close();
    }catch(IOException e){}
  }

  public void doPost(HttpServletRequest req, HttpServletResponse res){
    doGet(req,res);
  }
}
