/*
 * Declares a pull-style cursor over XML: a caller advances with next, which may throw
 * BusiAppException, then asks about the current event's type, name, text, attributes and nesting
 * depth.
 */
package com.ralreno.crmpd.core.xml;

import com.ralreno.crmpd.core.exception.BusiAppException;

/**
 * XML拉式读取接口（StAXReaderWrapper实现）
 */
public interface IXMLReader {

	public void init();

	public void startElement();

	public void endElement();

	public void next() throws BusiAppException;

	public int getEventType();

	public String getLocalName();

	public String getText();

	public int getNestingDepth();

	public String getAttributeValue(int index);

	public int getAttributeCount();

	public String getAttributeValue(String namespaceUri, String localName);

	public boolean isCharacters();

	public boolean isWhiteSpace();

	public boolean isEndElement();

	public boolean isStartElement();

	public String buildPositionString();

	public String getAttributeLocalName(int index);
}
