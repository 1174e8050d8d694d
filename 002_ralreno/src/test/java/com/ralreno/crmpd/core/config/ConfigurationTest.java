package com.ralreno.crmpd.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ConfigurationTest {

    @Test
    public void readsTheFilesThatDefaultPropertiesLists() {
        assertEquals("false", Configuration.getValue("IS_SEPARATE"));
        assertNull(Configuration.getValue("NO_SUCH_KEY"));
        assertFalse(com.ralreno.jcf.separate.Config.IS_SEPARATE);
    }
}
