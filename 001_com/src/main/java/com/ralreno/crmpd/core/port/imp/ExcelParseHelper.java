/*
 * Reads a binary .xls workbook through Apache POI's HSSF classes and turns its rows into string
 * arrays. setIs must be called first, since it parses the stream and resets both cursors.
 * Sequential reading uses the cursor pair: nextSheet opens the sheet at currSheet and resets
 * currRow, nextRow advances to the next existing row, and row returns it for row2Str. The get
 * methods read by explicit index instead; they check bounds, log the problem and throw
 * AppException when an index is out of range.
 */
package com.ralreno.crmpd.core.port.imp;

import com.ralreno.crmpd.core.exception.AppException;
import com.ralreno.crmpd.core.util.StringUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * 
 * <p>
 * Description:衍生excel解析提供的类
 * </p>
 * 
 */
public class ExcelParseHelper {
	private static Log logger = LogFactory.getLog(ExcelParseHelper.class);

	private InputStream is = null;

	private HSSFWorkbook wb;

	private HSSFSheet sheet;

	private HSSFRow row;

	/**
	 * Index of the next sheet nextSheet will open, not the one currently held in sheet.
	 */
	private int currSheet;

	/**
	 * Index of the next row nextRow will examine on the current sheet.
	 */
	private int currRow;

	public ExcelParseHelper() {
	}

	public void setIs(InputStream is) throws Exception {
		this.is = is;
		// The whole workbook is parsed here, so a malformed stream fails in setIs rather than
		// during iteration.
		wb = new HSSFWorkbook(is);
		this.currSheet = 0;
		this.currRow = 0;
	}

	public InputStream getIs() {
		return is;
	}

	/**
	 * 
	 * <p>
	 * Description:获取sheet
	 * </p>
	 * 
	 * @param index
	 * @return
	 * @throws AppException
	 * @return HSSFSheet
	 */
	public HSSFSheet getSheet(int index) throws Exception {
		// Valid indexes run from 0 to the number of sheets minus one; with 3 sheets, index 3 logs
		// and throws.
		if (index < 0 || index >= wb.getNumberOfSheets()) {
			if (logger.isErrorEnabled()) {
				logger.error(new StringBuffer("number of sheet ").append(
						wb.getNumberOfSheets()).append(" index is ").append(
						index).toString());
			}
			throw new AppException(new StringBuffer("number of sheet ").append(
					wb.getNumberOfSheets()).append(" index is ").append(index)
					.toString());
		}
		return wb.getSheetAt(index);
	}

	/**
	 * 
	 * <p>
	 * Description:获取行
	 * </p>
	 * 
	 * @param sheetIndex
	 * @param rowIndex
	 * @return
	 * @throws BaseException
	 * @return HSSFRow
	 */
	public HSSFRow getRow(int sheetIndex, int rowIndex) throws Exception {
		HSSFSheet sheet = getSheet(sheetIndex);
		// 按最后行号计, 空行之后的行也可取到
		int rowTotal = sheet.getLastRowNum() + 1;
		// rowTotal is the last row index plus one. For a sheet whose only rows are 0 and 5 it is
		// 6, so index 3 passes the check and getRow returns null for that undefined row.
		if (rowIndex < 0 || rowIndex >= rowTotal) {
			if (logger.isErrorEnabled()) {
				logger.error(new StringBuffer("number of row ").append(
						rowTotal).append(" rowIndex is ").append(rowIndex)
						.toString());
			}
			throw new AppException(new StringBuffer("number of row ").append(
					rowTotal).append(" rowIndex is ").append(rowIndex)
					.toString());
		}
		return sheet.getRow(rowIndex);
	}

	/**
	 * 
	 * <p>
	 * Description:获取行
	 * </p>
	 * 
	 * @param sheetIndex
	 * @param rowIndex
	 * @return
	 * @throws BaseException
	 * @return String
	 */
	public String[] getRowStrArr(int sheetIndex, int rowIndex) throws Exception {
		return this.row2Str(this.getRow(sheetIndex, rowIndex));
	}

	/**
	 * 
	 * <p>
	 * Description:获取单元格
	 * </p>
	 * 
	 * @param sheetIndex
	 * @param rowIndex
	 * @param cellIndex
	 * @return
	 * @throws AppException
	 * @return HSSFCell
	 */
	public HSSFCell getCell(int sheetIndex, int rowIndex, int cellIndex)
			throws Exception {
		HSSFRow row = getRow(sheetIndex, rowIndex);
		// The bound is the count of cells that physically exist; a row whose only cells are in
		// columns 0 and 1 accepts indexes 0 and 1.
		int cellTotal = row.getPhysicalNumberOfCells();
		if (cellIndex < 0 || cellIndex >= cellTotal) {
			if (logger.isErrorEnabled()) {
				logger.error(new StringBuffer("number of cell ").append(
						cellTotal).append(" rowIndex is ").append(rowIndex)
						.toString());
			}
			throw new AppException(new StringBuffer("number of cell ").append(
					cellTotal).append(" rowIndex is ").append(rowIndex)
					.toString());
		}
		return row.getCell(cellIndex);
	}

	/**
	 * 
	 * <p>
	 * Description:获取单元格里面的内容
	 * </p>
	 * 
	 * @param sheetIndex
	 * @param rowIndex
	 * @param cellIndex
	 * @return
	 * @throws AppException
	 * @return java.lang.String
	 */
	public String getCellValue(int sheetIndex, int rowIndex, int cellIndex)
			throws Exception {
		// Reads the cell's rich-text value, which suits string cells.
		return this.getCell(sheetIndex, rowIndex, cellIndex)
				.getRichStringCellValue().getString();
	}

	/**
	 * 
	 * <p>
	 * Description:下一个sheet
	 * </p>
	 * 
	 * @return
	 * @return boolean
	 */
	public boolean nextSheet() {
		// Returns false once every sheet has been visited. Each call resets currRow to 0, so
		// setCurrRow for skipping header rows must come after nextSheet.
		if (currSheet >= wb.getNumberOfSheets())
			return false;
		System.out.println(new StringBuffer("sheet ").append(currSheet)
				.toString());
		sheet = wb.getSheetAt(currSheet);
		currSheet++;
		currRow = 0;
		return true;
	}

	/**
	 * 
	 * <p>
	 * Description:设置当前行到第几行
	 * </p>
	 * 
	 * @param crow
	 * @return void
	 */
	public void setCurrRow(int crow) {
		this.currRow = crow;
	}

	/**
	 * 
	 * <p>
	 * Description:下一个
	 * </p>
	 * 
	 * @return
	 * @return boolean
	 */
	public boolean nextRow() {
		// 跳过未创建的空行, 按最后行号结束
		while (currRow <= sheet.getLastRowNum() && sheet.getRow(currRow) == null)
			currRow++;
		// After undefined rows are skipped, a currRow past the last row number means the sheet is
		// exhausted. With rows 0 and 2 defined, the calls return row 0, then row 2 (skipping 1),
		// then false.
		if (currRow > sheet.getLastRowNum())
			return false;
		System.out.println(new StringBuffer("sheet ").append(currRow)
				.toString());
		row = sheet.getRow(currRow);
		// currRow now points past the returned row, so row() keeps returning it until the next
		// successful nextRow.
		currRow++;
		return true;
	}

	/**
	 * 
	 * <p>
	 * Description:得到当前行
	 * </p>
	 * 
	 * @return
	 * @return HSSFRow
	 */
	public HSSFRow row() {
		// Holds the row from the last successful nextRow; it is null before the first one.
		return row;
	}

	public String[] row2Str(HSSFRow hssfRow) {
		// 未创建的空行同空行
		if (hssfRow == null)
			return null;
		// Returns null both for an undefined row and for a row whose cells are all null or
		// whitespace, which lets callers skip blank lines.
		List rtn = new ArrayList();
		int j = 0;// 空列数
		boolean isNull = true;
		// The bound grows by one for each null cell met, so gaps do not cut the loop short. With
		// cells only in columns 0 and 2, the physical count is 2; column 1 is null, so j becomes
		// 1, the loop reaches column 2 and the result is ["a","","c"].
		for (int i = 0; i < hssfRow.getPhysicalNumberOfCells()+j; i++) {
			if (hssfRow.getCell(i)==null){
				j++;
				rtn.add("");
			}else if ("".equals(hssfRow.getCell(i).toString().trim())) {
				rtn.add("");
			} else {
				isNull = false;
				// Text comes from the cell's toString and is kept untrimmed; only whitespace-only
				// cells become "".
				rtn.add(hssfRow.getCell(i).toString());
			}
		}
		if (isNull)
			return null;
		return StringUtils.toStringArray(rtn);
	}

	public String[] row2StrAll(HSSFRow hssfRow) {
		// Unlike row2Str, this keeps blank rows, reads only columns 0 to the physical count minus
		// one, formats through cell2StrAll and expects a non-null row.
		String[] rtn = new String[hssfRow.getPhysicalNumberOfCells()];
		for (int i = 0; i < hssfRow.getPhysicalNumberOfCells(); i++) {
			rtn[i] = cell2StrAll(hssfRow.getCell(i));
		}
		return rtn;
	}

	private String cell2Str(HSSFCell cell) {
		if (cell == null) {
			return "";
		}
		int cellType = cell.getCellType();
		if (cellType == HSSFCell.CELL_TYPE_STRING) {
			return cell.getRichStringCellValue().getString();
		} else if (cellType == HSSFCell.CELL_TYPE_NUMERIC) {
			// Numeric cells print as a double, so 12 becomes "12.0".
			return new StringBuffer().append(cell.getNumericCellValue())
					.toString();
		} else if (cellType == HSSFCell.CELL_TYPE_FORMULA) {
			// Formula cells yield the formula text, not its computed result; error and
			// unrecognised types become "".
			return cell.getCellFormula();
		} else if (cellType == HSSFCell.CELL_TYPE_BLANK) {
			return "";
		} else if (cellType == HSSFCell.CELL_TYPE_BOOLEAN) {
			return new StringBuffer().append(cell.getBooleanCellValue())
					.toString();
		} else if (cellType == HSSFCell.CELL_TYPE_ERROR) {
			return "";
		} else {
			return "";
		}
	}

	private String cell2StrAll(HSSFCell cell) {
		if (cell == null) {
			return "";
		}
		int cellType = cell.getCellType();
		if (cellType == HSSFCell.CELL_TYPE_STRING) {
			return cell.getRichStringCellValue().getString();
		} else if (cellType == HSSFCell.CELL_TYPE_NUMERIC) {
			// Casting to long drops the fraction, so 12 gives "12" and 12.7 also gives "12".
			return new StringBuffer().append((long) cell.getNumericCellValue())
					.toString();
		} else if (cellType == HSSFCell.CELL_TYPE_FORMULA) {
			return cell.getCellFormula();
		} else if (cellType == HSSFCell.CELL_TYPE_BLANK) {
			return "";
		} else if (cellType == HSSFCell.CELL_TYPE_BOOLEAN) {
			return new StringBuffer().append(cell.getBooleanCellValue())
					.toString();
		} else if (cellType == HSSFCell.CELL_TYPE_ERROR) {
			return "";
		} else {
			return "";
		}
	}

	/**
	 * Walks every sheet and row of a local workbook file and prints each cell as index=value.
	 */
	public static void main(String[] args) throws Exception {
		FileInputStream fis = new FileInputStream("d:\\test.xls");
		ExcelParseHelper eh = new ExcelParseHelper();
		eh.setIs(fis);
		String[] tmp;
		while (eh.nextSheet()) {
			while (eh.nextRow()) {
				tmp = eh.row2Str(eh.row());
				for (int i = 0; i < tmp.length; i++) {
					System.out.println(new StringBuffer(String.valueOf(i))
							.append("=").append(tmp[i]).toString());
				}
			}
		}
	}
}
