/*
 * Interns named message-property keys: valueOf returns one shared instance per display string, and
 * the public constants cover the standard JMS header and JMSX property names plus two compression
 * flags. Instances print as their display string and compare equal by it.
 */
package com.ralreno.crmpd.idmm;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: Literal message properties for {@link Message}
 * ********************************************/

public class PropertyOption {

    /**
     * Must stay declared above the constants, since static fields initialize in order and each
     * constant calls valueOf, which reads this map.
     */
    private final static Map<String, PropertyOption> CACHES = new HashMap<String, PropertyOption>(30);

    public final static PropertyOption MESSAGE_ID = PropertyOption.valueOf("JMSMessageID");

    public final static PropertyOption DESTINATION = PropertyOption.valueOf("JMSDestination");

    public final static PropertyOption DELIVERY_COUNT = PropertyOption.valueOf("JMSXDeliveryCount");

    public final static PropertyOption GROUP_ID = PropertyOption.valueOf("JMSXGroupID");

    public final static PropertyOption GROUP_SEQ = PropertyOption.valueOf("JMSXGroupSeq");

    public final static PropertyOption CORRELATION_ID = PropertyOption.valueOf("JMSCorrelationID");

    public final static PropertyOption DELIVERY_MODE = PropertyOption.valueOf("JMSDeliveryMode");

    public final static PropertyOption EXPIRATION = PropertyOption.valueOf("JMSExpiration");

    public final static PropertyOption PRIORITY = PropertyOption.valueOf("JMSPriority");

    public final static PropertyOption REDELIVERED = PropertyOption.valueOf("JMSRedelivered");

    public final static PropertyOption REPLY_TO = PropertyOption.valueOf("JMSReplyTo");

    public final static PropertyOption TIMESTAMP = PropertyOption.valueOf("JMSTimestamp");

    public final static PropertyOption TYPE = PropertyOption.valueOf("JMSType");

    //appendix
    public final static PropertyOption COMPRESS = PropertyOption.valueOf("GZip");
    public final static PropertyOption COMPRESS_BASE64 = PropertyOption.valueOf("GZipBase64");

    private String display;

    PropertyOption(String display) {
        this.display = display;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal to the same instance or to any object whose toString matches the display string,
        // so valueOf("JMSType") equals TYPE.
        return this == obj || toString().equals(obj.toString()) || super.equals(obj);
    }

    @Override
    public String toString() {
        return display;
    }

    //cache
    public static synchronized PropertyOption valueOf(String display) {
        // Looks the name up first, so repeated calls with "GZip" return the COMPRESS instance;
        // synchronized keeps two threads from creating separate instances for a new name.
        PropertyOption delegate = CACHES.get(display);

        if (delegate == null) {
            delegate = new PropertyOption(display);
        }
        CACHES.put(display, delegate);
        return delegate;
    }
}
