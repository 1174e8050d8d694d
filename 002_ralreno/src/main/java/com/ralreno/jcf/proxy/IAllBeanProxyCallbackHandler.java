package com.ralreno.jcf.proxy;

/**
 *  IAllBeanProxyCallbackHandler Callback class, Users can extend this
 * class and implement their own receiveResult and receiveError methods.
 */
public abstract class IAllBeanProxyCallbackHandler{



    /**
     * Every hook below is an empty no-op, so a subclass overrides only the results it cares about.
     * Any response or error it leaves unhandled is silently dropped.
     */
    protected Object clientData;

    /**
    * User can pass in any object that needs to be accessed once the NonBlocking
    * Web service call is finished and appropriate method of this CallBack is called.
    * @param clientData Object mechanism by which the user can pass in user data
    * that will be avilable at the time this callback is called.
    */
    public IAllBeanProxyCallbackHandler(Object clientData){
        // Stored exactly as given, null included. This class never reassigns it.
        this.clientData = clientData;
    }

    /**
     * Please use this constructor if you don't want to set any clientData
     */
    public IAllBeanProxyCallbackHandler(){
        this.clientData = null;
    }

    /**
     * Get the client data
     */

     public Object getClientData() {
        // Returns the object supplied at construction, or null.
        return clientData;
     }

        
           /**
            * auto generated Axis2 call back method for generateBeanProxy method
            * override this method for handling normal response from generateBeanProxy operation
            */
           public void receiveResultgenerateBeanProxy(
                    IAllBeanProxyStub.GenerateBeanProxyResponseE result
                        ){
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from generateBeanProxy operation
           */
            public void receiveErrorgenerateBeanProxy(java.lang.Exception e) {
            }
                


}
