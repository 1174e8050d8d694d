package com.ralreno.crmpd;

/**
 * 频道条目（ChannelEItem的父类）
 */
public class ChannelItem {
}
