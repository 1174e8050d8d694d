/*
 * Database test routines. execQuery numbers the rows of demo.account with rownumber() over() and
 * prints rows 1 to 2. find prints every column of each row that SqlFind returns for a NEXTVAL
 * statement. main runs only find.
 */
package com.ralreno.test;

import com.ralreno.crmpd.core.ijdbc.SqlFind;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

public class TestDB2 {


    public TestDB2() {
    }

    static void execQuery(Connection con) {
        try {
            // The inner select numbers rows as rc so that the outer where clause can keep rows 1
            // and 2; column 1 is therefore rc and column 2 is acc_id.
            PreparedStatement stmt = con
                    .prepareStatement("select * " +
                            "from (" +
                            "select rownumber() over() as rc,a.* " +
                            "from(" +
                            "select acc_id,acc_email,acc_date from demo.account " +
                            ")as a" +
                            ") where rc between 1 and 2 ");
            ResultSet rs = stmt.executeQuery();
            int rowNumber = 0;
            String accId = "";
            while (rs.next()) {
                rowNumber = rs.getInt(1);
                accId = rs.getString(2);
                System.out.println("    " + rowNumber + " " + accId);
            }
            rs.close();
            stmt.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void main(String[] args) throws Exception {
        find();
    }

    static void find(){
        SqlFind sf=new SqlFind();
        List l=sf.findList("VALUES NEXTVAL FOR demouser");
        for(int i=0;i<l.size();i++){
            // Each list entry is cast to String[], so findList must return rows as string arrays;
            // "| |" follows every value and no line break separates rows.
            String[] row=(String[])l.get(i);
            for(int j=0;j<row.length;j++){
                System.out.print(row[j]+"| |");
            }
        }
    }
}
