package com.ralreno.crmpd.core.ognl;

import com.ralreno.crmpd.core.siwork.util.SiWorkConverter;

/**
 * 类型转换（ServiceCall使用），同SiWorkConverter
 */
public class SiConverter extends SiWorkConverter {

    private static final SiConverter instance = new SiConverter();

    public static SiConverter getInstance() {
        return instance;
    }
}
