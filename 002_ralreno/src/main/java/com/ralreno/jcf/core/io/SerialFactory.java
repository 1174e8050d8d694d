/*
 * Wraps SerialTool.Serializate behind a single shared instance, so callers holding the factory get
 * the same output as calling SerialTool directly.
 */
package com.ralreno.jcf.core.io;

import com.ralreno.jcf.service.SerialTool;

/**
 * 序列化工厂，将JCF对象转换成XML形式的字符串（与SerialTool同一格式）
 */
public class SerialFactory {
    private static final SerialFactory instance = new SerialFactory();

    public static SerialFactory getInstance() {
        return instance;
    }

    public String Serializate(Object o) {
        return SerialTool.Serializate(o);
    }
}
