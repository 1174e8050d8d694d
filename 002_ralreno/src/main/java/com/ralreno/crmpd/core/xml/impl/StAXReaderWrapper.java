/*
 * Adapts a StAX XMLStreamReader to IXMLReader by passing event, text and attribute queries
 * straight to it, and wraps parse errors in BusiAppException together with the current line and
 * column. It also keeps a nesting depth that changes only when callers invoke startElement and
 * endElement, so next() never touches it.
 */
package com.ralreno.crmpd.core.xml.impl;

import com.ralreno.crmpd.core.exception.BusiAppException;
import com.ralreno.crmpd.core.xml.IXMLReader;

import javax.xml.stream.Location;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class StAXReaderWrapper implements IXMLReader {
	private final XMLStreamReader m_parser;
	/**
	 * Callers must pair startElement and endElement themselves; Unmarshalling raises this on each
	 * start tag and lowers it on each end tag.
	 */
	int m_nestingDepth;

	public StAXReaderWrapper(XMLStreamReader rdr) {
		m_parser = rdr;
	}

	public void init() {
	}

	public void startElement() {
		m_nestingDepth++;
	}

	public void endElement() {
		m_nestingDepth--;
	}

	public void next() throws BusiAppException {
		try {
			m_parser.next();
		} catch (XMLStreamException xmlse) {
			throw new BusiAppException("Error parsing document "
					+ buildPositionString(), xmlse);
		}
	}

	public int getEventType() {
		return m_parser.getEventType();
	}

	public String getLocalName() {
		return m_parser.getLocalName();
	}

	public String getText() {
		return m_parser.getText();
	}

	public int getNestingDepth() {
		return m_nestingDepth;
	}

	public String getAttributeValue(int index) {
		return m_parser.getAttributeValue(index);
	}

	public int getAttributeCount() {
		return m_parser.getAttributeCount();
	}

	public String getAttributeValue(String namespaceUri, String localName) {
		return m_parser.getAttributeValue(namespaceUri, localName);
	}

	public boolean isCharacters() {
		return m_parser.isCharacters();
	}

	public boolean isWhiteSpace() {
		return m_parser.isWhiteSpace();
	}

	public boolean isEndElement() {
		return m_parser.isEndElement();
	}

	public boolean isStartElement() {
		return m_parser.isStartElement();
	}

	public String buildPositionString() {

		Location location = m_parser.getLocation();
		String position = "(line " + location.getLineNumber() + ", col "
				+ location.getColumnNumber();
		position += ')';
		return position;

	}

	public String getAttributeLocalName(int index) {

		return this.m_parser.getAttributeLocalName(index);

	}

}
