/*
 * Maps a rule string to a database label; JCFAdapter.getDB(String) loads a configured
 * implementation and passes its id here.
 */
package com.ralreno.jcf.service;

public interface DbRoute {
	   public String getDBLabel(String strRule);
}
