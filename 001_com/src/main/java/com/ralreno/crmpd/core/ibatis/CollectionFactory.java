/*
 * The single factory method returns a new insertion-ordered LinkedHashSet with the given initial
 * capacity on each call.
 */
package com.ralreno.crmpd.core.ibatis;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 集合工厂
 */
public abstract class CollectionFactory {

	/** 保持加入顺序的Set */
	public static Set createLinkedSetIfPossible(int initialCapacity) {
		return new LinkedHashSet(initialCapacity);
	}
}
