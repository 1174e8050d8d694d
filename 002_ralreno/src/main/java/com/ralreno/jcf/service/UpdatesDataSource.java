package com.ralreno.jcf.service;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMFactory;
import org.apache.axis2.databinding.ADBBean;
import org.apache.axis2.databinding.ADBDataSource;
import org.apache.axis2.databinding.utils.writer.MTOMAwareXMLStreamWriter;

/**
 * <p/>
 * UpdatesDataSource is the data source that can be used for messages where
 * ADBBeans directly participate in the serialization.
 */
final class UpdatesDataSource extends ADBDataSource {
    final IComManagerStub.Updates updates;

    private final OMFactory factory;

    UpdatesDataSource(IComManagerStub.Updates updates, ADBBean adbBean, QName qName, OMFactory factory) {
        super(adbBean, qName);
        this.updates = updates;
        this.factory = factory;
    }

    /**
     * Writes only the wrapped updates bean; the ADBBean handed to the superclass is not consulted
     * here.
     */
    public void serialize(MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException {
        // The element is named by parentQName, the qName given to the constructor.
        updates.serialize(parentQName, factory, xmlWriter);
    }
}
