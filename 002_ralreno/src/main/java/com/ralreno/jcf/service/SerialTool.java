/*
 * Turns objects into XML strings and back with one shared XStream instance that reads UTF-8
 * through a DOM driver and only builds types its security setup allows.
 */
package com.ralreno.jcf.service;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.InputStream;

/**
 *
 * 序列化工具，将JCF对象转换成XML形式的字符串
 *<p>
 * 该工具为JCF对象xml的序列化与反序列化的提供一种可靠的、可重用的实现。
 *  </p>
 */
public class SerialTool {
    private static XStream xstream =new XStream(new DomDriver("UTF-8"));

    static {
        XStream.setupDefaultSecurity(xstream);
        // The ** pattern admits com.ralreno and every subpackage.
        xstream.allowTypesByWildcard(new String[] {"com.ralreno.**"});
    }

    /**
     * Reading a type outside com.ralreno and XStream's default allowed types throws rather than
     * building it.
     */
    public static Object Deserializate(String str) {
        return xstream.fromXML(str);
    }

    public static Object Deserializate(InputStream input) {
        return xstream.fromXML(input);
    }

    public SerialTool() {
        super();
    }

    public static String Serializate(Object o) {
        return xstream.toXML(o);
    }
    
}
