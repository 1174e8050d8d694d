/*
 * Runs the message client once against a running broker, with settings from
 * idmm-example.properties on the classpath. A consumer with a listener is started first. A
 * producer then sends a compressed message and commits it, and sends a grouped priority 7 message
 * and rolls it back; a latch waits up to five seconds for the committed one. The example then
 * shows a login refused for a wrong password, borrows and returns a producer from ProducerPool,
 * and ends with System.exit.
 */
package com.ralreno.crmpd.idmm.example;

import com.ralreno.crmpd.idmm.BuildConfig;
import com.ralreno.crmpd.idmm.Message;
import com.ralreno.crmpd.idmm.MessageListener;
import com.ralreno.crmpd.idmm.PropertyOption;
import com.ralreno.crmpd.idmm.SimpleBuilderProvider;
import com.ralreno.crmpd.idmm.SimpleConsumer;
import com.ralreno.crmpd.idmm.SimpleProducer;
import com.ralreno.crmpd.idmm.pool.ConfigKey;
import com.ralreno.crmpd.idmm.pool.ProducerPool;

import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.jms.JMSException;

/**
 * 消息客户端示例 (settings: idmm-example.properties). Start the broker first, then
 * mvn -q compile exec:java -Dexec.mainClass=com.ralreno.crmpd.idmm.example.MessageExample
 */
public class MessageExample {

    public static void main(String[] args) throws Exception {
        Properties p = new Properties();
        // If the resource is absent, in is null and loading fails with an exception.
        InputStream in = MessageExample.class.getResourceAsStream("/idmm-example.properties");
        try {
            p.load(in);
        } finally {
            in.close();
        }

        // consumer: prints what the broker pushes
        final CountDownLatch received = new CountDownLatch(1);
        // Each client gets its own configuration loaded from the same properties and its own
        // client ID.
        BuildConfig consumerConfig = BuildConfig.load(p);
        consumerConfig.setClientID("example-consumer");
        consumerConfig.setMessageListener(new MessageListener() {
            @Override
            public void onMessage(Message<?> message) {
                System.out.println("received " + message.getBody() + " " + message.getProperties());
                // The latch starts at one, so the first delivered message releases the await
                // below.
                received.countDown();
            }
        });
        SimpleConsumer consumer = SimpleBuilderProvider.getInstance().buildConsumer(consumerConfig);
        consumer.start();

        // producer: one compressed message committed, one with group and priority rolled back
        BuildConfig producerConfig = BuildConfig.load(p);
        producerConfig.setClientID("example-producer");
        SimpleProducer producer = SimpleBuilderProvider.getInstance().buildProducer(producerConfig);
        Message<String> message = new Message<String>();
        message.resetAndSetBody("hello, compressed");
        message.setProperty(PropertyOption.COMPRESS, "true");
        // send returns the message id, printed before the commit.
        System.out.println("sent " + producer.send(message) + ", commit");
        producer.commit();
        message.resetAndSetBody("hello, group 42 priority 7");
        message.setProperty(PropertyOption.GROUP_ID, "42");
        producer.setPriority(7);
        System.out.println("sent " + producer.send(message) + ", rollback");
        // Only the committed message is expected at the consumer, which is why the latch counts
        // just one.
        producer.rollback();
        // await returns false if five seconds pass with no message; the example prints that result
        // rather than failing.
        System.out.println("committed one received: " + received.await(5, TimeUnit.SECONDS));
        producer.close();
        consumer.stop();

        // a wrong password is refused at login
        BuildConfig wrong = BuildConfig.load(p);
        wrong.setClientID("example-wrong");
        wrong.setPassword("wrong");
        try {
            // A refused login comes back as a JMSException; the example prints its message and
            // goes on.
            SimpleBuilderProvider.getInstance().buildProducer(wrong);
        } catch (JMSException e) {
            System.out.println("refused: " + e.getMessage());
        }

        // producer pool: borrow and return
        ConfigKey key = ConfigKey.create(producerConfig.getBrokerURL(), "example-pooled", producerConfig.getDestination());
        SimpleProducer pooled = ProducerPool.INSTANCE.borrowObject(key);
        try {
            System.out.println("pooled producer valid: " + pooled.isValid());
        } finally {
            // Returned in finally, so the producer goes back to the pool even if isValid throws.
            ProducerPool.INSTANCE.returnObject(key, pooled);
        }
        // the pool keeps its producer connected
        System.exit(0);
    }
}
