/*
 * Builds header-only Entity.Message instances used as protocol replies.
 */
package com.ralreno.crmpd.idmm.impl;

import com.ralreno.crmpd.inform.Entity;

import java.util.UUID;

public final class MessageUtils {

    public static Entity.Message createSecond(Entity.MessageType messageType, String messageId, String destination) {

        // A fresh random UUID receipt for each call, whereas createAck and createNack echo the
        // receipt they are given.
        Entity.Header header = Entity.Header.newBuilder().setMessageType(messageType)
                .setReceipt(UUID.randomUUID().toString()).setMessageId(messageId).setDestination(destination).build();

        return Entity.Message.newBuilder().setHeader(header).build();
    }

    /**
     * Consumer uses this to answer a PUSH with PUSH_ACK and the same receipt.
     */
    public static Entity.Message createAck(Entity.MessageType messageType, String receipt) {
        Entity.Header header = Entity.Header.newBuilder().setMessageType(messageType).setReceipt(receipt).build();
        return Entity.Message.newBuilder().setHeader(header).build();
    }

    /**
     * Like createAck with a description added; protobuf setters reject a null desc.
     */
    public static Entity.Message createNack(Entity.MessageType messageType, String receipt, String desc) {
        Entity.Header header = Entity.Header.newBuilder().setMessageType(messageType).setReceipt(receipt)
                .setDescription(desc).build();
        return Entity.Message.newBuilder().setHeader(header).build();
    }
}
