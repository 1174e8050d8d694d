/*
 * Adds a single enclosure string, with a getter and setter, to ChannelItem.
 */
package com.ralreno.crmpd;

public class ChannelEItem extends ChannelItem{
	private String enclosure;
	
	public String getEnclosure() {
		return enclosure;
	}

	public void setEnclosure(String enclosure) {
		this.enclosure = enclosure;
	}
}
