/*
 * Consumer side of the client. start logs in through init; each PUSH is acknowledged, decoded into
 * a Message<String>, passed to the configured MessageListener and answered with COMMIT or
 * ROLLBACK. stop destroys the connection, which also releases awaitForStop. Notices are only
 * recorded and SEND_ACK is ignored.
 */
package com.ralreno.crmpd.idmm.impl;

import com.google.common.base.Splitter;
import com.google.protobuf.ByteString;
import com.ralreno.crmpd.idmm.BuildConfig;
import com.ralreno.crmpd.idmm.Message;
import com.ralreno.crmpd.idmm.MessageListener;
import com.ralreno.crmpd.idmm.PropertyOption;
import com.ralreno.crmpd.idmm.SimpleConsumer;
import com.ralreno.crmpd.inform.Entity;

import io.netty.channel.ChannelHandlerContext;

import java.io.IOException;
import java.net.SocketAddress;
import java.util.Map;
import java.util.Queue;

import javax.jms.JMSException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Consumer extends ClientHandler implements SimpleConsumer {

    private static final Logger LOGGER = LoggerFactory.getLogger(Consumer.class);
    private MessageListener listener;

    public Consumer(BuildConfig config, Queue<SocketAddress> addresses) {
        super(config, addresses);
        // Checked up front, since every push is delivered to this listener.
        listener = config.getMessageListener();
        if (listener == null) {
            throw new IllegalArgumentException("MessageListener of " + config + " must be set");
        }
    }

    @Override
    public void start() throws JMSException {
        init();
    }

    @Override
    public void stop() throws JMSException {
        destroy();
    }

    @Override
    void onPush(ChannelHandlerContext ctx, Entity.Message message) {
        String messageId = message.getHeader().getMessageId();
        LOGGER.debug("Send Ack: [{}]", messageId);
        String receipt = message.getHeader().getReceipt();
        ctx.writeAndFlush(MessageUtils.createAck(Entity.MessageType.PUSH_ACK, receipt));
        Entity.Message second;
        try {
            Message<String> innerMessage = new Message<String>();
            innerMessage.setId(messageId);
            innerMessage.setDestination(message.getHeader().getDestination());
            ByteString content = message.getContent();
            // Only content flagged as compressed is gunzipped; a gunzip failure ends in ROLLBACK
            // like any listener failure.
            if(message.getHeader().getCompressed()) {
                try {
                    content = Compress.gunzip(content);
                } catch (IOException e) {
                    throw new IDMMException(e);
                }
            }
            innerMessage.setProperty(PropertyOption.GROUP_ID, message.getHeader().getGroup());
            innerMessage.setProperty(PropertyOption.COMPRESS, message.getHeader().getCompressed());

            String properties = message.getHeader().getProperties();
            // Properties are a comma list of KEY=VALUE pairs: "A=1, B=2" gives {A=1, B=2}, and an
            // empty string gives an empty map. A pair without '=' or a repeated key makes split
            // throw, which leads to ROLLBACK.
            Map<String, String> values = Splitter.on(",").trimResults().omitEmptyStrings().withKeyValueSeparator("=")
                    .split(properties);
            for (Map.Entry<String, String> entry : values.entrySet()) {
                innerMessage.setProperty(PropertyOption.valueOf(entry.getKey()), entry.getValue());
            }
            // The body is decoded as UTF-8 after any decompression.
            innerMessage.setBody(content.toStringUtf8());
            listener.onMessage(innerMessage);
            LOGGER.debug("Commit: [{}]", messageId);
            second = Entity.Message.newBuilder().setHeader(Entity.Header.newBuilder()
                    .setMessageType(Entity.MessageType.COMMIT).setReceipt(receipt).setMessageId(messageId).build())
                    .build();
        } catch (Exception e) {
            LOGGER.debug("Rollback: [{}][{}]", messageId, e.getMessage());
            // protobuf setters reject null, so fall back to the exception text
            String description = e.getMessage() != null ? e.getMessage() : e.toString();
            second = Entity.Message.newBuilder().setHeader(Entity.Header.newBuilder()
                    .setMessageType(Entity.MessageType.ROLLBACK).setReceipt(receipt).setMessageId(messageId)
                    .setDescription(description).build()).build();
        }
        // Exactly one of COMMIT or ROLLBACK is written per push, with the push's receipt and
        // message id.
        ctx.writeAndFlush(second);
    }

    @Override
    void onSendAck(ChannelHandlerContext ctx, Entity.Message message) {
    }

    @Override
    void onNotice(ChannelHandlerContext ctx, Entity.Message message) {
        defaultOnNotice(ctx, message);
    }

    @Override
    public void awaitForStop() throws JMSException {
        try {
            stopLatch.await();
        } catch (InterruptedException e) {
            throw new IDMMException(e);
        }
    }

}
