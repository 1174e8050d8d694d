/*
 * Builds the keyed commons-pool2 pool of producers per ConfigKey, with limits and checks taken
 * from idmm.pool.* system properties and objects made by PooledProducerFactory. Both constructors
 * are private, so create is the way in from the package.
 */
package com.ralreno.crmpd.idmm.pool;

import com.ralreno.crmpd.idmm.SimpleProducer;

import org.apache.commons.pool2.KeyedPooledObjectFactory;
import org.apache.commons.pool2.impl.GenericKeyedObjectPool;
import org.apache.commons.pool2.impl.GenericKeyedObjectPoolConfig;

public class DefaultProducerPool extends GenericKeyedObjectPool<ConfigKey, SimpleProducer> {

    private DefaultProducerPool(KeyedPooledObjectFactory<ConfigKey, SimpleProducer> factory) {
        super(factory);
    }

    private DefaultProducerPool(KeyedPooledObjectFactory<ConfigKey, SimpleProducer> factory, GenericKeyedObjectPoolConfig config) {
        super(factory, config);
    }

    static DefaultProducerPool create() {

        GenericKeyedObjectPoolConfig config = new GenericKeyedObjectPoolConfig();

        // Integer.getInteger falls back to 8 when the property is absent or not a number.
        config.setMaxTotalPerKey(Integer.getInteger("idmm.pool.maxTotalPerKey", 8));
        config.setMaxIdlePerKey(Integer.getInteger("idmm.pool.maxIdlePerKey", 8));
        config.setTestOnBorrow(Boolean.parseBoolean(System.getProperty("idmm.pool.testOnBorrow", "true")));
        config.setTestWhileIdle(Boolean.parseBoolean(System.getProperty("idmm.pool.testWhileIdle", "true")));
        // Boolean.getBoolean yields false unless the property is set to true.
        config.setJmxEnabled(Boolean.getBoolean("idmm.pool.jmxEnabled"));
        // A non-positive value such as the default -1 means no eviction thread runs, so the idle
        // time below matters only if this is set positive.
        config.setTimeBetweenEvictionRunsMillis(Long.getLong("idmm.pool.timeBetweenEvictionRunsMillis", -1L));
        // 30 * 60 * 1000 = 1,800,000 ms, that is 30 minutes.
        config.setMinEvictableIdleTimeMillis(Long.getLong("idmm.pool.minEvictableIdleTimeMillis", 30 * 60 * 1000L));
        config.setBlockWhenExhausted(Boolean.parseBoolean(System.getProperty("idmm.pool.blockWhenExhausted", "true")));

        return create(config);
    }

    private static DefaultProducerPool create(GenericKeyedObjectPoolConfig config) {
        return new DefaultProducerPool(new PooledProducerFactory(), config);
    }
}
