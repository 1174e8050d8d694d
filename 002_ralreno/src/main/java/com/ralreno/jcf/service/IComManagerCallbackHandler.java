package com.ralreno.jcf.service;

/**
 *  IComManagerCallbackHandler Callback class, Users can extend this
 * class and implement their own receiveResult and receiveError methods.
 */
public abstract class IComManagerCallbackHandler{



    /**
     * Each of queryForPagingList, queryForObject, update, delete, getCodeData, queryForList,
     * updates, insert and queryForSeq has one result hook and one error hook. All of them are
     * empty no-ops, so a subclass overrides only the operations it actually calls. Results or
     * errors of the others are discarded without notice. Result hooks receive the stub's ResponseE
     * wrapper, not a decoded object. A subclass reaches the returned XML string through that
     * wrapper, the same way JCFAdapter does.
     */
    protected Object clientData;

    /**
    * User can pass in any object that needs to be accessed once the NonBlocking
    * Web service call is finished and appropriate method of this CallBack is called.
    * @param clientData Object mechanism by which the user can pass in user data
    * that will be avilable at the time this callback is called.
    */
    public IComManagerCallbackHandler(Object clientData){
        // Kept exactly as passed, null included. Nothing in this class reassigns it.
        this.clientData = clientData;
    }

    /**
     * Please use this constructor if you don't want to set any clientData
     */
    public IComManagerCallbackHandler(){
        // Equivalent to the one-argument constructor called with null.
        this.clientData = null;
    }

    /**
     * Get the client data
     */

     public Object getClientData() {
        // Returns whatever was supplied at construction, possibly null.
        return clientData;
     }

        
           /**
            * auto generated Axis2 call back method for queryForPagingList method
            * override this method for handling normal response from queryForPagingList operation
            */
           public void receiveResultqueryForPagingList(
                    IComManagerStub.QueryForPagingListResponseE result
                        ){
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from queryForPagingList operation
           */
            public void receiveErrorqueryForPagingList(java.lang.Exception e) {
            }
                
           /**
            * auto generated Axis2 call back method for queryForObject method
            * override this method for handling normal response from queryForObject operation
            */
           public void receiveResultqueryForObject(
                    IComManagerStub.QueryForObjectResponseE result
                        ){
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from queryForObject operation
           */
            public void receiveErrorqueryForObject(java.lang.Exception e) {
            }
                
           /**
            * auto generated Axis2 call back method for update method
            * override this method for handling normal response from update operation
            */
           public void receiveResultupdate(
                    IComManagerStub.UpdateResponseE result
                        ){
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from update operation
           */
            public void receiveErrorupdate(java.lang.Exception e) {
            }
                
           /**
            * auto generated Axis2 call back method for delete method
            * override this method for handling normal response from delete operation
            */
           public void receiveResultdelete(
                    IComManagerStub.DeleteResponseE result
                        ){
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from delete operation
           */
            public void receiveErrordelete(java.lang.Exception e) {
            }
                
           /**
            * auto generated Axis2 call back method for getCodeData method
            * override this method for handling normal response from getCodeData operation
            */
           public void receiveResultgetCodeData(
                    IComManagerStub.GetCodeDataResponseE result
                        ){
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getCodeData operation
           */
            public void receiveErrorgetCodeData(java.lang.Exception e) {
            }
                
           /**
            * auto generated Axis2 call back method for queryForList method
            * override this method for handling normal response from queryForList operation
            */
           public void receiveResultqueryForList(
                    IComManagerStub.QueryForListResponseE result
                        ){
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from queryForList operation
           */
            public void receiveErrorqueryForList(java.lang.Exception e) {
            }
                
           /**
            * auto generated Axis2 call back method for updates method
            * override this method for handling normal response from updates operation
            */
           public void receiveResultupdates(
                    IComManagerStub.UpdatesResponseE result
                        ){
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from updates operation
           */
            public void receiveErrorupdates(java.lang.Exception e) {
            }
                
           /**
            * auto generated Axis2 call back method for insert method
            * override this method for handling normal response from insert operation
            */
           public void receiveResultinsert(
                    IComManagerStub.InsertResponseE result
                        ){
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from insert operation
           */
            public void receiveErrorinsert(java.lang.Exception e) {
            }
                
           /**
            * auto generated Axis2 call back method for queryForSeq method
            * override this method for handling normal response from queryForSeq operation
            */
           public void receiveResultqueryForSeq(
                    IComManagerStub.QueryForSeqResponseE result
                        ){
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from queryForSeq operation
           */
            public void receiveErrorqueryForSeq(java.lang.Exception e) {
            }
                


}
