/*
 * Factory contract that turns a BuildConfig into a producer or a consumer; either call may fail
 * with JMSException.
 */
package com.ralreno.crmpd.idmm;

import javax.jms.JMSException;

/**
 * @Description: Producer & Consumer factory
 * ********************************************/

public interface SimpleBuilder {

    SimpleProducer buildProducer(BuildConfig config) throws JMSException;

    SimpleConsumer buildConsumer(BuildConfig config) throws JMSException;
}
