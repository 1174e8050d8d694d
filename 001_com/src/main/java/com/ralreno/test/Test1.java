/*
 * main only builds a map that holds a three-element String array under the key "li"; it prints
 * nothing.
 */
package com.ralreno.test;

import java.util.HashMap;
import java.util.Map;

public class Test1 {
    public Test1(){
    }
    public static void main(String[] args){
        Map c = new HashMap();
        String[] xxx=new String[3];
        xxx[0]="1";
        xxx[1]="2";
        xxx[2]="3";
        c.put("li",xxx);
    }
}
