package com.ralreno.jcf.service;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMFactory;
import org.apache.axis2.databinding.ADBBean;
import org.apache.axis2.databinding.ADBDataSource;
import org.apache.axis2.databinding.utils.writer.MTOMAwareXMLStreamWriter;

/**
 * <p/>
 * UpdatesResponseEDataSource is the data source that can be used for messages where
 * ADBBeans directly participate in the serialization.
 */
final class UpdatesResponseEDataSource extends ADBDataSource {
    final IComManagerStub.UpdatesResponseE e;

    private final OMFactory factory;

    UpdatesResponseEDataSource(IComManagerStub.UpdatesResponseE e, ADBBean adbBean, QName qName, OMFactory factory) {
        super(adbBean, qName);
        this.e = e;
        this.factory = factory;
    }

    /**
     * Writes only the wrapped element; the ADBBean handed to the superclass is not consulted here.
     */
    public void serialize(MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException {
        // The fixed MY_QNAME is always used, so the qName given to the constructor does not change
        // this element name.
        e.serialize(IComManagerStub.UpdatesResponseE.MY_QNAME, factory, xmlWriter);
    }
}
