/*
 * Supplies one SimpleBuilder implementation found through Java's ServiceLoader, chosen once when
 * the class initializes.
 */
package com.ralreno.crmpd.idmm;

import java.util.ServiceLoader;

/**********************************************
 * @Description: load by SPI
 * ********************************************/

public class SimpleBuilderProvider {

    private static ServiceLoader<SimpleBuilder> loader = ServiceLoader.load(SimpleBuilder.class);

    /**
     * Relies on loader being initialized first; reordering these two fields would leave loader
     * null here.
     */
    private static SimpleBuilder instance = newInstance();

    //singleton Builder
    public synchronized static SimpleBuilder getInstance() {

        if (instance == null) {
            throw new IllegalStateException("Can not load " + SimpleBuilder.class + " by SPI.");
        }

        return instance;
    }

    //load by SPI
    private static SimpleBuilder newInstance() {

        // Returns the first provider listed; when there is none the result is null and getInstance
        // throws IllegalStateException.
        for (SimpleBuilder builder : loader) {
            if (builder != null) return builder;
        }

        return null;
    }
}
