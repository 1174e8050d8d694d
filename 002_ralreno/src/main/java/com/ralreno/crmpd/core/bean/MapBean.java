/*
 * Wraps a nested Map so that values can be stored and read by dot-separated paths such as
 * "A.B[1].C", where a bracketed index picks an entry in a List. setValue creates any missing maps
 * and lists along the path. getValue walks the same path and reports gaps as "N/A" or "", and
 * getList and getString convert its result. marshaller writes the whole tree as XML-like elements
 * whose type attribute comes from getType.
 */
package com.ralreno.crmpd.core.bean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MapBean {
	//对map的层级扩展成为点分隔访问设置
    private Map map = null;

    public MapBean() {
    	map = new HashMap(13);
    }

    public MapBean(Map map) {
        this.map = map;
    }

    public Map getMap() {
        return map;
    }

    public void setValue(String key, Object value) {
    	String[] keys = key.split("\\.");
    	int len = keys.length;
    	Map cmap = map;
    	int pos;
    	// Only the segments before the last are walked here; the last one is handled after the
    	// loop so that it stores the value instead of descending.
    	for(int i=0;i<len-1;i++) {
    		if ((pos=keys[i].indexOf("["))!=-1) {
    			//这里是数组的塞值
    			String rkey = keys[i].substring(0,pos);
    			// The index is the text between "[" and the final character, so a segment must end
    			// in "]"; for "ROW[2]", rkey is "ROW" and rpos is 2.
    			int rpos = Integer.parseInt(keys[i].substring(pos+1,keys[i].length()-1));
    			Object lvalue = cmap.get(rkey);
    			if (lvalue==null) {
    				lvalue=new ArrayList();
    				cmap.put(rkey,lvalue);
    			}
    			// A single non-list value is replaced by a new list that holds it, and the walk
    			// then descends into that old value, which must be a Map.
    			if (!(lvalue instanceof List)) {
    				List tlist = new ArrayList();
    				tlist.add(lvalue);
    				cmap.put(rkey,tlist);
    				cmap = (Map)lvalue;
    			} else if (rpos+1>((List)lvalue).size())  {
    				cmap = new HashMap();
    				((List)lvalue).add(cmap);
    			} else {
    				cmap = (Map)((List)lvalue).get(rpos);
    			}
    		} else {
    			// A missing or null plain segment gets a fresh HashMap; an existing non-Map value
    			// makes the cast below throw ClassCastException.
    			if (cmap.get(keys[i])==null) {
    				cmap.put(keys[i], new HashMap());
    			}
    			cmap = (Map)cmap.get(keys[i]);
    		}
    	}
    	// An indexed last segment inserts and never replaces: setting c at "X[0]" on list [a, b]
    	// gives [c, a, b], and an index at or past the size appends.
    	if ((pos=keys[len-1].indexOf("["))!=-1) {
			//这里是数组的塞值
			String rkey = keys[len-1].substring(0,pos);
			int rpos = Integer.parseInt(keys[len-1].substring(pos+1,keys[len-1].length()-1));
			Object lvalue = cmap.get(rkey);
			if (lvalue==null) {
				lvalue=new ArrayList();
				cmap.put(rkey,lvalue);
			}
			if (!(lvalue instanceof List)) {
				List tlist = new ArrayList();
				tlist.add(lvalue);
				cmap.put(rkey,tlist);
				// After wrapping, the list holds only the old value, so index 0 inserts before it
				// and any larger index appends after it.
				tlist.add(Math.min(rpos,tlist.size()),value);
			} else if (rpos+1>((List)lvalue).size())  {
				((List)lvalue).add(value);
			} else {
				((List)lvalue).add(rpos,value);
			}
		} else {
			//这里是普通map的塞值
			cmap.put(keys[len-1], value);
		}
    }

    /**
     * Example: for {A={B=[x, y]}}, "A.B[1]" returns y, "A.B" returns the whole list and "A.C"
     * returns "N/A".
     */
    public Object getValue(String key) {
    	String[] keys = key.split("\\.");
    	int len = keys.length;
    	Map cmap = map;
    	int pos;
    	Object obj;
    	for(int i=0;i<len-1;i++) {
    		if ((pos=keys[i].indexOf("["))!=-1) {
    			//这里是数组的取值
    			String rkey = keys[i].substring(0,pos);
    			if (!cmap.containsKey(rkey)) {
    				return "N/A";
    			}
    			int rpos = Integer.parseInt(keys[i].substring(pos+1,keys[i].length()-1));
    			obj = cmap.get(rkey);
    			if (obj instanceof List) {
	    			// An index past the end of an intermediate list returns null rather than
	    			// "N/A".
	    			if (rpos>=((List) cmap.get(rkey)).size()){
	    				//下标越界返回null
	    				return null;
	    			}
    				cmap = (Map)((List)cmap.get(rkey)).get(rpos);
    			} else {
    				// When the stored value is not a List, the index is ignored and the value
    				// itself is used as the next map.
    				cmap = (Map)cmap.get(rkey);
    			}
    		} else {
    			if (!cmap.containsKey(keys[i])) {
    				return "N/A";
    			}
    			if (!(cmap.get(keys[i]) instanceof Map)) {
    				return "N/A";
    			}
    			cmap = (Map)cmap.get(keys[i]);
    		}
    		// A null reached through an indexed segment ends the lookup with "".
    		if (cmap==null)return "";
    	}
    	Object value = null;
    	if ((pos=keys[len-1].indexOf("["))!=-1) {
    		//这里是数组的取值
			String rkey = keys[len-1].substring(0,pos);
			if (!cmap.containsKey(rkey)) {
				return "N/A";
			}
			int rpos = Integer.parseInt(keys[len-1].substring(pos+1,keys[len-1].length()-1));
			value = cmap.get(rkey);
			if (value instanceof List) {
				// The final index is passed straight to List.get, which throws
				// IndexOutOfBoundsException outside the list; a non-list value is returned
				// whatever the index.
				value = ((List)value).get(rpos);
			}
		} else {
			//这里是普通map的取值
			if (!cmap.containsKey(keys[len-1])) {
				return "N/A";
			}
			value = cmap.get(keys[len-1]);
		}
    	// A key mapped to null comes back as "".
    	if ( value == null )return "";
    	return value;
    }

    /**
     * 获得List,如果不是List,则包装成只含该值的List
     * @param key 使用键值作为层级分隔提取
     * @return 获得的类别List或者默认的ArrayList[value]
     */
    public List getList(String key){
    	Object obj = getValue(key);
    	// A missing path yields the one-element list ["N/A"] rather than an empty list; only a
    	// result that is already a List is returned unwrapped.
    	if("N/A".equals(obj)){
    		List list = new ArrayList();
    		list.add(obj);
    		return list;
    	}
    	if( obj instanceof List){
    		return (List) obj;
    	}else{
    		List list = new ArrayList();
    		list.add(obj);
    		return list;
    	}
    }
    
    public String getString(String key){
    	// Throws ClassCastException when the stored value is a number, map or list.
    	return (String)getValue(key);
    }

    public void marshaller(StringBuffer sb) {
    	// The output has no XML declaration or enclosing root, and the elements follow the map's
    	// iteration order.
    	marshaller(sb,map);
    }

	private void marshaller(StringBuffer sb,Map cmap) {
		Iterator it = cmap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();
			Object value = entry.getValue();
			String type = getType(value);
			if (type.equals("map")) {
				sb.append("<").append(key).append(">");
				marshaller(sb, (Map)value);
				sb.append("</").append(key).append(">");
			} else if (type.equals("list")) {
				// Each list item becomes its own sibling element named by the list's key.
				List list = (List) value;
				int size = list.size();
				for (int i = 0; i < size; i++) {
					if (list.get(i) instanceof Map) {
						sb.append("<").append(key).append(">");
						marshaller(sb, (Map) list.get(i));
						sb.append("</").append(key).append(">");
					} else {
						sb.append("<").append(key).append(" type=\"").append(getType(list.get(i))).append("\">");
						// "&" is replaced first so that the "&" inside the "&lt;" and "&gt;"
						// produced next is not escaped a second time.
						sb.append(String.valueOf(list.get(i)).replaceAll("&","&amp;").replaceAll("<","&lt;").replaceAll(">","&gt;"));
						sb.append("</").append(key).append(">");
					}
				}
			} else {
				// Values of types that getType does not cover, such as Boolean or null, get an
				// empty type attribute, and null is written as "null".
				sb.append("<").append(key).append(" type=\"").append(type).append("\">");
				sb.append(String.valueOf(value).replaceAll("&","&amp;").replaceAll("<","&lt;").replaceAll(">","&gt;"));
				sb.append("</").append(key).append(">");
			}
		}
    }

    private String getType(Object value) {
        if (value instanceof Map) {
            return "map";
        }
        if (value instanceof String) {
            return "string";
        }
        if (value instanceof Long) {
            return "long";
        }
        if (value instanceof Integer) {
            return "int";
        }
        if (value instanceof Double) {
            return "double";
        }
        if (value instanceof List) {
        	return "list";
    	}
        return "";
    }

    //判断是否是Map 如果是放回Map otherwise return map=null
    public static Map isMap(Object obj){
    	if(obj instanceof Map){
    		return ( Map ) obj;
    	}
    	return null;
    }

    public static void main(String[] argv) throws IOException {

        MapBean params = new MapBean();
        // Setting a parent path to a new HashMap replaces whatever was there, so parents must be
        // set before their children.
        params.setValue("ROOT",new HashMap());
        params.setValue("ROOT.REQUEST_INFO",new HashMap());
        params.setValue("ROOT.REQUEST_INFO.OPR_INFO",new HashMap());
        params.setValue("ROOT.REQUEST_INFO.OPR_INFO.REGION_ID", new Integer(22));
        params.setValue("ROOT.REQUEST_INFO.OPR_INFO.CHANNEL_TYPE","431");
        params.setValue("ROOT.REQUEST_INFO.OPR_INFO.LOGIN_NO", "B00000SYS"); //操作员工号
        params.setValue("ROOT.REQUEST_INFO.OPR_INFO.LOGIN_PWD", "YOUR_LOGIN_PWD");
        params.setValue("ROOT.REQUEST_INFO.OPR_INFO.IP_ADDRESS", "10.153.170.44");
        params.setValue("ROOT.REQUEST_INFO.OPR_INFO.GROUP_ID", "112000000");
        params.setValue("ROOT.REQUEST_INFO.OPR_INFO.CONTACT_ID","-1"); //联系ID
        params.setValue("ROOT.REQUEST_INFO.OPR_INFO.OP_CODE","1003");
        params.setValue("ROOT.REQUEST_INFO.OPR_INFO.GROUP_ID","112000000");
        params.setValue("ROOT.BUSIINFO_LIST",new HashMap());
        params.setValue("ROOT.BUSIINFO_LIST.BUSIINFO",new HashMap());
        params.setValue("ROOT.BUSIINFO_LIST.BUSIINFO.MODEL_ID","F4;78>I<;ADRFRHI");
        StringBuffer s = new StringBuffer();
        params.marshaller(s);
        System.out.println("s=<?xml version=\"1.0\" encoding=\"GBK\"?>"+s);
        
    }
}
