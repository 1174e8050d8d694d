/*
 * WebWork action that prints its testVo's name, or a notice when testVo is null, then prints its
 * own name and always returns "input". testVo and name are supplied through their setters.
 */
package com.ralreno.test;

import com.opensymphony.xwork.ActionSupport;

public class TestAction extends ActionSupport {
    private TestVo testVo=null;
    private String name=null;

    public TestAction() {

    }

    public String execute() throws Exception {
        if(testVo!=null){
            System.out.println("testVo.name="+testVo.getName());
        }else{
            System.out.println("testVo is null!!");
        }
        System.out.println("hw xxxxxxxxxxxxxxxxx:"+getName());
        return "input";
    }

    public void setTestVo(TestVo tvo){
        testVo=tvo;
    }

    public TestVo getTestVo(){
        return testVo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
