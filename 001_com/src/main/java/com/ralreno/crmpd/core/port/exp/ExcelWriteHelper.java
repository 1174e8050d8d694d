/*
 * Builds an .xls workbook with Apache POI from lists of String[] rows and writes it to a stream.
 * Callers set headData, an optional styleMap and data, then call writeWithHead or write. Header
 * rows go first because both passes place rows at the shared currRowIndex cursor through
 * getCurrRow. getCurrRow creates the first sheet on demand and pre-creates rows in batches of 500,
 * and createRow moves to a new sheet once the cursor has passed 5000. The row and cell fields are
 * scratch cursors that most methods overwrite.
 */
package com.ralreno.crmpd.core.port.exp;

import com.ralreno.crmpd.core.exception.AppException;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class ExcelWriteHelper {
	private static final Log logger = LogFactory.getLog(ExcelWriteHelper.class);

	private HSSFWorkbook wb = null;

	private HSSFSheet sheet = null;

	private HSSFRow row = null;

	private HSSFCell cell = null;

	/**
	 * Thin-bordered, vertically centred style, applied only by createBlock.
	 */
	private HSSFCellStyle cellStyle = null;

	private List data;

	private List headData;
	
	private HashMap styleMap;

	private int currSheetIndex = 0;

	/**
	 * Index of the next row that getCurrRow hands out on the current sheet.
	 */
	private int currRowIndex = 0;

	public ExcelWriteHelper() {
		System.setProperty("org.apache.poi.util.POILogger",
				"org.apache.poi.util.POILogger");
		wb = new HSSFWorkbook();
		cellStyle = wb.createCellStyle();
		cellStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		cellStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		cellStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		cellStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		cellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
	}

	/**
	 * Opens an existing workbook and makes its first sheet current, so rows are written from row 0
	 * of that sheet; a read failure is logged and rethrown.
	 */
	public ExcelWriteHelper(String filePathName) throws Exception {
		System.setProperty("org.apache.poi.util.POILogger",
				"org.apache.poi.util.POILogger");
		try {
			FileInputStream fileIn = new FileInputStream(filePathName);
			POIFSFileSystem fs = new POIFSFileSystem(fileIn);
			wb = new HSSFWorkbook(fs);
			fileIn.close();
		} catch (Exception ex) {
			if (logger.isErrorEnabled()) {
				logger.error((new StringBuffer("打开文件错误：")).append(ex.toString())
						.toString());
			}
			throw ex;
		}
		sheet = wb.getSheetAt(0);
		cellStyle = wb.createCellStyle();
		cellStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		cellStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		cellStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		cellStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		cellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);

	}

	protected void createSheet(int rowCount, int colCount) {
		if (logger.isDebugEnabled()) {
			logger.debug("createSheet");
		}
		// Sheets are named "sheet 0", "sheet 1" and so on, and the cursor restarts at row 0 of the
		// new sheet.
		sheet = wb.createSheet((new StringBuffer()).append("sheet ").append(
				currSheetIndex++).toString());
		System.gc();
		currRowIndex = 0;
		createRow(rowCount, colCount);

	}

	protected void createRow(int addRowCount, int addColCount) {
		if (logger.isDebugEnabled()) {
			logger.debug("createRow");
		}
		int oldRowCount = sheet.getPhysicalNumberOfRows();
		// When rows arrive in batches of 500 from getCurrRow, this check first passes at cursor
		// 5500, so each sheet holds 5500 rows before a new one starts.
		if (currRowIndex > 5000) {
			createSheet(addRowCount, addColCount);

		} else {
			// New rows are appended after the existing physical rows, and each is pre-filled with
			// addColCount cells.
			int newRowCount = oldRowCount + addRowCount;
			for (int i = oldRowCount; i < newRowCount; i++) {
				row = sheet.createRow(i);
				createCell(addColCount);
			}
		}

	}

	protected void createCell(int addColCount) {

		// Zero or negative counts add nothing, so callers can pass a raw difference.
		if (addColCount <= 0) {
			return;
		}
		int oldCel = row.getPhysicalNumberOfCells();
		int newCel = oldCel + addColCount;
		for (int i = oldCel; i < newCel; i++) {
			cell = row.createCell(i);
		}
	}

	protected void setCellValue(int rowNum, int colNum, String value)
			throws Exception {
		if (sheet == null) {
			throw new AppException("sheet is null");
		}
		// Each missing level throws an AppException; the cell must already exist, because this
		// method does not create it.
		row = sheet.getRow(rowNum);
		if (row == null) {
			throw new AppException("sheet is null");
		}
		cell = row.getCell(colNum);
		if (cell == null) {
			throw new AppException("sheet is null");
		}
		cell.setCellValue(new HSSFRichTextString(value));
	}

	protected void setCellWithHead(String[] dataArr, ExportStyle exportStyle) {
		getCurrRow();
		// Adds cells after the existing ones so that indexes 0..n-1 exist, e.g. a pre-created
		// one-cell row receiving four values gets three more.
		createCell(dataArr.length - row.getPhysicalNumberOfCells());
		// A new style and font are created in the workbook for each header row.
		HSSFCellStyle style = createHeadCellStyle(exportStyle);
		for (int i = 0; i < dataArr.length; i++) {
			row.getCell(i).setCellStyle(style);
			// The literal "&nbsp" marks a header cell that stays empty.
			if("&nbsp".equals(dataArr[i])){
				row.getCell(i).setCellValue(new HSSFRichTextString(""));
			}else{
				row.getCell(i).setCellValue(new HSSFRichTextString(dataArr[i]));
			}
		}
	}

	protected void setCells(String[] dataArr) {
		getCurrRow();
		createCell(dataArr.length - row.getPhysicalNumberOfCells());
		for (int i = 0; i < dataArr.length; i++) {
			row.getCell(i).setCellValue(new HSSFRichTextString(dataArr[i]));
		}
	}

	private HSSFCellStyle createHeadCellStyle(ExportStyle exportStyle) {
		HSSFCellStyle style = wb.createCellStyle();
		HSSFFont font = wb.createFont();
		font.setBoldweight(exportStyle.getBoldweight());
		font.setFontHeightInPoints(exportStyle.getFontHeight());
		style.setFont(font);
		style.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		style.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		style.setBorderRight(HSSFCellStyle.BORDER_THIN);
		style.setBorderTop(HSSFCellStyle.BORDER_THIN);
		style.setFillForegroundColor(exportStyle.getGroundColor());
		style.setFillPattern(exportStyle.getFillPattern());
		style.setAlignment(exportStyle.getAlignment());
		return style;
	}

	/**
	 * Sets the row field to the row at the cursor and advances the cursor; a missing sheet or row
	 * triggers creation of 500 one-cell rows.
	 */
	private void getCurrRow() {
		if (sheet == null) {
			createSheet(500, 1);
		}
		row = sheet.getRow(currRowIndex);
		if (row == null) {
			createRow(500, 1);
			row = sheet.getRow(currRowIndex);
		}
		currRowIndex++;
	}

	protected void setCellValue(int rowNum, int colNum, double value)
			throws Exception {
		// The number is stored as text, not as a numeric cell, e.g. 3 becomes "3.0".
		setCellValue(rowNum, colNum, (new StringBuffer()).append(value)
				.toString());
	}

	protected void setCellStyle(int rowNum, int colNum, HSSFCellStyle style) {
		// The row and the cell must already exist, since no null checks are made.
		row = sheet.getRow(rowNum);
		cell = row.getCell(colNum);
		cell.setCellStyle(style);

	}

	protected void setColumnWidth(int col, int width) {
		sheet.setColumnWidth(col, width);
	}

	protected void setCellFormula(int rowNum, int colNum, String formula) {
		row = sheet.getRow(rowNum);
		cell = row.getCell(colNum);
		cell.setCellFormula(formula);

	}

	protected void setCurrentSheet(int index) {
		sheet = wb.getSheetAt(index);
		if (sheet == null && logger.isDebugEnabled()) {
			logger.debug((new StringBuffer("sheet")).append(index).append(
					"不存在").toString());
		}
	}

	protected void copyBlock(int rowBase, int colBase, int rowCount,
			int colCount, int newRowBase, int newColBase) {

	}

	// 在当前的sheet从rowBase开始，新建一个block
	protected void createBlock(int rowBase, int rowCount, int colCount) {
		for (int i = 0; i < rowCount; i++) {
			row = sheet.createRow(rowBase + i);
			for (int j = 0; j < colCount; j++) {
				cell = row.createCell(j);
				// Every cell of the block gets the default bordered style.
				cell.setCellStyle(cellStyle);
			}
		}

	}

	public void write(OutputStream os) throws Exception {

		this.fillData();
		this.wb.write(os);
	}
	public void writeWithHead(OutputStream os) throws Exception {
		// Head rows must be filled before the data so that they take the first rows.
		this.fillDataWithHead();
		this.fillData();
		this.wb.write(os);
	}
	
	protected void fillDataWithHead() throws Exception {
		if(headData == null || headData.size() < 1)
			return;
		String[] tmp = null;
		for (int i = 0; i < headData.size(); i++) {
			tmp = (String[]) headData.get(i);
			ExportStyle exportStyle = null;
			// Styles are looked up by header row index as a string, "0" for the first row; a
			// missing map or entry falls back to a default ExportStyle.
			if(this.getStyleMap() != null && !getStyleMap().isEmpty()){
				if(getStyleMap().containsKey(String.valueOf(i))){
					exportStyle = (ExportStyle)getStyleMap().get(String.valueOf(i));
				}
			}
			if(exportStyle == null){
				exportStyle = new ExportStyle();
			}
			this.setCellWithHead(tmp,exportStyle);
		}
	}

	protected void fillData() throws Exception {
		// Null data only logs a warning, which leaves the workbook with just the header rows, if
		// any.
		if (this.data == null) {
			if (logger.isWarnEnabled())
				logger.warn("no data fill excel");
			return;
		}
		String[] tmp = null;
		for (int i = 0; i < this.data.size(); i++) {
			tmp = (String[]) this.data.get(i);
			this.setCells(tmp);
		}
	}

	public void setData(List data) {
		this.data = data;
	}

	public List getData() {
		return data;
	}

	public List getHeadData() {
		return headData;
	}

	public void setHeadData(List headData) {
		this.headData = headData;
	}

	public HashMap getStyleMap() {
		return styleMap;
	}

	public void setStyleMap(HashMap styleMap) {
		this.styleMap = styleMap;
	}
	
	


}
