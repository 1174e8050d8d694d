/*
 * Builds configuration keys from the routing key and value and returns whatever Configuration
 * holds for them.
 */
package com.ralreno.crmpd.core.wtc.router;

import com.ralreno.crmpd.core.config.Configuration;

/**
 * 路由客户端：路由键的路由代码，以及路由键和值所对应的数据库名，均取自配置
 */
public class RouterClient {

    /**
     * 路由键对应的路由代码（配置 ROUTER_CODE.路由键），未配置时返回null
     */
    public String getRouterCode(String routerKey) {
        return Configuration.getValue("ROUTER_CODE." + routerKey);
    }

    /**
     * 路由键和值对应的数据库名（配置 ROUTER_ID.路由键.路由值），查不到时返回null
     */
    public String getRouterId(String routerKey, String routerValue) {
        // Example: key region and value 11 read ROUTER_ID.region.11.
        return Configuration.getValue("ROUTER_ID." + routerKey + "." + routerValue);
    }
}
