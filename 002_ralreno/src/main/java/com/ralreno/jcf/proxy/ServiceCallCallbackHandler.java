package com.ralreno.jcf.proxy;

/**
 *  ServiceCallCallbackHandler Callback class, Users can extend this
 * class and implement their own receiveResult and receiveError methods.
 */
public abstract class ServiceCallCallbackHandler{



    /**
     * The result and error hooks for invoke and invokeObject are all empty no-ops, so a subclass
     * overrides just the pairs it needs. Anything it leaves alone is ignored without notice.
     */
    protected Object clientData;

    /**
    * User can pass in any object that needs to be accessed once the NonBlocking
    * Web service call is finished and appropriate method of this CallBack is called.
    * @param clientData Object mechanism by which the user can pass in user data
    * that will be avilable at the time this callback is called.
    */
    public ServiceCallCallbackHandler(Object clientData){
        // Held exactly as given, null included. Nothing in this class reassigns it afterwards.
        this.clientData = clientData;
    }

    /**
     * Please use this constructor if you don't want to set any clientData
     */
    public ServiceCallCallbackHandler(){
        // Leaves the handler in the same state as passing null to the other constructor.
        this.clientData = null;
    }

    /**
     * Get the client data
     */

     public Object getClientData() {
        // Hands back the object supplied at construction, or null.
        return clientData;
     }

        
           /**
            * auto generated Axis2 call back method for invoke method
            * override this method for handling normal response from invoke operation
            */
           public void receiveResultinvoke(
                    ServiceCallStub.InvokeResponseE result
                        ){
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from invoke operation
           */
            public void receiveErrorinvoke(java.lang.Exception e) {
            }
                
           /**
            * auto generated Axis2 call back method for invokeObject method
            * override this method for handling normal response from invokeObject operation
            */
           public void receiveResultinvokeObject(
                    ServiceCallStub.InvokeObjectResponseE result
                        ){
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from invokeObject operation
           */
            public void receiveErrorinvokeObject(java.lang.Exception e) {
            }
                


}
