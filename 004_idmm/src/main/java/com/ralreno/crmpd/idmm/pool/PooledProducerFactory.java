/*
 * Creates, checks, resets and closes producers for the keyed pool. makeObject turns a ConfigKey
 * into a BuildConfig through a cache, then asks the SPI-loaded SimpleBuilder for a producer;
 * validateObject defers to the producer's isValid, passivateObject calls ready when the pool takes
 * a producer back, and destroyObject closes it.
 */
package com.ralreno.crmpd.idmm.pool;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.ralreno.crmpd.idmm.BuildConfig;
import com.ralreno.crmpd.idmm.SimpleBuilderProvider;
import com.ralreno.crmpd.idmm.SimpleProducer;

import org.apache.commons.pool2.KeyedPooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;

public class PooledProducerFactory implements KeyedPooledObjectFactory<ConfigKey, SimpleProducer> {

    /**
     * Weak keys compare by identity, which works because ConfigKey.create hands out one instance
     * per client and broker; weak values let an unused BuildConfig be collected and rebuilt on
     * next use.
     */
    private final static LoadingCache<ConfigKey, BuildConfig> CACHES = CacheBuilder.newBuilder().weakKeys().weakValues().build(new CacheLoader<ConfigKey, BuildConfig>() {

        @Override
        public BuildConfig load(ConfigKey key) throws Exception {
            BuildConfig config = new BuildConfig();
            config.setBrokerURL(key.getBrokerURL());
            config.setClientID(key.getClientId());
            config.setDestination(key.getDestination());
            config.setUserName(key.getUsername());
            config.setPassword(key.getPassword());
            // Pooled producers always target a topic, whatever the key.
            config.setUseTopic(true);
            return config;
        }
    });

    @Override
    public PooledObject<SimpleProducer> makeObject(ConfigKey key) throws Exception {

        BuildConfig config = CACHES.get(key);

        // Throws IllegalStateException from getInstance when no SimpleBuilder provider was found.
        return new DefaultPooledObject<SimpleProducer>(SimpleBuilderProvider.getInstance().buildProducer(config));
    }

    @Override
    public void destroyObject(ConfigKey key, PooledObject<SimpleProducer> p) throws Exception {
        SimpleProducer producer = p.getObject();
        if (producer != null) {
            try {
                // Close failures are swallowed so destroying one producer cannot stop the pool's
                // cleanup.
                producer.close();
            } catch (Exception ignore) {
                //ignore
            }
        }
    }

    @Override
    public boolean validateObject(ConfigKey key, PooledObject<SimpleProducer> p) {

        SimpleProducer producer = p.getObject();

        if (producer != null) {
            return producer.isValid();
        } else {
            return false;
        }
    }

    @Override
    public void activateObject(ConfigKey key, PooledObject<SimpleProducer> p) throws Exception {
    }

    @Override
    public void passivateObject(ConfigKey key, PooledObject<SimpleProducer> p) throws Exception {
        SimpleProducer producer = p.getObject();
        if (producer != null) {
            producer.ready();
        }
    }
}
