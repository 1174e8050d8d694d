/*
 * Holds only empty static methods; main calls call, which does nothing.
 */
package com.ralreno.test;

public class TestWS1 {
  public TestWS1() {}

  public static void main(String[] args) {
    call();
  }

  static public void callHi() {
  }

  static public void call() {
  }

  static public void callIAP(){
  }
}
