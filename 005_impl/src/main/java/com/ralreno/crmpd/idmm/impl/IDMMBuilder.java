/*
 * Creates producers and consumers, giving each its own queue of broker socket addresses to use as
 * a failover list. Addresses come from the test.broker.address property when it is set; otherwise
 * they come from HTTP queries to each host in the config's broker URL. Unless caching is disabled,
 * a static cache keeps the list and is rotated by one on each build. Once the producer pool is
 * initialized, a daemon timer reloads the list periodically and calls rebalance when the broker
 * set changes.
 */
package com.ralreno.crmpd.idmm.impl;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.collect.Sets;
import com.mashape.unirest.http.JsonNode;
import com.mashape.unirest.http.Unirest;
import com.mashape.unirest.http.exceptions.UnirestException;
import com.ralreno.crmpd.idmm.BuildConfig;
import com.ralreno.crmpd.idmm.SimpleBuilder;
import com.ralreno.crmpd.idmm.SimpleConsumer;
import com.ralreno.crmpd.idmm.SimpleProducer;
import com.ralreno.crmpd.idmm.pool.ProducerPool;

import io.netty.util.internal.logging.InternalLoggerFactory;
import io.netty.util.internal.logging.Slf4JLoggerFactory;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.jms.JMSException;

import org.json.JSONArray;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IDMMBuilder implements SimpleBuilder {

    private static final Logger LOGGER = LoggerFactory.getLogger(IDMMBuilder.class);
    /**
     * -Dbalance.doNotCache=true queries the brokers for every client instead of sharing the cached
     * list.
     */
    private static final boolean doNotCache = Boolean.getBoolean("balance.doNotCache");

    static {
        // HTTP timeouts in milliseconds, 5000 each unless the connectionTimeout or socketTimeout
        // property overrides them.
        Unirest.setTimeouts(Long.getLong("connectionTimeout", 5000), Long.getLong("socketTimeout", 5000));
        InternalLoggerFactory.setDefaultFactory(new Slf4JLoggerFactory());
    }

    /**
     * Every access holds this queue's monitor.
     */
    private static Queue<SocketAddress> cache = new ConcurrentLinkedQueue<SocketAddress>();
    /**
     * currentBrokers is the sorted, comma-joined broker set from the latest load; the timer
     * compares it with lastBrokers to detect a change.
     */
    private static volatile String lastBrokers;
    private static volatile String currentBrokers;
    private static final Timer TIMER = new Timer(true);
    private static final AtomicBoolean SCHEDULE = new AtomicBoolean(false);

    /**
     * Returns a new queue, so ClientHandler polling it leaves the cache intact. With the test
     * property "h1:1,h2:2", the first call fills the cache as h1,h2; the next call rotates it, so
     * that client gets h2,h1.
     */
    private Queue<SocketAddress> getAddresses(BuildConfig config) {
        final Queue<SocketAddress> addresses = new ConcurrentLinkedQueue<SocketAddress>();

        String test = System.getProperty("test.broker.address");
        if (!Strings.isNullOrEmpty(test)) {
            synchronized (cache) {
                if (cache.isEmpty()) {
                    String[] adds = test.split(",");
                    for (String broker : adds) {
                        int index = broker.indexOf(":");
                        // Entries with no colon or a leading colon, and ports that fail to parse,
                        // are skipped.
                        if (index >= 1) {
                            try {
                                cache.add(new InetSocketAddress(broker.substring(0, index), Integer
                                        .parseInt(broker.substring(index + 1))));
                            } catch (NumberFormatException e) {
                                // discard quietly
                            }
                        }
                    }
                    System.out.println(cache);
                } else {
                    cache.add(cache.poll());
                }
                addresses.addAll(cache);
            }
            if (addresses.isEmpty()) {
                throw new RuntimeException("Can not get the blance info from the value[" + test
                        + "] of \"test.broker.address\"");
            }
            return addresses;
        }

        if (doNotCache) {
            loadInQueue(config.getBrokerURL(), addresses);
        } else {
            synchronized (cache) {
                if (cache.isEmpty()) {
                    loadInQueue(config.getBrokerURL(), addresses);
                    cache.addAll(addresses);
                } else {
                    // Rotation: cache A,B,C becomes B,C,A, and this client starts with B.
                    cache.add(cache.poll());
                    addresses.addAll(cache);
                }
            }
        }
        if (addresses.isEmpty()) {
            throw new RuntimeException("Can not get the blance info from " + config.getBrokerURL());
        }

        LOGGER.info("Get real address: {}", addresses);

        // The timer starts only once the producer pool is initialized, and at most once because of
        // SCHEDULE. It refills the queue returned to this particular client.
        if (lastBrokers == null && ProducerPool.INSTANCE.isInit()) {
            lastBrokers = currentBrokers;
            if (SCHEDULE.compareAndSet(false, true)) {
                long period = TimeUnit.SECONDS
                        .toMillis(Long.getLong("idmm.rebalance.period", Long.valueOf(60)));
                TIMER.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        // Only a changed broker set replaces the cache and triggers rebalance.
                        addresses.clear();
                        loadInQueue(config.getBrokerURL(), addresses);
                        if (!Objects.equals(lastBrokers, currentBrokers)) {
                            lastBrokers = currentBrokers;
                            if(!doNotCache) {
                                synchronized (cache) {
                                    if (cache.isEmpty()) {
                                        cache.addAll(addresses);
                                    } else {
                                        cache.clear();
                                        cache.addAll(addresses);
                                    }
                                }
                            }
                            ProducerPool.INSTANCE.rebalance();
                        }

                    }
                }, period, period);
            }
        }

        return addresses;

    }

    /**
     * Queries each comma-separated host over HTTP and appends the name entries (host:port) of the
     * value array in order. A failed request is logged and the next host is tried. Each non-empty
     * answer rewrites currentBrokers, so the last host to answer decides it; the tree set sorts
     * the names so equal sets give equal strings.
     */
    private static void loadInQueue(String brokerURL, Queue<SocketAddress> addresses) {
        String[] urls = brokerURL.split(",");
        for (String address : urls) {
            String url = "http://" + address
                    + "/jolokia/exec/ralreno.crmpd.inform:name=bk1,type=Broker/listByLoad";
            try {
                JsonNode node = Unirest.get(url).asJson().getBody();
                LOGGER.info("Get blance info from: {}", url);
                JSONArray array = node.getObject().getJSONArray("value");
                if (array != null && array.length() != 0) {
                    LOGGER.info("Get blance info: {}", node.toString());
                    Set<String> brokerSet = Sets.newTreeSet();
                    int max = array.length();
                    for (int i = 0; i < max; i++) {
                        String broker = array.getJSONObject(i).getString("name");
                        int index = broker.indexOf(":");
                        if (index >= 1) {
                            try {
                                addresses.add(new InetSocketAddress(broker.substring(0, index), Integer
                                        .parseInt(broker.substring(index + 1))));
                                brokerSet.add(broker);
                            } catch (NumberFormatException e) {
                                // discard quietly
                            }
                        }
                    }
                    currentBrokers = Joiner.on(",").join(brokerSet);
                }
            } catch (UnirestException e) {
                LOGGER.warn("Get blance info from: {} failed!", url, e);
            }
        }
    }

    @Override
    public SimpleProducer buildProducer(BuildConfig config) throws JMSException {
        Producer producer = null;
        try {
            producer = new Producer(config, getAddresses(config));
            producer.start();
        } catch (JMSException e) {
            if (producer != null) {
                producer.close();
            }
            throw e;
        }
        return producer;
    }

    @Override
    public SimpleConsumer buildConsumer(BuildConfig config) throws JMSException {
        return new Consumer(config, getAddresses(config));
    }

}
