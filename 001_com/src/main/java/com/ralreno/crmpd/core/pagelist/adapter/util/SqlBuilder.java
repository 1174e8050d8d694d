/*
 * Turns a query template plus a map of values into final SQL text and a list of bound parameters.
 * generate first runs each TextManipulator over the buffer. It then replaces every [key] with the
 * map's value as literal text. Finally it replaces every {key} with the replacement string of the
 * Setter chosen for that key and records the value as a parameter. The caller's StringBuffer is
 * edited in place, and the parameter list is also kept in the params field.
 */
package com.ralreno.crmpd.core.pagelist.adapter.util;

import com.ralreno.crmpd.core.ijdbc.sql.SqlParameter;
import com.ralreno.crmpd.core.pagelist.adapter.util.setter.StringSetter;

import java.sql.Types;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SqlBuilder {
    
	private final static Log logger = LogFactory.getLog(SqlBuilder.class);
    
    private Map setters;
    /**
     * Used whenever no setter map is set or the map has no entry for a key; StringSetter renders
     * each placeholder as "?".
     */
    private Setter defaultSetter=new StringSetter();
    private List textManipulators;
    
    private boolean init = false;
   
    
    //直接返回List
    List params = null;
    
    /**
     * Installs the two default manipulators only if none were set through setTextManipulators;
     * generate calls this lazily on first use.
     */
    public void init(){
        if(textManipulators == null){
            textManipulators = new LinkedList();          
            textManipulators.add(new FilterTextManipulator());
            textManipulators.add(new TokenReplaceTextManipulator());
        }
        init =true;
    }
    
    public List  generate(StringBuffer query,Map whereClause) throws ParseException {
    	
    	List rtn_list = new ArrayList();
    	
        if(!init) init();
        // With a null map, every [key] or {key} in the text fails the lookup below and throws.
        if(whereClause == null) whereClause = Collections.EMPTY_MAP;
        
        if(logger.isDebugEnabled()){
            logger.debug(new StringBuffer("textManipulators before query=").append(query).toString());
        }
        // perform text manipulation
        for(Iterator iter = textManipulators.iterator(); iter.hasNext();){
            TextManipulator manipulator = (TextManipulator) iter.next();
            // The returned buffer is ignored, so a manipulator must change the passed buffer in
            // place.
            manipulator.manipulate(query, whereClause);
        }
        
        List arguments = new LinkedList();
        
        if(logger.isDebugEnabled()){
            logger.debug(new StringBuffer("generate()").append(query.toString()).toString());
        }
        
        
        /** 处理[] */
        int bracketCount = 0, end = 0;
        int start = query.toString().indexOf('[');
        // Search resumes at start - 1 after each replacement, so the inserted text is scanned
        // again: for "a [t] b", start is 2, end is 4, key is "t", and end becomes 1. A '[' with no
        // later ']' makes end -1, and substring throws StringIndexOutOfBoundsException.
        while((start = query.toString().indexOf('[', end)) >= 0) {
            end = query.toString().indexOf(']', start);
            String key = query.substring(start + 1, end);
            Object value = whereClause.get(key);
            if(value == null) throw new NullPointerException(new StringBuffer("Property '").append(key).append("' was not provided.").toString() );
            // The value is cast to String, so a non-String value throws ClassCastException; it
            // enters the SQL as plain text, not as a bound parameter.
            query.replace(start, end + 1, (String)value);
            end -= key.length() + 2;
            bracketCount++;
        }
        
        int braceCount = 0;
        end = 0;
        start = query.toString().indexOf('{');
        while((start = query.toString().indexOf('{', end)) >= 0) {
            end = query.toString().indexOf('}', start);
            String key = query.substring(start + 1, end);
            Object value = whereClause.get(key);
            if(value == null) throw new NullPointerException(new StringBuffer("Property '").append(key).append("' was not provided.").toString() );
            // Parameters are collected in the order the braces appear, which matches the order of
            // the placeholders left in the text.
            arguments.add(new NamedPair(key, value));
            // determine how to replace it
            Setter setter = getSetter(key);
            // The setter only decides the placeholder text; the value itself is bound later from
            // params.
            query.replace(start, end + 1, setter.getReplacementString(value));
            end -= key.length() + 2;
            braceCount++;
        }
        
        int size = arguments.size();
        params = new ArrayList(size);
        int paramIndex = 0;
        for(Iterator iter = arguments.iterator(); iter.hasNext();) {
            NamedPair namedPair = (NamedPair) iter.next();
            // Every parameter is typed VARCHAR, whichever setter was chosen for its key.
            params.add(new SqlParameter(namedPair.getName(),Types.VARCHAR,namedPair.getValue()));
            paramIndex++;
        }
        
        // Index 0 holds the SQL string and index 1 the parameter list.
        rtn_list.add(query.toString());
        rtn_list.add(params);
        
        return rtn_list;
    }
    
    /**
     * 返回指定的setter类
     * @param name
     * @return
     */
    public Setter getSetter(String name){
        // A missing setter map and a key without an entry both fall back to defaultSetter.
        Setter setter = setters == null ? defaultSetter : (Setter)setters.get(name);
        return setter == null ? defaultSetter : setter;
    }
    /**
     * 设置setter
     * @param setters
     */
    public void setSetters(Map setters){
        this.setters = setters;
    }
    /**
     * 设置默认setter
     * @param defaultSetter
     */
    public void setDefaultSetter(Setter defaultSetter){
        this.defaultSetter = defaultSetter;
    }
    /**
     * 设置文本解析器
     * @param textManipulators
     */
    public void setTextManipulators(List textManipulators){
        this.textManipulators = textManipulators;
    }
}
