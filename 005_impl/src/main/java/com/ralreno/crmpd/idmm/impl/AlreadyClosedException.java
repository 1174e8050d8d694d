/*
 * Subclass of IDMMException that carries only the reason text given by the caller.
 */
package com.ralreno.crmpd.idmm.impl;

/**
 * 连接已关闭或不可写时抛出
 */
public class AlreadyClosedException extends IDMMException {

    public AlreadyClosedException(String reason) {
        super(reason);
    }
}
