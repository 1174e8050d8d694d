/*
 * Callback that receives each delivered Message, whatever its body type.
 */
package com.ralreno.crmpd.idmm;

public interface MessageListener {
    void onMessage(Message<?> message);
}
