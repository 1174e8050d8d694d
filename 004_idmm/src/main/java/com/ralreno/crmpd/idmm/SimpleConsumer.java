/*
 * Consumer lifecycle: start, stop, and block until stopped.
 */
package com.ralreno.crmpd.idmm;

import javax.jms.JMSException;

public interface SimpleConsumer {

    void start() throws JMSException;

    void stop() throws JMSException;

    void awaitForStop() throws JMSException;
}
