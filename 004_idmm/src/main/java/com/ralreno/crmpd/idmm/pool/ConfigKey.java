/*
 * Identifies a pooled producer by client id and broker URL. create interns keys in a concurrent
 * map under clientId + "@" + brokerURL, so every caller asking for the same pair gets the same
 * object, which the producer factory's weak-key cache relies on. Username and password default to
 * the producer.default.username and producer.default.password system properties, read once at
 * class load.
 */
package com.ralreno.crmpd.idmm.pool;

import com.google.common.base.Objects;
import com.google.common.collect.Maps;

import java.util.Map;

public class ConfigKey {

    private final static String DEFAULT_USERNAME = System.getProperty("producer.default.username", "test");
    private final static String DEFAULT_PASSWORD = System.getProperty("producer.default.password", "test");

    private final static Map<String, ConfigKey> CACHES = Maps.newConcurrentMap();

    private String brokerURL;

    private String clientId;

    private String destination;

    private String username;

    private String password;

    private ConfigKey() {
    }

    public static ConfigKey create(String brokerURL, String clientId, String destination) {
        return create(brokerURL, clientId, destination, DEFAULT_USERNAME, DEFAULT_PASSWORD);
    }

    public synchronized static ConfigKey create(String brokerURL, String clientId, String destination, String defaultUsername, String defaultPassword) {

        // For clientId "c1" and brokerURL "b1" the key is "c1@b1"; destination and credentials are
        // not part of it, so a later call with another destination gets the first key's
        // destination back.
        String unique = clientId + "@" + brokerURL;

        ConfigKey key = CACHES.get(unique);
        if (key == null) {
            key = new ConfigKey(brokerURL, clientId, destination, defaultUsername, defaultPassword);
            CACHES.put(unique, key);
        }
        return key;
    }

    private ConfigKey(String brokerURL, String clientId, String destination, String username, String password) {
        this.brokerURL = brokerURL;
        this.clientId = clientId;
        this.destination = destination;
        this.username = username;
        this.password = password;
    }

    public String getBrokerURL() {
        return brokerURL;
    }

    public String getClientId() {
        return clientId;
    }

    public String getDestination() {
        return destination;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof ConfigKey) {

            if (obj == this) {
                return true;
            }

            ConfigKey key = (ConfigKey) obj;
            // Compares only brokerURL and clientId, matching the fields used in the cache key.
            return Objects.equal(key.brokerURL, this.brokerURL) && Objects.equal(key.clientId, clientId);
        }
        return false;
    }
}
