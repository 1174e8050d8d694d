package com.ralreno.crmpd.core.xml.impl;

import com.ralreno.crmpd.core.exception.BusiAppException;
import com.ralreno.crmpd.core.xml.IXMLReader;

import java.io.InputStream;
import java.io.Reader;

import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class StAXReaderFactory {

	// Static initialization holder for singleton
	private static final StAXReaderFactory s_instance = new StAXReaderFactory();

	// Instance data
	private final XMLInputFactory m_factory;

	// Constructor (since we are a Singleton)
	private StAXReaderFactory() {
		XMLInputFactory factory;
		try {
			factory = XMLInputFactory.newInstance();
		} catch (FactoryConfigurationError fcerr) {
			// Retry with this class's own classloader as the context classloader
			Thread thread = Thread.currentThread();
			ClassLoader cl = thread.getContextClassLoader();
			thread.setContextClassLoader(StAXReaderFactory.class
					.getClassLoader());
			try {
				factory = XMLInputFactory.newInstance();
			} finally {
				thread.setContextClassLoader(cl);
			}
		}
		// No DTDs and no external entities: a DOCTYPE in a reply cannot pull in files or URLs
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		m_factory = factory;

	}

	public static StAXReaderFactory getInstance() {
		return s_instance;
	}

	public IXMLReader createReader(InputStream is) throws BusiAppException {
		try {
			synchronized (m_factory) {
				XMLStreamReader rdr = m_factory.createXMLStreamReader(is);
				return new StAXReaderWrapper(rdr);
			}
		} catch (XMLStreamException xmlse) {
			throw new BusiAppException("Error creating parser", xmlse);
		}
	}

	public IXMLReader createReader(Reader rd) throws BusiAppException {
		try {
			synchronized (m_factory) {
				XMLStreamReader rdr = m_factory.createXMLStreamReader(rd);
				return new StAXReaderWrapper(rdr);
			}
		} catch (XMLStreamException xmlse) {
			throw new BusiAppException("Error creating parser", xmlse);
		}
	}
}
