/*
 * Tests Producer's request and reply handling without a network. An EmbeddedChannel's outbound
 * handler answers each write synchronously, calling onSendAck, onNotice or channelUnregistered
 * before the write completes, and an anonymous subclass returns that channel from channel().
 * commitReply picks the answer to writes other than SEND and can change between calls within a
 * test. A new producer and channel are made before each test.
 */
package com.ralreno.crmpd.idmm.impl;

import static org.junit.Assert.*;

import com.ralreno.crmpd.idmm.BuildConfig;
import com.ralreno.crmpd.idmm.Message;
import com.ralreno.crmpd.inform.Entity;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;
import io.netty.channel.embedded.EmbeddedChannel;

import java.net.SocketAddress;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.jms.JMSException;

import org.junit.Before;
import org.junit.Test;

/** Producer against a channel whose replies arrive before writeAndFlush returns. */
public class ProducerTest {

    /**
     * Referenced from the handler but assigned after the channel exists; the handler runs only on
     * writes, which come after setUp has finished.
     */
    private Producer producer;
    /**
     * COMMIT_ACK acknowledges, COMMIT_NACK refuses with a message, and null makes the handler
     * report the channel as unregistered instead of replying.
     */
    private Entity.MessageType commitReply = Entity.MessageType.COMMIT_ACK;

    @Before
    public void setUp() {
        final EmbeddedChannel channel = new EmbeddedChannel(new ChannelOutboundHandlerAdapter() {
            @Override
            public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
                Entity.Header header = ((Entity.Message) msg).getHeader();
                // A SEND is answered with SEND_ACK, using the same header and message id "ID:1",
                // before writeAndFlush returns.
                if (header.getMessageType() == Entity.MessageType.SEND) {
                    producer.onSendAck(ctx, Entity.Message.newBuilder().setHeader(header.toBuilder()
                            .setMessageType(Entity.MessageType.SEND_ACK).setMessageId("ID:1")).build());
                } else if (commitReply == null) {
                    producer.channelUnregistered(ctx);
                } else if (commitReply == Entity.MessageType.COMMIT_NACK) {
                    // The NACK carries the receipt taken from the request header, with the text
                    // the test later expects.
                    producer.onNotice(ctx, MessageUtils.createNack(commitReply, header.getReceipt(), "No message waiting"));
                } else {
                    producer.onNotice(ctx, MessageUtils.createAck(Entity.MessageType.COMMIT_ACK, header.getReceipt()));
                }
                // The promise completes only after the reply, so the producer receives the answer
                // before the write succeeds.
                promise.setSuccess();
            }
        });
        BuildConfig config = new BuildConfig();
        config.setDestination("T");
        // With an empty address queue there is nothing to connect to; channel() is overridden to
        // hand back the embedded channel.
        producer = new Producer(config, new ConcurrentLinkedQueue<SocketAddress>()) {
            @Override
            public Channel channel() {
                return channel;
            }
        };
    }

    @Test(timeout = 5000)
    public void sendGetsAReplyThatCameBeforeItWaited() throws Exception {
        Message<String> message = new Message<String>();
        message.setBody("x");
        // send returns the id from the SEND_ACK.
        assertEquals("ID:1", producer.send(message));
        producer.commit();
    }

    @Test(timeout = 5000)
    public void commitOrRollbackWithoutItsAckFails() throws Exception {
        Message<String> message = new Message<String>();
        message.setBody("x");
        producer.send(message);
        commitReply = Entity.MessageType.COMMIT_NACK;
        try {
            producer.commit();
            fail();
        } catch (JMSException e) {
            // The NACK text becomes the JMSException message.
            assertEquals("No message waiting", e.getMessage());
        }
        // the channel goes before the reply; the message stays pending, so rollback may follow
        commitReply = null;
        try {
            producer.rollback();
            fail();
        } catch (JMSException e) {
            // expected
        }
    }

    @Test
    public void commitOrRollbackWithoutSendIsRefused() {
        try {
            producer.rollback();
            fail();
        } catch (JMSException e) {
            // No send has taken place, so rollback is refused with this message.
            assertEquals("Commit|Rollback must be called after Send", e.getMessage());
        }
    }
}
