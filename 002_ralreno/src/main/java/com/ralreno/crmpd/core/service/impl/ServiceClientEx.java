package com.ralreno.crmpd.core.service.impl;

import java.util.ArrayList;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.soap.SOAP12Constants;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axiom.soap.SOAPHeader;
import org.apache.axiom.soap.SOAPHeaderBlock;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.OperationClient;
import org.apache.axis2.client.Options;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.context.ServiceContext;
import org.apache.axis2.context.ServiceGroupContext;
import org.apache.axis2.description.AxisModule;
import org.apache.axis2.description.AxisOperation;
import org.apache.axis2.description.AxisService;
import org.apache.axis2.description.AxisServiceGroup;
import org.apache.axis2.description.OutInAxisOperation;
import org.apache.axis2.description.TransportInDescription;
import org.apache.axis2.description.TransportOutDescription;
import org.apache.axis2.engine.AxisConfiguration;
import org.apache.axis2.engine.ListenerManager;
import org.apache.axis2.i18n.Messages;
import org.apache.axis2.util.Counter;
import org.apache.axis2.wsdl.WSDLConstants;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>用于制定的引擎和web服务交互的类</p>
 */

public class ServiceClientEx {

    protected static final Log log = LogFactory.getLog(ServiceClientEx.class);

    private static Counter anonServiceCounter = new Counter();

    private AxisService axisService;

    private AxisConfiguration axisConfig;

    private ConfigurationContext configContext;

    private ServiceContext serviceContext;

    private Options options = new Options();

    private Options overrideOptions;

    private ArrayList headers;

    private boolean createConfigCtx = false;
    
    private int hashCode;//每个实例唯一的序号, 用于hashCode和equals
    
    /**
     * To get a ServiceClientEx to communicate with the server. This constructor is suitable
     * when a service client need to be generated.
     *
     * @param configContext the configuration context, or null to use the default one
     * @param axisService the service to register on the client side
     * @throws AxisFault if a service with the same name is already registered
     */
    public ServiceClientEx(ConfigurationContext configContext, AxisService axisService) throws AxisFault {
        // A null context falls back to the listener's default context. Only when no default exists
        // is a new one built, and only that case sets createConfigCtx, which makes cleanup
        // terminate the whole context instead of unregistering this service.
        if (configContext == null) {
            if (ListenerManager.defaultConfigurationContext == null) {
                configContext =
                        ConfigurationContextFactory.createConfigurationContextFromFileSystem(
                                null, null);
                createConfigCtx = true;

            } else {
                configContext = ListenerManager.defaultConfigurationContext;

            }
        }
        this.configContext = configContext;
        // Each instance takes the next value of a static counter, so hashCode and equals tell
        // instances apart by creation order alone. The long counter is narrowed to int, so after
        // 2^31 instances the values wrap and may repeat.
        hashCode = (int) anonServiceCounter.incrementAndGet();

        
        ListenerManager transportManager =
                configContext.getListenerManager();
        // If the context has no listener manager yet, a new one is created and initialised against
        // this client's context.
        if (transportManager == null) {
            transportManager = new ListenerManager();
            transportManager.init(this.configContext);
        }
        this.axisConfig = configContext.getAxisConfiguration();
        this.axisService = axisService;
        // A service name can be registered in the configuration only once. A second client built
        // with the same name throws until cleanup of the first removes it.
        if (axisConfig.getService(axisService.getName()) == null) {
            axisService.setClientSide(true);
            axisConfig.addService(axisService);
            AxisServiceGroup axisServiceGroup = axisService.getAxisServiceGroup();
            ServiceGroupContext sgc =
                    configContext.createServiceGroupContext(axisServiceGroup);
            this.serviceContext = sgc.getServiceContext(axisService);
        } else {
            throw new AxisFault(Messages.getMessage("twoservicecannothavesamename",
                    axisService.getName()));
        }

        // set some default options
        options.setTransportInProtocol("http");
        // Both transports are looked up by name and may be null if the configuration defines no
        // http transport.
        TransportOutDescription transOut = axisConfig.getTransportOut("http");
        TransportInDescription transIn = axisConfig.getTransportIn("http");
        options.setTransportOut(transOut);
        options.setTransportIn(transIn);
        // This is the SOAP 1.1 envelope namespace, so getSOAPFactory builds SOAP 1.1 envelopes
        // unless the options are changed to the SOAP 1.2 URI.
        options.setSoapVersionURI("http://schemas.xmlsoap.org/soap/envelope/");
        // The call itself does not clean up the transport. The finally blocks in the send methods
        // clean up the operation context and complete the message instead.
        options.setCallTransportCleanup(false);
        options.setTimeOutInMilliSeconds(0);
        options.setExceptionToBeThrownOnSOAPFault(true);

        options.setProperty("mustUnderstand", "false");
        options.setProperty("AutoReleaseConnection", Boolean.FALSE);
        // Every request goes out as HTTP/1.0.
        options.setProperty("__HTTP_PROTOCOL_VERSION__", "HTTP/1.0");

        options.setExceptionToBeThrownOnSOAPFault(true);
        // The response is read on the request's own connection rather than by a separate listener.
        options.setUseSeparateListener(false);
    }

    /**
     * To get the axis configuration.
     *
     * @return Returns AxisConfiguration.
     */
    public AxisConfiguration getAxisConfiguration() {
        synchronized (axisConfig) {
            return axisConfig;
        }
    }

    /**
     * To get an axis service corresponding to the ServiceClientEx. This have
     * operations which needed to create the OperationClient
     *
     * @return Returns AxisService.
     */
    public AxisService getAxisService() {
        return axisService;
    }

    /**
     * To set the options
     *
     * @param options The options to set.
     */
    public void setOptions(Options options) {
        // This replaces the whole options object, including the transports and SOAP version set in
        // the constructor. setTargetEPR later writes into whichever object is current.
        this.options = options;
    }

    /**
     * To get the options
     *
     * @return Returns options.
     */
    public Options getOptions() {
        return this.options;
    }

    /**
     * To set the override options.
     *
     * @param overrideOptions
     */
    public void setOverrideOptions(Options overrideOptions) {
        this.overrideOptions = overrideOptions;
    }

    /**
     * To get the override options.
     *
     * @return Returns options.
     */
    public Options getOverrideOptions() {
        return this.overrideOptions;
    }

    /**
     * This is to engage a globally available Module on the client side service.
     *
     * @param moduleName
     * @throws AxisFault if the module is not available
     */
    public void engageModule(String moduleName) throws AxisFault {
        synchronized (this.axisConfig) {
            AxisModule module = this.axisConfig.getModule(moduleName);
            if (module == null) {
                throw
                        new AxisFault("Unable to engage module : " + moduleName);
            }

            this.axisService.engageModule(module);
        }
    }

    /**
     * Disengages the Module from the client side service. Failures are logged.
     *
     * @param moduleName
     */
    public void disengageModule(String moduleName) {
        synchronized (this.axisConfig) {
            AxisModule module = this.axisConfig.getModule(moduleName);
            if (module != null) {
                try {
                    this.axisService.disengageModule(module);
                } catch (AxisFault axisFault) {
                    log.error(axisFault.getMessage(), axisFault);
                }
            }
        }
    }

    /**
     * To add SOAP headers to the SOAP message.
     *
     * @param header The header block to add
     */

    public void addHeader(OMElement header) {
        // The list stays null until the first header is added, which addHeadersToEnvelope checks
        // for.
        if (headers == null) {
            headers = new ArrayList();
        }
        headers.add(header);
    }

    public void addHeader(SOAPHeaderBlock header) {
        if (headers == null) {
            headers = new ArrayList();
        }
        headers.add(header);
    }
	
    /**
     * Remove headers from the SOAP message
     */
    
    public void removeHeaders() {
    	// This empties only the headers collected by addHeader. The per-call header passed to the
    	// send methods is never stored.
    	if (headers != null) {
        	headers.clear();
    	}
    	
    }


    /**
     * To add a string header, which is sent with the message.
     *
     * @param headerName The QName to be used while incuding in the SOAP message
     * @param headerText The value of the string
     * @throws org.apache.axis2.AxisFault
     *          If the QName has no namespace URI, this is thrown.
     */
    public void addStringHeader(QName headerName, String headerText) throws AxisFault {
        // Both a null and an empty namespace URI are rejected before any element is built.
        if (headerName.getNamespaceURI() == null || "".equals(headerName.getNamespaceURI())) {
            throw new AxisFault("Failed to add string header, you have to have namespaceURI for the QName");
        }

        OMFactory omFactory = OMAbstractFactory.getOMFactory();
        // The element has no parent here. It stays in the header list and is added to every later
        // envelope until removeHeaders is called.
        OMElement omElement = omFactory.createOMElement(headerName, null);
        omElement.setText(headerText);
        addHeader(omElement);
    }

    /**
     * Sends the payload and returns the first element of the response body.
     *
     * @param operation QName representing the name of operation (from WSDL)
     * @param xmlPayload The payload to put into the SOAP body
     * @param header An additional header element, may be null
     * @return The value returned in a OMElement
     * @throws org.apache.axis2.AxisFault
     *          If the response message found to be fault or if an error occurred.
     */
    public OMElement sendReceiveEx(QName operation, OMElement xmlPayload, OMElement header) throws AxisFault {
        MessageContext messageContext = new MessageContext();
        OperationClient operationClient = null;
        try {
            fillSOAPEnvelope(messageContext, xmlPayload, header);
            // The operation must be registered on axisService. A null lookup fails in
            // createClient, before operationClient is set, so the finally block skips cleanup.
            final AxisOperation axisOperation = axisService.getOperation(operation);

            operationClient = axisOperation.createClient(serviceContext, options);
            // add message
            operationClient.addMessageContext(messageContext);
            // execute
            operationClient.execute(true);
            MessageContext response = operationClient.getMessageContext(WSDLConstants.MESSAGE_LABEL_IN_VALUE);

            // This parses the whole response while the operation context is still alive. The
            // finally block cleans that context up before the caller reads the returned element.
            response.getEnvelope().build();
            return response.getEnvelope().getBody().getFirstElement();
        }

        finally {
            // the Operation Context has gone out of scope so have to clean up the context
            // before this method exits. The MessageContext out of scope now, so no point
            // in keeping that either.
            if (operationClient != null) {
                // The operation context is cleaned up first, then the message is completed. Both
                // run on success and on failure once the client exists.
                operationClient.getOperationContext().cleanup();
                operationClient.complete(messageContext);
            }
            messageContext = null;
            operationClient = null;
        }
    }

   
	  /**
	   * Sends the payload and returns the text of the first child of the response body element.
	   */
	  public String sendReceiveStr(OutInAxisOperation operation, OMElement xmlPayload, OMElement header) throws AxisFault {
	        MessageContext messageContext = new MessageContext();
	        OperationClient operationClient = null;
	        try {
	            fillSOAPEnvelope(messageContext, xmlPayload, header);

	            // The caller supplies the operation directly, so it need not be registered on
	            // axisService.
	            operationClient = operation.createClient(serviceContext, options);
	            // add message to message context
	            operationClient.addMessageContext(messageContext);
	            // execute
	            operationClient.execute(true);
	            
	            MessageContext response = operationClient.getMessageContext(WSDLConstants.MESSAGE_LABEL_IN_VALUE);
	            // The response body must have a first element. A null result means that element
	            // has no child element.
	            OMElement result = response.getEnvelope().getBody().getFirstElement().getFirstElement();
	            if (result != null) {
	            	return result.getText();
	            }
	            return null;
	        } finally {
	            // the Operation Context has gone out of scope so have to clean up the context
	            // before this method exits. The MessageContext out of scope now, so no point
	            // in keeping that either.
	            if (operationClient != null) {
	                operationClient.getOperationContext().cleanup();
	                operationClient.complete(messageContext);
	            }
	            messageContext = null;
	            operationClient = null;
	        }
	  }

    private SOAPFactory getSOAPFactory() {
        String soapVersionURI = options.getSoapVersionURI();
        // Only the exact SOAP 1.2 namespace selects SOAP 1.2. Any other value, including null,
        // yields SOAP 1.1.
        if (SOAP12Constants.SOAP_ENVELOPE_NAMESPACE_URI.equals(soapVersionURI)) {
            return OMAbstractFactory.getSOAP12Factory();
        } else {
            return OMAbstractFactory.getSOAP11Factory();
        }
    }

    private void fillSOAPEnvelope(MessageContext messageContext,
                                  OMElement xmlPayload, OMElement header) throws AxisFault {
        messageContext.setServiceContext(serviceContext);
        SOAPFactory soapFactory = getSOAPFactory();
        SOAPEnvelope envelope = soapFactory.getDefaultEnvelope();
        if (xmlPayload != null) {
            envelope.getBody().addChild(xmlPayload);
        }
        
        // add headers that are already defined       
        addHeadersToEnvelope(envelope);

        messageContext.setEnvelope(envelope);
        
        // The per-call header goes after the collected headers, so it appears last in the SOAP
        // header.
        if (header != null) {
        	envelope.getHeader().addChild(header);
        }
    }

    /**
     * Adds the headers collected by addHeader to the envelope.
     *
     * @param envelope
     */
    public void addHeadersToEnvelope(SOAPEnvelope envelope) {
        if (headers != null) {
            SOAPHeader soapHeader = envelope.getHeader();
            for (int i = 0; i < headers.size(); i++) {
                // The list holds both OMElement and SOAPHeaderBlock entries. Both are handled here
                // as OMElement.
                soapHeader.addChild((OMElement) headers.get(i));
            }
        }
    }
    
    /**
     * To obtain the EPR correspondence to a specified transport.
     * 
     * @param transport Name of the transport. 
     * @return EPR correspondence to the transport.
     * @throws AxisFault
     */
    public EndpointReference getMyEPR(String transport) throws AxisFault {
        return this.serviceContext.getMyEPR(transport);
    }

    /**
     * To obtain the TargetEPR which will be used by the transport.
     *
     * @return TargetEPR set by setTargetEPR()
     */
    public EndpointReference getTargetEPR() {
        return this.serviceContext.getTargetEPR();
    }

    /**
     * To set the TargetEPR of the ServiceClientEx.
     *
     * @param targetEpr
     */
    public void setTargetEPR(EndpointReference targetEpr) {
        // The target is written both to the service context and to the options, because operation
        // clients are created from the options.
        this.serviceContext.setTargetEPR(targetEpr);
        this.options.setTo(targetEpr);
    }


    public ServiceContext getServiceContext() {
        return serviceContext;
    }

    /**
     * When the object is collected, this runs cleanup so its service does not stay registered.
     */
    protected void finalize() throws Throwable {
        super.finalize();
        cleanup();
    }

    public void cleanup() throws AxisFault {
        //attempt to clean up when the object goes out of scope.
        //just make sure that it's all cleared up properly!

        if (!createConfigCtx) {
            // With a shared context, this removes the group context, the service and its group so
            // the same service name can be registered again. An owned context is terminated
            // instead.
            String serviceGroupName = axisService.getAxisServiceGroup().getServiceGroupName();
            AxisConfiguration axisConfiguration = configContext.getAxisConfiguration();
            // Only while this client's group is the one registered under the name: after a first
            // cleanup a new client may have registered the same name.
            if (axisConfiguration.getServiceGroup(serviceGroupName) != axisService.getAxisServiceGroup()) {
                return;
            }
            
            configContext.removeServiceGroupContext(axisService.getAxisServiceGroup());
            AxisServiceGroup asg = axisConfiguration.getServiceGroup(serviceGroupName);
            if (asg != null) {
                axisConfiguration.removeService(axisService.getName());
                axisConfiguration.removeServiceGroup(serviceGroupName);
            }
        } else {
            this.configContext.terminate();
        }

    }

    @Override
    public int hashCode() {
        return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof ServiceClientEx))
            return false;
        ServiceClientEx other = (ServiceClientEx) obj;
        // Two clients are equal only when they carry the same sequence number. Their configuration
        // or target is not compared.
        if (hashCode != other.hashCode)
            return false;
        return true;
    }

    

}
