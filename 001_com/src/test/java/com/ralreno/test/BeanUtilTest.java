package com.ralreno.test;

import static org.junit.Assert.*;

import com.ralreno.crmpd.core.ognl.SiList;
import com.ralreno.crmpd.core.taglib.jdbc.support.BeanUtil;
import com.ralreno.test.dto.Phone;
import com.ralreno.test.dto.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

/** BeanUtil.bean builds a User (nested dept, phones list) from the flat map of Test.ognl(). */
public class BeanUtilTest {

    @Test
    public void userFromMap() throws Exception {
        Map c = new HashMap();
        c.put("age", "10");
        c.put("id", new Integer(10));
        c.put("name", "demouser");
        c.put("brid", "1978/02/13 01:01:01");
        c.put("dept.id", new Integer(100));
        c.put("dept.name", "CRM-RD");
        c.put("phones[4].id", new Integer(1002));
        c.put("phones[4].phoneNo", "9012");
        c.put("phones[0].id", new Integer(1000));
        c.put("phones[1].phoneNo", "5678");
        Locale old = Locale.getDefault();
        // the sample's date is the zh_CN short date format (XWork parses dates by the locale)
        Locale.setDefault(Locale.CHINA);
        try {
            User u = (User) BeanUtil.bean(c, "brid", User.class);
            assertEquals(10, u.getAge());
            assertEquals("CRM-RD", u.getDept().getName());
            assertEquals(new Integer(100), u.getDept().getId());
            assertEquals(5, u.getPhones().size());
            assertNull(u.getPhones().get(2));
            assertEquals(new Integer(1002), ((Phone) u.getPhones().get(4)).getId());
            assertEquals("5678", ((Phone) u.getPhones().get(1)).getPhoneNo());
            Date d = new SimpleDateFormat("yyyy-MM-dd").parse("1978-02-13");
            assertEquals(d, u.getBrid());
            assertEquals(d, BeanUtil.bean(c, "brid", Date.class));
        } finally {
            Locale.setDefault(old);
        }
        // simple types: String[] values convert element by element, a value that cannot convert gives null
        c.put("ids", new String[]{"1", "2"});
        assertArrayEquals(new Integer[]{1, 2}, (Integer[]) BeanUtil.bean(c, "ids", Integer.class));
        assertNull(BeanUtil.bean(c, "name", Integer.class));
    }

    @Test
    public void parameterNamesAreOnlyPropertyPaths() throws Exception {
        Map c = new HashMap();
        c.put("dept.name", "CRM-RD");
        c.put("dept.setName('X').id", "1"); // an expression, not a property path: not evaluated
        assertEquals("CRM-RD", ((User) BeanUtil.bean(c, "dept", User.class)).getDept().getName());
    }

    /** SiList pads with new beans: an add past the end grows the list, an empty addAll there removes nothing. */
    @Test
    public void siListAddsPastTheEnd() {
        SiList l = new SiList(Phone.class);
        Phone p = new Phone();
        l.add(2, p);
        assertSame(p, l.get(2));
        assertTrue(l.get(0) instanceof Phone);
        int n = l.size();
        l.addAll(n, new ArrayList());
        assertEquals(n, l.size());
    }
}
