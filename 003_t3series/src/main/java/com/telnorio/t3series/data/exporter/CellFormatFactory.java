package com.telnorio.t3series.data.exporter;

import java.util.HashMap;
import java.util.Map;

import jxl.biff.DisplayFormat;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.Pattern;
import jxl.format.UnderlineStyle;
import jxl.write.NumberFormats;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WriteException;

/**
 * 엑셀 파일에서 Cell format 을 담당하는 FactoryClass 이다.
 * <p>
 * 각각의 column 에서 필요한 Cell format을 생성하고 Cell format map을 가진다.
 */
public class CellFormatFactory
{
	public final static int TYPE_HEADER = 1;
	public final static int TYPE_DATA = 2;
	
	public static final String CELLSTYPE_HEADER_FONT_NAME = "Arial";
	public static final String CELLSTYPE_HEADER_FONT_STYLE = "bold";
	public static final int CELLSTYPE_HEADER_FONT_SIZE = 10;
	
	/**
	 * One shared instance, so formats cached by one export stay for the next until clear() is
	 * called.
	 */
	private static CellFormatFactory instance = null;
	
	private final Map<String, WritableCellFormat> cellFormatMap = new HashMap<String, WritableCellFormat>();
	
	public static synchronized CellFormatFactory getInstance()
	{
		if (instance == null)
		{
			instance = new CellFormatFactory();
		}
		return instance;
	}
	
	private CellFormatFactory()
	{
		
	}
	
	public void clear()
	{
		cellFormatMap.clear();
	}
	
	/**
	 * type에 따른 Cell format을 생성한다.
	 * 
	 * @param key Cell format을 저장할 key
	 * @param type col type {@link #TYPE_HEADER} {@link #TYPE_DATA}
	 * @return WritableCellFormat jxl package에서 제공하는 Cell format class 이다.
	 */
	public WritableCellFormat createCellFormate(String key, int type)
	{
		// Uses NumberFormats.DEFAULT and left alignment.
		return createCellFormate(key, type, NumberFormats.DEFAULT);
	}
	
	/**
	 * type에 따른 Cell format을 생성한다.
	 * 
	 * @param key Cell format을 저장할 key
	 * @param type col type {@link #TYPE_HEADER} {@link #TYPE_DATA}
	 * @param format
	 *            {@link jxl.biff.DisplayFormat} column에 대입될 값의 NumberFormat 이다.
	 * @return WritableCellFormat jxl package에서 제공하는 Cell format class 이다.
	 */
	public WritableCellFormat createCellFormate(String key, int type, DisplayFormat format)
	{
		return createCellFormate(key, type, format, Alignment.LEFT);
	}
	
	public WritableCellFormat createCellFormate(String key, int type, DisplayFormat format, Alignment alignment)
	{
		// Lookup uses the key alone; a later call with the same key but another type, format or
		// alignment gets the first format back.
		if (cellFormatMap.containsKey(key))
		{
			return cellFormatMap.get(key);
		}
		
		WritableCellFormat cellFormat = new WritableCellFormat(format);
		
		try
		{
			cellFormat.setAlignment(alignment);
		}
		catch (WriteException e1)
		{
			e1.printStackTrace();
		}
		
		// Cached before styling, so a format whose styling throws WriteException stays cached
		// half-styled.
		cellFormatMap.put(key, cellFormat);
		Colour borderColor = null;
		Colour backgroundColor = null;
		Colour fontColor = null;
		// Header: white text on 40% grey. Data: 80% grey text on white. Both get thin 80% grey
		// borders on all sides.
		if (type == TYPE_HEADER)
		{
			borderColor = Colour.GREY_80_PERCENT;
			backgroundColor = Colour.GREY_40_PERCENT;
			fontColor = Colour.WHITE;
		}
		else
		{
			borderColor = Colour.GREY_80_PERCENT;
			backgroundColor = Colour.WHITE;
			fontColor = Colour.GREY_80_PERCENT;
		}
		
		// Background color for cell
		final Pattern fillPattern = Pattern.SOLID;
		
		// Cell font
		WritableFont.FontName fontName = WritableFont.createFont(CELLSTYPE_HEADER_FONT_NAME);
		final int pointSize = CELLSTYPE_HEADER_FONT_SIZE;
		final BorderLineStyle borderStyle = BorderLineStyle.THIN;
		
		boolean isBold = false, isItalic = false, isUnderline = false;
		String[] fontStyles = CELLSTYPE_HEADER_FONT_STYLE.split("[|]");
		
		for (String fontStyle : fontStyles)
		{
			if ("BOLD".equalsIgnoreCase(fontStyle))
			{
				isBold = true;
			}
			else if ("ITALIC".equalsIgnoreCase(fontStyle))
			{
				isItalic = true;
			}
			else if ("UNDERLINE".equalsIgnoreCase(fontStyle))
			{
				isUnderline = true;
			}
		}
		
		WritableFont font = new WritableFont(fontName, pointSize, isBold ? WritableFont.BOLD : WritableFont.NO_BOLD, isItalic, (isUnderline ? UnderlineStyle.SINGLE
				: UnderlineStyle.NO_UNDERLINE), fontColor);
		if (type == TYPE_HEADER)
		{
			font = new WritableFont(fontName, pointSize, isBold ? WritableFont.BOLD : WritableFont.NO_BOLD, isItalic, (isUnderline ? UnderlineStyle.SINGLE
					: UnderlineStyle.NO_UNDERLINE), Colour.WHITE);
		}
		
		try
		{
			cellFormat.setBackground(backgroundColor, fillPattern);
			cellFormat.setBorder(Border.ALL, borderStyle, borderColor);
			cellFormat.setFont(font);
		}
		catch (WriteException e)
		{
			e.printStackTrace();
		}
		
		return cellFormat;
	}
}
