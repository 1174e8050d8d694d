/*
 * Empty implementation of StestDemoSvc with only a no-argument constructor.
 */
package com.ralreno.crmpd.test.testsub.service;

public class StestDemoSvcImpl implements StestDemoSvc {
    public StestDemoSvcImpl(){
    }
}
