/*
 * Supplies configuration values for one province. The constructor finds the PROVINCES entries in
 * default.properties whose path part equals the given id, and loads their property files into a
 * per-province map. getValue checks the global Configuration first and falls back to that map.
 * Values from the province map are re-decoded as GBK before being returned.
 */
package com.ralreno.crmpd.core.config;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class JspConfig {

    String prov_id;

    Map prov_maps=new HashMap(13);


    /**
     * Each PROVINCES entry has the form path&name, so for the entry 10&city and id 10 the file
     * 10.city is loaded. An entry without & throws inside the loop; the exception is caught and
     * printed, and the entries after it are not read.
     */
    public JspConfig(String id) {

        this.prov_id=id;

        Map prov_map = new HashMap(13);
        try {

            //读取jsp配置文件指定的省份与地市映射信息
            String[] provinces = JspConfig.loadProvinces();
            int pLen = provinces.length;
            for (int j = 0 ; j < pLen ; j++) {

                String provinceName = provinces[j].trim();
                //获取属性文件名中，用于判断的路径名
                String proPath = provinceName.split("&")[0];

                //获取属性文件名中一个省内的各个地市属性文件名的名称
                String attrName = provinceName.split("&")[1];



                //根据配置文件获得当前的省份信息id 组成文件名
                if (proPath.equals(id)) {

                    Properties provinceAttr = PropertyLoader.loadProperties(proPath+"."+attrName);
                    prov_map.putAll(provinceAttr);//载入当前省份的地市数据


                    // Several matching entries share prov_map, so their keys merge, with later
                    // files winning.
                    prov_maps.put(prov_id, prov_map);


                }

            }
        }
        catch (Exception e) {
            e.printStackTrace();


        }
    }

    public static String[] loadProvinces() throws Exception {
        Properties provinces = PropertyLoader.loadProperties("default.properties");
        return ((String) provinces.get("PROVINCES")).split(",");
    }


    /**
     * Returns null when the key is in neither place; the branches that print only log the reason.
     */
    public String getValue(String key) {
        String value = null;
        if(Configuration.getValue(key) != null){
            value = Configuration.getValue(key);//从全局属性文件里获取属性
        }else {
             if(prov_maps != null && prov_id != null){//如果省份映射的map不为空还可以进入子地市中取属性
                 //从地市属性文件里获取属性
                 Map m = (Map)prov_maps.get(prov_id);
                 if(m != null && m.get(key) != null){
                     System.out.println("【"+prov_id+"map下的数据条数=】="+m.size());
                     try {
                         // 属性文件按ISO-8859-1读入，转为GBK
                         value = new String(((String)m.get(key)).getBytes("ISO-8859-1"),"gbk");
                     } catch (UnsupportedEncodingException e) {
                         e.printStackTrace();
                     }
                 }else{
                     System.out.println("*************************JspConfig 日志 begin***************************");
                     if(!"".equals(m) && m!=null){

                         if(m.get(key)==null){
                             System.out.println("key值不存在map中，【key值】="+key+"----【map值】="+m);

                         }
                     }else{
                         System.out.println("省份id下的map值为空,【id】="+prov_id+"-----【map】="+m);
                     }
                 }

             }else{
                 // prov_maps starts as an empty map, so this branch is reached when prov_id is
                 // null.
                 System.out.println("*************************JspConfig 异常日志 begin***************************");
                 if(!"".equals(prov_maps) && prov_maps!=null){

                     if(prov_id==null){
                         System.out.println("省份id未取到,【prov_id】="+prov_id);
                     }
                 }else{
                     System.out.println("省份prov_maps为空,【prov_maps】="+prov_maps);
                 }

             }
        }

        return value;
    }

}
