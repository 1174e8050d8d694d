/*
 * Turns a stream of StAX events into nested maps. Each element at or below a starting depth
 * becomes a key that holds either its trimmed text or, when it has children, a child map filled by
 * a recursive call. Attributes go into a separate map stored under the element name plus
 * "_attribute". putValue gathers repeated names into a list. All recursion levels share one
 * reader, and its depth is kept by paired startElement and endElement calls.
 */
package com.ralreno.crmpd.core.xml.impl;

import com.ralreno.crmpd.core.bean.MapBean;
import com.ralreno.crmpd.core.exception.BusiAppException;
import com.ralreno.crmpd.core.xml.IXMLReader;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.events.XMLEvent;

import org.apache.log4j.Logger;

/**
 * 将XML解析为Map结构：同名标签存为List，标签属性存为“标签名_attribute”。
 */

public class Unmarshalling {
	static Logger logger = Logger.getLogger(Unmarshalling.class);

	/**
	 * Depth at which storing starts; the default 2 skips the root element (depth 1), so its
	 * children land directly in the given map.
	 */
	public int start_level;

	private IXMLReader m_reader;

	private String decode;

	public Unmarshalling(IXMLReader reader) {
		m_reader = reader;
		start_level = 2;
		decode = null;
	}

	public Unmarshalling(IXMLReader reader, int level) {
		m_reader = reader;
		start_level = level;
		decode = null;
	}

	public Unmarshalling(IXMLReader reader, int level, String decode) {
		m_reader = reader;
		start_level = level;
		this.decode = decode;
	}

	@SuppressWarnings("unchecked")
	public void parseXML(Map map) throws BusiAppException {
		int flag = 0; // 标记是否是链散Map(LinkedHashMap)
		if (map instanceof LinkedHashMap)
			flag = 1;
		// For <a><b x="1">hi</b><b>yo</b></a> at start_level 2, a is skipped, the first b stores
		// b_attribute={x=1} and b="hi", the second turns b into the list ["hi","yo"], and a's end
		// tag returns.
		while (m_reader.getEventType() != XMLEvent.END_DOCUMENT) {
			if (m_reader.getEventType() == XMLEvent.START_ELEMENT) {

				String value = "";
				m_reader.startElement();

				// 如果层级小于开始遍历的层级不做任何处理
				if (m_reader.getNestingDepth() < start_level) {
					// A skipped element is still counted, and its end tag later reaches the
					// END_ELEMENT branch at the bottom, which ends this call.
					m_reader.next();
					continue;
				}

				String startTagname = m_reader.getLocalName();

				// 处理属性
				int attrcount = m_reader.getAttributeCount();
				if (attrcount > 0) {
					Map attrMap = new LinkedHashMap();
					for (int i = 0; i < attrcount; i++) {
						attrMap.put(m_reader.getAttributeLocalName(i),
								m_reader.getAttributeValue(i));
					}
					this.putValue(map, startTagname + "_attribute", attrMap);
				}

				// 处理节点内容
				m_reader.next();
				// 文本可分多段(含CDATA)，拼接后整体去首尾空白
				while (m_reader.getEventType() == XMLEvent.CHARACTERS || m_reader.getEventType() == XMLEvent.CDATA) {
					value += m_reader.getText();
					m_reader.next();
				}
				value = value.trim();
				if (decode != null && value.length() > 0) {
					try {
						// Encodes the text in the named charset and decodes the bytes with the
						// platform default; an unknown charset name leaves an empty value.
						value = new String(value.getBytes(decode));
					} catch (UnsupportedEncodingException e) {
						value = "";
					}
				}

				// 不是XML内容直接处理
				if (m_reader.getEventType() == XMLEvent.END_ELEMENT) {
					String endTagname = m_reader.getLocalName();
					// An empty element such as <c/> arrives here with value "" and is stored as
					// that.
					if (startTagname.equals(endTagname)) {
						this.putValue(map, startTagname, value);
					}
					m_reader.endElement();
				} else if (m_reader.getEventType() == XMLEvent.START_ELEMENT) {
					// 否则是有孩子的XML递归调用
					Map cmap = null;
					// Child maps copy the caller's map kind, so a LinkedHashMap at the top keeps
					// document order at every level.
					if (flag == 0) {
						cmap = new HashMap(13);
						this.putValue(map, startTagname, cmap);
					} else {
						cmap = new LinkedHashMap(); // 链散Map直接使用构造函数
						this.putValue(map, startTagname, cmap);
					}
					// The recursive call starts on the child's START_ELEMENT without advancing and
					// returns after handling this element's end tag, so the next() below moves
					// past it.
					parseXML(cmap);
				}

			} else if (m_reader.getEventType() == XMLEvent.END_ELEMENT) {
				m_reader.endElement();
				return;
			}
			m_reader.next();
		}
	}

	/**
	 * 用于处理出现多个同名的标签时用
	 * 
	 * @param map
	 * @param key
	 * @param value
	 */
	@SuppressWarnings("unchecked")
	private void putValue(Map map, String key, Object value) {
		// A second value under a key replaces it with an ArrayList holding both; each later value
		// is appended.
		Object obj = map.get(key);
		if (obj == null) {
			map.put(key, value);
		} else {
			if (obj instanceof List) {
				((List) obj).add(value);
			} else {
				List list = new ArrayList();
				list.add(obj);
				list.add(value);
				map.put(key, list);
			}

		}

	}

	/**
	 * Parses a sample file with start_level 1, so the root element itself becomes a key, then
	 * reads a list through a dotted path on MapBean.
	 */
	public static void main(String[] argvs) throws Exception {
		InputStream is = new FileInputStream("src\\xml\\test.xml");
		IXMLReader xmlReader = StAXReaderFactory.getInstance().createReader(is);

		System.currentTimeMillis();

		Unmarshalling context = new Unmarshalling(xmlReader, 1);
		Map map = new LinkedHashMap();
		context.parseXML(map);

		MapBean proxy = new MapBean(map);
		java.util.List list = proxy.getList("详单.通话详单.通话详单列表.通话详单记录_attribute");
		for (int i = 0; i < list.size(); i++) {
			System.out.println(list.get(i));
		}

	}
}
