/*
 * Empty service interface with no methods, implemented by StestDemoSvcImpl.
 */
package com.ralreno.crmpd.test.testsub.service;

public interface StestDemoSvc {
}
