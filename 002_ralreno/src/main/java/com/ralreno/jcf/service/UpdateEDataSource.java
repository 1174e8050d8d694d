package com.ralreno.jcf.service;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMFactory;
import org.apache.axis2.databinding.ADBBean;
import org.apache.axis2.databinding.ADBDataSource;
import org.apache.axis2.databinding.utils.writer.MTOMAwareXMLStreamWriter;

/**
 * <p/>
 * UpdateEDataSource is the data source that can be used for messages where
 * ADBBeans directly participate in the serialization.
 */
final class UpdateEDataSource extends ADBDataSource {
    final IComManagerStub.UpdateE e;

    private final OMFactory factory;

    UpdateEDataSource(IComManagerStub.UpdateE e, ADBBean adbBean, QName qName, OMFactory factory) {
        super(adbBean, qName);
        this.e = e;
        this.factory = factory;
    }

    /**
     * Writes only the wrapped element; the ADBBean handed to the superclass is not consulted here.
     */
    public void serialize(MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException {
        // The fixed MY_QNAME is always used, so the constructor's qName does not change the
        // element name written here.
        e.serialize(IComManagerStub.UpdateE.MY_QNAME, factory, xmlWriter);
    }
}
