/*
 * main runs one ordered select on PRODUCT_PROVIDER through SqlFind and discards the returned list.
 */
package com.ralreno.test;

import com.ralreno.crmpd.core.ijdbc.SqlFind;

public class TestSqlFind {

    public TestSqlFind() {
    }

    public static void main(String[] args) {
        SqlFind sf=new SqlFind();
        sf.findList("select * from PRODUCT_PROVIDER order by 1 asc ");
    }
}
