/*
 * Exercises the client against BrokerStub, started once for the class with the lookup on port
 * 19150, messages on 19151 and the account test:test. Tests build clients through
 * SimpleBuilderProvider or the Producer constructor with an address queue. They cover
 * transactional delivery to a consumer, moving to the next address after a channel error, a
 * refused login, and the pool keeping its producer across repeated broker lookups. The rebalance
 * period property is set to 1 before any client is built, so the lookup repeats every second,
 * which the pool test depends on.
 */
package com.ralreno.crmpd.idmm.impl;

import static org.junit.Assert.*;

import com.ralreno.crmpd.idmm.BuildConfig;
import com.ralreno.crmpd.idmm.Message;
import com.ralreno.crmpd.idmm.PropertyOption;
import com.ralreno.crmpd.idmm.SimpleBuilderProvider;
import com.ralreno.crmpd.idmm.SimpleConsumer;
import com.ralreno.crmpd.idmm.SimpleProducer;
import com.ralreno.crmpd.idmm.pool.ConfigKey;
import com.ralreno.crmpd.idmm.pool.ProducerPool;

import io.netty.channel.Channel;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.JMSException;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.broker.BrokerStub;

/** The client against the broker stand-in, found through its Jolokia lookup. */
public class MessageClientTest {

    /**
     * Clients get this lookup address as their broker URL, not the message port.
     */
    private static final String JOLOKIA = "127.0.0.1:19150";

    // left running for the test JVM: the client's rebalance timer keeps asking its Jolokia lookup
    @BeforeClass
    public static void startBroker() throws Exception {
        System.setProperty("idmm.rebalance.period", "1");
        // The stub accepts user test with password test, so config(..., "test") logs in and
        // "wrong" is refused.
        new BrokerStub("test:test").start(19150, 19151);
    }

    /**
     * Every client here shares the lookup address and destination T_TEST; only client ID and
     * password vary.
     */
    private static BuildConfig config(String clientId, String password) {
        BuildConfig config = new BuildConfig();
        config.setBrokerURL(JOLOKIA);
        config.setDestination("T_TEST");
        config.setClientID(clientId);
        config.setPassword(password);
        return config;
    }

    @Test
    public void committedMessageIsPushedRolledBackOneIsNot() throws Exception {
        final BlockingQueue<Message<?>> received = new LinkedBlockingQueue<Message<?>>();
        BuildConfig consumerConfig = config("c1", "test");
        // Each pushed message goes onto the queue, which the test polls with timeouts.
        consumerConfig.setMessageListener(received::add);
        SimpleConsumer consumer = SimpleBuilderProvider.getInstance().buildConsumer(consumerConfig);
        consumer.start();
        SimpleProducer producer = SimpleBuilderProvider.getInstance().buildProducer(config("p1", "test"));
        try {
            Message<String> message = new Message<String>();
            message.setBody("kept");
            message.setProperty(PropertyOption.COMPRESS, "true");
            message.setProperty(PropertyOption.GROUP_ID, "42");
            // Priority is set before the send, and the pushed message carries it back as the
            // string "7".
            producer.setPriority(7);
            String id = producer.send(message);
            producer.commit();
            message.resetAndSetBody("dropped");
            producer.send(message);
            // The second send is rolled back, so only "kept" may arrive; the final 500 ms poll
            // checks that nothing else came.
            producer.rollback();

            Message<?> got = received.poll(5, TimeUnit.SECONDS);
            assertEquals("kept", got.getBody());
            assertEquals(id, got.getId());
            // COMPRESS, set as the string "true", comes back as Boolean.TRUE, while group and
            // priority come back as strings.
            assertEquals(Boolean.TRUE, got.get(PropertyOption.COMPRESS));
            assertEquals("42", got.get(PropertyOption.GROUP_ID));
            assertEquals("7", got.get(PropertyOption.PRIORITY));
            assertNull(received.poll(500, TimeUnit.MILLISECONDS));
        } finally {
            producer.close();
            consumer.stop();
        }
    }

    @Test(timeout = 20000)
    public void producerGoesOnToTheNextAddressAfterAChannelError() throws Exception {
        // The same address is listed twice, so after the first connection fails there is still a
        // next address to go to.
        Queue<SocketAddress> addresses = new ConcurrentLinkedQueue<SocketAddress>();
        addresses.add(new InetSocketAddress("127.0.0.1", 19151));
        addresses.add(new InetSocketAddress("127.0.0.1", 19151));
        Producer producer = new Producer(config("p3", "test"), addresses);
        producer.start();
        try {
            Channel first = producer.channel();
            // Injects an IOException into the pipeline as if the peer had reset, without touching
            // the socket, then waits up to 5 s for the channel to close.
            first.pipeline().fireExceptionCaught(new IOException("Connection reset by peer"));
            first.closeFuture().await(5, TimeUnit.SECONDS);
            // Polls every 50 ms for up to 5 s until the producer is valid again; the 20 s timeout
            // bounds the whole test.
            long end = System.currentTimeMillis() + 5000;
            while (!producer.isValid() && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            assertTrue(producer.isValid());
            // A different channel object shows the producer reconnected rather than kept the old
            // channel.
            assertNotSame(first, producer.channel());
        } finally {
            producer.close();
        }
    }

    @Test
    public void wrongPasswordIsRefusedAtLogin() {
        try {
            SimpleBuilderProvider.getInstance().buildProducer(config("p2", "wrong"));
            fail();
        } catch (JMSException e) {
            // The refusal arrives as a JMSException whose message contains the broker's text.
            assertTrue(e.getMessage(), e.getMessage().contains("wrong username or password"));
        }
    }

    @Test
    public void pooledProducerStaysWhileBrokersAreUnchanged() throws Exception {
        // Key for the lookup address, client ID "pooled" and T_TEST.
        ConfigKey key = ConfigKey.create(JOLOKIA, "pooled", "T_TEST");
        SimpleProducer producer = ProducerPool.INSTANCE.borrowObject(key);
        assertTrue(producer.isValid());
        ProducerPool.INSTANCE.returnObject(key, producer);
        // the broker lookup is repeated every second; the same list must not replace the pool
        Thread.sleep(2500);
        SimpleProducer again = ProducerPool.INSTANCE.borrowObject(key);
        ProducerPool.INSTANCE.returnObject(key, again);
        // The same object after 2.5 s, which spans at least two lookups, shows the pool was not
        // rebuilt.
        assertSame(producer, again);
        assertTrue(again.isValid());
    }
}
