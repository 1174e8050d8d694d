/*
 * Checks that Configuration returns listed values and null for unknown keys, and that JspConfig
 * prefers global values, reads province 10017's own value, and gives null for an unknown province.
 */
package com.ralreno.crmpd.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ConfigurationTest {

    @Test
    public void readsTheFilesThatDefaultPropertiesLists() {
        assertEquals("false", Configuration.getValue("IS_SEPARATE"));
        assertNull(Configuration.getValue("NO_SUCH_KEY"));
    }

    @Test
    public void jspConfigPrefersGlobalValuesThenReadsTheProvinceFileAsGbk() {
        JspConfig config = new JspConfig("10017");
        assertEquals("ESB", config.getValue("DEFAULT_SERVICE_MODE"));
        // Written as Unicode escapes so the test source file's own encoding cannot change the
        // expected text.
        assertEquals("\u5317\u4eac", config.getValue("PROVINCE_NAME"));
        assertNull(new JspConfig("99999").getValue("PROVINCE_NAME"));
    }
}
