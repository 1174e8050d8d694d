/*
 * Holds the formatting for a block of exported cells: font weight, font size, background color,
 * fill pattern and alignment. By default the text is bold, size 12, on a 25% grey background with
 * a solid fill, and centered. The constants list the codes a caller can pass, but the setters
 * store any short without checking it against them.
 */
package com.ralreno.crmpd.core.port.exp;

/**
 * <p>Title: ExportStyle.java</p>
 * <p>Description:导出样式类</p>
 * 
 */
public class ExportStyle {
	
	/** 字粗细，粗体*/
	public final static short FONT_BOLDWEIGHT_BOLD  = 700; 
	
	/** 字粗细，正常*/
	public final static short FONT_BOLDWEIGHT_NORMAL = 400; 
	
	/** 字号，10号*/
	public final static short FONT_SIZE_10 = 10; 
	
	/** 字号，12号*/
	public final static short FONT_SIZE_12 = 12;
	
	/** 颜色，灰色25%*/
	public final static short COLOR_GREY_25 = 22;
	
	/** 填充颜色*/
	public final static short SOLID_FOREGROUND = 1;
	
	/** 对齐, 居中*/
	public final static short ALIGN_CENTER = 2;
	
	/** 对齐，居左*/
	public final static short ALIGN_LEFT = 1;
	
	/** 对齐，居右*/
	public final static short ALIGN_RIGHT = 3;
	
	
	/**字粗细 默认为粗体*/
	private short boldweight = FONT_BOLDWEIGHT_BOLD;
	/**字号 默认为12号 */
	private short fontHeight = FONT_SIZE_12; 
    /**颜色 默认为灰色25% */
	private short groundColor = COLOR_GREY_25; 
	/**填充颜色 */ 
	private short fillPattern = SOLID_FOREGROUND;
	/**对齐默认为居中 */
	private short alignment = ALIGN_CENTER;
	
	
	/**
	 * Uses the codes 1 for left, 2 for center and 3 for right.
	 */
	public short getAlignment() {
		return alignment;
	}
	public void setAlignment(short alignment) {
		this.alignment = alignment;
	}
	public short getBoldweight() {
		return boldweight;
	}
	/**
	 * The constants use 400 for normal weight and 700 for bold.
	 */
	public void setBoldweight(short boldweight) {
		this.boldweight = boldweight;
	}
	public short getFillPattern() {
		return fillPattern;
	}
	public void setFillPattern(short fillPattern) {
		this.fillPattern = fillPattern;
	}
	public short getFontHeight() {
		return fontHeight;
	}
	/**
	 * The value is kept exactly as given; the constants offer 10 and 12.
	 */
	public void setFontHeight(short fontHeight) {
		this.fontHeight = fontHeight;
	}
	public short getGroundColor() {
		return groundColor;
	}
	public void setGroundColor(short groundColor) {
		this.groundColor = groundColor;
	}
}
