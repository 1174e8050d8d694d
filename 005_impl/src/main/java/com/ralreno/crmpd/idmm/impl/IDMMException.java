/*
 * JMS exception used to wrap interrupts and I/O failures while keeping them as the cause.
 */
package com.ralreno.crmpd.idmm.impl;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.jms.JMSException;

public class IDMMException extends JMSException {

    public IDMMException(String reason, String errorCode) {
        super(reason, errorCode);

    }

    public IDMMException(String reason) {
        super(reason);

    }

    public IDMMException(String reason, Throwable cause) {
        super(reason);

        initCause(cause);

    }

    public IDMMException(Throwable cause) {
        // The cause's message may be null, in which case getMessage falls back.
        super(cause.getMessage());
        initCause(cause);
    }

    @Override
    public String getMessage() {
        String message = super.getMessage();
        if (message == null) {
            Throwable cause = getCause();
            if (cause == null) {
                cause = getLinkedException();
            }
            if (cause != null) {
                StringWriter writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                cause.printStackTrace(printWriter);
                message = writer.toString();
                printWriter.close();
            }
        }
        return message;
    }

}
