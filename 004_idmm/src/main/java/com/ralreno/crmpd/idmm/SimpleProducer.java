/*
 * Producer contract used by the pool: send to the configured or a named destination, each
 * returning a String, adjust priority, commit, roll back, close, check isValid, and call ready on
 * return.
 */
package com.ralreno.crmpd.idmm;

import javax.jms.JMSException;

public interface SimpleProducer {

    String send(Message<?> message) throws JMSException;

    String send(String destination, Message<?> message) throws JMSException;

    void setPriority(int value) throws JMSException;

    int getPriority() throws JMSException;

    void commit() throws JMSException;

    void rollback() throws JMSException;

    void close() throws JMSException;

    boolean isValid();

    void ready() throws JMSException;
}
