package com.ralreno.crmpd.core.port.exp;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.List;
import com.lowagie.text.ListItem;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfCopyFields;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.rtf.RtfWriter2;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;

/**
 * <P>
 * Title:PdfDocHelper.java
 * </p>
 * 
 * 
 */
public class PdfDocHelper {
 
	private static final String OWNERPASSWORD = "CHANGE_ME_OWNER_PASSWORD"; 
	
	/**
	 * 设置中文字体样式  支持真假粗体斜体、下划线、删除线的显示，颜色(Color.Black,RGB(255,0,)等)
	 * @param _fontSize，字体的大小   float 
	 * @param _fontStyle，字体的形态
	 * @param _color,字体的颜色
	 * @return Font 返回支持中文的字体
	 */
	public static Font setChineseFont(float _fontSize, int _fontStyle, Color _color) {
		BaseFont base = null;
		Font fontChinese = null;
		try {
			// 设置字体和编码
			base = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", true);
			fontChinese = new Font(base, _fontSize, _fontStyle, _color);
		} catch (DocumentException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return fontChinese;
	}
	/**
	 * 获取中文字体
	 * @return
	 */
	public static Font getDefualtFont(){
		BaseFont base = null;
		Font fontChinese = null;
		try {
			base = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", true);
			fontChinese = new Font(base, 12, Font.NORMAL, Color.BLACK);
		} catch (DocumentException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return fontChinese;
	}

	/**
	 * 字段，将字符串转化成Cunk
	 * @param _value 字符串
	 * @param _font 字体
	 * @return 返回Chunk对象
	 */

	public static Chunk createChunk(String _value, Font _font) {
		return new Chunk(_value, _font);
	}

	/**
	 * 段落，给段落文本添加文本 值
	 * @param _value 字符串
	 * @param _font  字体
	 * @return 返回Paragraph对象
	 */
	public static Paragraph creatParagraph(String _value, Font _font) {
		return new Paragraph(_value, _font);
	}

	/**
	 * 段落，给段落文本添加文本 值,设置段落的位置
	 * @param _value 字符串  PDF里面的类型对象
	 * @param _align 对齐方式   0 居左，1 居中，2 居右
	 * @param _font  字体
	 * @return 返回Paragraph对象
	 */
	public static Paragraph creatParagraph(String _value, int _align, Font _font) {
		Paragraph para = new Paragraph(_value, _font);
		para.setAlignment(_align);
		return para;
	}

	/**
	 * 段落，给段落文本添加文本 值,设置段落的位置,设置段落坐标的4点
	 * @param _value 字符串 PDF里面的类型对象
	 * @param _align 对齐方式   0 居左，1 居中，2 居右
	 * @param _indentationLeft  段落文本的左边界
	 * @param _indentationRight  段落文本的有边界
	 * @param _spacingBefore  段落文本的上边界
	 * @param _spacingAfter  段落文本的下边界
	 * @param _font  字体
	 * @return Paragraph 返回Paragraph对象
	 */
	public static Paragraph creatParagraph(String _value, int _align,float _indentationLeft,float _indentationRight, float _spacingBefore,float _spacingAfter,Font _font) {
		Paragraph para = new Paragraph(_value,_font);
		para.setAlignment(_align);
		para.setIndentationLeft(_indentationLeft);
		para.setIndentationRight(_indentationRight);
		para.setSpacingBefore(_spacingBefore);
		para.setSpacingAfter(_spacingAfter);
		return para;
	}

	/**
	 * 列表文本，添加列表中的值
	 * @param _isUseNum 是否使用数字做标号  true ,false 默认
	 * @param _isUseLetter 是否使用字母来做标号   true ,false 默认
	 * @param _num 数字标号位置的起始位置
	 * @param _elems 存放List文本内容的对象，不支持直接存放表格对象
	 * @param _font 设置字体及其它
	 * @return List 返回List对象
	 */
	public static List createList(boolean _isUseNum,
			boolean _isUseLetter,
			float _num,
			ArrayList _elems,
			Font _font) {
		if (_elems == null) {
			throw new RuntimeException();
		}
		List l = new List(_isUseNum, _isUseLetter, _num);
		for (int i = 0; i < _elems.size(); i++) {
			l.add(new ListItem((String) _elems.get(i), _font));
		}
		return l;
	}

	/**
	 * 图片，读取图片并设置其绝对位置
	 * @param _iamgePath 图片地址，包括图片名称加后缀名
	 * @param _x x轴的位置
	 * @param _y y轴的位置
	 * @return Image 返回Image对象
	 */
	public static Image createImage(String _iamgePath,float _x,float _y){
		if(_iamgePath==null){
			throw new RuntimeException();
		}
		Image img = null;
		try {
			img = Image.getInstance(_iamgePath);
			img.setAbsolutePosition(_x, _y);
		} catch (BadElementException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return img;
	}

	/**
	 * 表格，支持单元格表格，表格有边框间距等
	 * @param _rowNum
	 *            这个表格的行的个数（注：列数）
	 * @param _rowPercentage
	 *            每个单元格行占的宽度比例 如{20,30,5,...}
	 * @return Table 返回表格
	 */
    public static Table createTable(int _rowNum,int[] _rowPercentage) {
		Table aTable = null;
		try {
			aTable = new Table(_rowNum);// 创建表格之时及必须指定列数
			aTable.setAutoFillEmptyCells(true);
			aTable.setPadding(1);
			aTable.setSpacing(1);
			aTable.setBorder(Table.NO_BORDER);
			// 宽度百分比
			if (_rowPercentage != null) {
				if (_rowPercentage.length == _rowNum) {
					aTable.setWidths(_rowPercentage);
				} else {
					System.out.println("-->> The rowNum not equal to _rowPercentage.length");
				}
			}
		} catch (BadElementException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}catch (DocumentException e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return aTable;
	}

	/**
	 * 表格，支持单元格表格，表格有边框间距等
	 * @param _rowNum
	 *            这个表格的行的个数（注：列数）
	 * @param _rowPercentage  每个单元格行占的宽度比例 如{20,30,5,...}
	 * @param _border    1 ；0
	 * @param _borderColor 边框颜色，为null时不设置
	 * @param _backGroundColor 背景颜色，为null时不设置
	 * @return Table 返回表格
	 */
	public static Table createTable(int _rowNum,int[] _rowPercentage,int _border,Color _borderColor,Color _backGroundColor) {
		Table aTable = null;
		try {
			
			aTable = new Table(_rowNum);// 创建表格之时及必须指定列数
			aTable.setAutoFillEmptyCells(true);
			aTable.setPadding(1);
			aTable.setSpacing(1);
			aTable.setBorder(_border);
			if(_borderColor!=null){
				aTable.setBorderColor(_borderColor);
			}
			if(_backGroundColor!=null){
				aTable.setBackgroundColor(_backGroundColor);
			}
			// 宽度百分比
			if (_rowPercentage != null) {
				if (_rowPercentage.length == _rowNum) {
					aTable.setWidths(_rowPercentage);
				} else {
					System.out
							.println("-->> The rowNum not equal to _rowPercentage.length");
				}
			}
		} catch (BadElementException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (DocumentException e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return aTable;
	}

	/**
	 * 单元格内容
	 * @param _value  单元格内的字符串
	 * @param _font  字体样式
	 * @return Cell 返回单元格样式
	 */
	public static Cell createCell(String _value,Font _font){
		Cell cell = null;
		try {
			cell = new Cell(new Phrase(_value,_font));
			// 竖向对齐方式
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			// 横向对齐方式
			cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
		} catch (BadElementException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return cell;
	}
	
	/**
	 * 单元格内容
	 * @param _value
	 * @param _rowSpan  宽度，即跨几行的单元格
	 * @param _font
	 * @return Cell 返回合格Cell
	 */
	public static Cell createCell(String _value,int _rowSpan,Font _font){
		Cell cell = null;
		try {
			cell = new Cell(new Phrase(_value,_font));
			// 竖向对齐方式
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			// 横向对齐方式
			cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
			cell.setRowspan(_rowSpan);
		} catch (BadElementException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return cell;
	}
	
	/**
	 * 单元格内容
	 * @param _value  内容
	 * @param _colSpan  宽度，即跨几列的单元格
	 * @param _font
	 * @return Cell 返回单元格
	 */
	public static Cell createCell(String _value,int _colSpan,String _blank,Font _font){
		Cell cell = null;
		try {
			cell = new Cell(new Phrase(_value,_font));
			// 竖向对齐方式
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			// 横向对齐方式
			cell.setHorizontalAlignment(Element.ALIGN_MIDDLE);
			cell.setColspan(_colSpan);
		} catch (BadElementException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return cell;
	}

    
	 /**
  	 * 表格，需要传递列数 ，创建PdfPTable
  	 * @param _row  列数
  	 * @return PdfPTable PDF的表格
  	 */
	 public static PdfPTable createPDFTable(int _row){
		return new PdfPTable(_row);
	}
	
	 /**
	 * 表格，需要传递每列的宽度比例 ，创建PdfPTable
	 * @param _rowPercetage  每个单元行的比列
	 * @return PdfPTable
	 */
	public static PdfPTable createPDFTable(float[] _rowPercetage){
		return new PdfPTable(_rowPercetage);
	}
	
	/**
	 * 合并pdf文档
	 * @param _pathList   待合并的pdf list 路径
	 * @param _name  合并后的pdf的输出路径
	 */
	public static void combPDF(ArrayList _pathList,String _name){
		PdfCopyFields copy = null;
		if (_pathList != null && _pathList.size() > 0) {
			try {
				copy = new PdfCopyFields(new FileOutputStream(_name));
				for (int i = 0; i < _pathList.size(); i++) {
					try {
						PdfReader reader = new PdfReader(
								(String) _pathList.get(i));
						copy.addDocument(reader);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} catch (DocumentException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} finally{
				if (copy != null) {
					copy.close();
				}
			}
		}
	}
	
	/**
	 * 创建一个空的pdf文档
	 * @param _name  pdf文档的文件名称(包含路径)
	 * @param _elems  存放待写入内容Chunk或者一个单元table,或者一个段落PdfParagraph ......
	 * @param _ops 输出流
	 */
	public void createNewPDF(String _name, ArrayList _elems, OutputStream _ops) {
		new PdfDocHelper().createNewPDF(_name, _elems, null, _ops);
	}

	
	/**
	 * 创建一个空的pdf文档   如果_userPassword指定为null则不提供加密功能
	 * @param _name  pdf文档的文件名称(包含路径)
	 * @param _elems  存放待写入内容Chunk或者一个单元table,或者一个段落PdfParagraph ......
	 * @param _userPassword 用户密码
	 * @param _ops 输出流
	 */
	public void createNewPDF(String _name, ArrayList _elems,String _userPassword,OutputStream _ops) {
		if (_elems == null) {
			throw new RuntimeException();
		}
		// 设置页面大小
		Rectangle rect = new Rectangle(PageSize.A4);
		Document document = new Document(rect, 50, 50, 50, 50);

		HeaderFooter footer = new HeaderFooter(new Phrase("第", getDefualtFont()),new Phrase("页",getDefualtFont()));
		footer.setBorder(Rectangle.NO_BORDER);
		footer.setAlignment(Element.ALIGN_MIDDLE);
		document.setFooter(footer);
		PdfWriter writer = null;
		try {
			writer = PdfWriter.getInstance(document,_ops);
			// 查看器偏好设置
			writer.setViewerPreferences(PdfWriter.HideToolbar | PdfWriter.HideMenubar);
			//如果_userPassword指定为null则不提供加密功能
			if(_userPassword!=null){
				// 权限位与加密方式
				writer.setEncryption( //
					_userPassword.getBytes(), //
					OWNERPASSWORD.getBytes(), //
					PdfWriter.ALLOW_PRINTING | PdfWriter.ALLOW_COPY, //
					PdfWriter.STANDARD_ENCRYPTION_128);
			}
		} catch (DocumentException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		// 设置页面属性
		// 页面名称
		document.addTitle(_name);
		// 作者
		document.addAuthor("Example Corp");
		// 创建时间
		document.addCreationDate();
		document.open();

		for (int i = 0; i < _elems.size(); i++) {
			try {
				document.add((Element) _elems.get(i));
			} catch (DocumentException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}
		document.close();
	}

	/**
	 * 创建一个空文档的word文档
	 * @param _name
	 *            word文档的文件名称(包含路径)
	 * @param _elems
	 *            存放待写入内容Chunk或者一个单元table,或者一个段落PdfParagraph ......
	 * @param _ops 输出流
	 */
	public void createNewDoc(String _name, ArrayList _elems,OutputStream _ops) {

		// 设置页面大小
		Rectangle rect = new Rectangle(PageSize.A4);
		Document document = new Document(rect, 50, 50, 50, 50);

		HeaderFooter footer = new HeaderFooter(new Phrase("第", getDefualtFont()),
				new Phrase("页", getDefualtFont()));
		footer.setBorder(Rectangle.NO_BORDER);
		footer.setAlignment(Element.ALIGN_MIDDLE);
		document.setFooter(footer);
		
		RtfWriter2.getInstance(document, _ops);

		// 设置页面属性
		// 页面名称
		document.addTitle(_name);
		// 作者
		document.addAuthor("Example Corp");
		// 创建时间
		document.addCreationDate();
		document.open();

		for (int i = 0; i < _elems.size(); i++) {
			try {
				document.add((Element) _elems.get(i));
			} catch (DocumentException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}
		document.close();
	}
}
