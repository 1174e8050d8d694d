/*
 * Holds one RouterClient, so every caller of getInstance().getRouterClient() gets the same object,
 * which has no state of its own.
 */
package com.ralreno.crmpd.core.wtc.router;

/**
 * 路由客户端工厂
 */
public class RouterClientFactory {
    private static final RouterClientFactory instance = new RouterClientFactory();

    private final RouterClient client = new RouterClient();

    public static RouterClientFactory getInstance() {
        return instance;
    }

    public RouterClient getRouterClient() {
        return client;
    }
}
