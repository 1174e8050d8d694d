/*
 * Sends messages to a broker over a Netty channel and blocks the calling thread until the broker
 * replies, using a send-then-commit-or-rollback pattern. send builds a protobuf message with a
 * random receipt, registers a latch under that receipt, writes the message and waits in
 * getLastMessageID. The reply handlers store the broker's message id under the receipt and release
 * the latch. commit and rollback send a second message for the last id and wait in the same way. A
 * per-thread last id forces each thread to commit, roll back or call ready before its next send.
 */
package com.ralreno.crmpd.idmm.impl;

import com.google.common.base.Joiner;
import com.google.protobuf.ByteString;
import com.ralreno.crmpd.idmm.BuildConfig;
import com.ralreno.crmpd.idmm.Message;
import com.ralreno.crmpd.idmm.PropertyOption;
import com.ralreno.crmpd.idmm.SimpleProducer;
import com.ralreno.crmpd.inform.Entity;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;

import java.io.IOException;
import java.net.SocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import javax.jms.JMSException;

/**
 * 生产者
 */

public class Producer extends ClientHandler implements SimpleProducer{
	private static final int DEFAULT_PRIORITY=4;
	private int priority=DEFAULT_PRIORITY; 
	
	/**
	 * Non-null while this thread has a sent message still awaiting commit or rollback.
	 */
	private ThreadLocal<String> lastMessageID=new ThreadLocal<>();
	
	/**
	 * Pending replies keyed by receipt; each latch counts from one.
	 */
	private Map<String,CountDownLatch> latchs=new ConcurrentHashMap<>();
	/**
	 * Broker message ids keyed by receipt, stored by the reply handlers before they release the
	 * latch.
	 */
	private Map<String,String> messageIDs=new ConcurrentHashMap<>();
	private static final Joiner.MapJoiner JOINER = Joiner.on(",").withKeyValueSeparator("=");

	public Producer(BuildConfig config,Queue<SocketAddress> queue) {
		super(config,queue);
	}
	
	@Override
	public String send(String destination,Message<?> message) throws JMSException {
		if(lastMessageID!=null&&lastMessageID.get()!=null){
			throw new JMSException("Commit|Rollback must be called before Send another message");
		}
		
		Object bodyObj=message.getBody();
		if(bodyObj==null){
			throw new JMSException("The send method " +
					" does not support null of body!");
		}
		
		Entity.Header.Builder header=Entity.Header.newBuilder();
		header.setMessageType(Entity.MessageType.SEND).setReceipt(UUID.randomUUID().toString()).setDestination(destination);
		
		HashMap<PropertyOption,Object> props=message.getProperties();
		
		// GROUP_ID is removed so it is not also joined into the properties string, and it must
		// parse as a long: "42" is accepted, while "abc" raises IDMMException.
		String groupID=props.containsKey(PropertyOption.GROUP_ID)?(String) props.remove(PropertyOption.GROUP_ID):null;
		if(groupID!=null){
			try{
				Long.parseLong(groupID);
				header.setGroup(groupID);
			}catch(NumberFormatException e){
				throw new IDMMException(e);
			}
		}
		
		ByteString body; 
		if(bodyObj instanceof String){
			body= ByteString.copyFromUtf8(bodyObj.toString());
		}else if(bodyObj instanceof byte[]){
			body= ByteString.copyFrom((byte[])bodyObj);
		}else{
			throw new JMSException("The send method " +
					" does not support type of body ["+bodyObj.getClass()+"]!");
		}
		
		// An absent COMPRESS means "false"; only a case-insensitive "true" turns on gzip.
		boolean compress=Boolean.parseBoolean(props.containsKey(PropertyOption.COMPRESS)?(String) props.remove(PropertyOption.COMPRESS):"false");
		if(compress){
			try {
				body=Compress.gzip(body);
				header.setCompressed(true);
			} catch (IOException e) {
				throw new IDMMException(e);
			}
		}
		
		// The default priority of 4 is left out of the properties.
		if(priority!=DEFAULT_PRIORITY){
			props.put(PropertyOption.PRIORITY, priority);
		}
		
		// Joins entries as key=value pairs separated by commas, so two entries A=1 and B=2 become
		// "A=1,B=2".
		header.setProperties(JOINER.join(props));
		Entity.Message msg=Entity.Message.newBuilder().setHeader(header.build()).setContent(body).build();
		
		// The latch is registered before the write, so a reply that arrives at once still finds
		// it.
		latchs.put(msg.getHeader().getReceipt(), new CountDownLatch(1));
		channel().writeAndFlush(msg);
		lastMessageID.set(getLastMessageID(msg));
		return lastMessageID.get();
	}

	@Override
	public String send(Message<?> message) throws JMSException {
		return send(config.getDestination(),message);
	}

	public String getLastMessageID(Entity.Message msg) throws JMSException {
		String receipt=msg.getHeader().getReceipt();
		// send registered the latch; it is gone once the reply has counted it down
		CountDownLatch latch=latchs.get(receipt);
		try {
			if(latch!=null){
				latch.await();
			}
			// A missing id means the latch was released without a send ack, for example by a
			// channel failure, so the description stored for the receipt becomes the error
			// message.
			String mid=messageIDs.remove(receipt);
			if(mid==null){
				throw new JMSException(descriptions.remove(receipt));
			}else{
				return mid;
			}
		} catch (JMSException e) {
			throw e;
		}catch(Exception e){
			throw new IDMMException(e);
		}
	}

	@Override
	public void setPriority(int priority) throws JMSException {
		this.priority=priority;
	}

	@Override
	public int getPriority() throws JMSException {
		return priority;
	}

	@Override
	public void commit() throws JMSException {
		// On success second returns null, which clears the pending id and allows the next send; on
		// failure it throws and the id stays set.
		lastMessageID.set(second(Entity.MessageType.COMMIT,lastMessageID.get()));
	}

	@Override
	public void rollback() throws JMSException {
		lastMessageID.set(second(Entity.MessageType.ROLLBACK,lastMessageID.get()));
	}

	@Override
	public void close() throws JMSException {
		destroy();
	}
	

	@Override
	public void channelUnregistered(ChannelHandlerContext ctx) throws Exception {
		try{
			super.channelUnregistered(ctx);
		}catch(Exception e){//NOSONAR 
		}
		// Wakes every waiter when the channel goes away; each finds no message id and throws.
		for(CountDownLatch latch:latchs.values()){
			latch.countDown();
		}
	}

	
	

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
		super.exceptionCaught(ctx, cause);
		for(CountDownLatch latch:latchs.values()){
			latch.countDown();
		}
	}

	@Override
	void onPush(ChannelHandlerContext ctx, Entity.Message msg) {//NOSONAR
	}

	@Override
	void onSendAck(ChannelHandlerContext ctx, Entity.Message msg) {
		Entity.Header header=msg.getHeader();
		String receipt=header.getReceipt();
		messageIDs.put(receipt, header.getMessageId());
		countDown(receipt);
	}

	@Override
	void onNotice(ChannelHandlerContext ctx, Entity.Message msg) {
		defaultOnNotice(ctx, msg);
		// Only COMMIT_ACK records an id, so any other notice releases the waiter in second with an
		// error.
		if(msg.getHeader().getMessageType()==Entity.MessageType.COMMIT_ACK){
			messageIDs.put(msg.getHeader().getReceipt(), msg.getHeader().getMessageId());
		}
		countDown(msg.getHeader().getReceipt());
	}
	
	private void countDown(String receipt){
		// Removing the latch means each receipt is counted down at most once and the map does not
		// keep it.
		CountDownLatch latch=latchs.remove(receipt);
		if(latch!=null){
			latch.countDown();
		}
	}

	
	private String second(Entity.MessageType mtype,String messageID) throws JMSException{
		if (lastMessageID.get()==null) {
			throw new JMSException("Commit|Rollback must be called after Send");
		}
		Entity.Message msg=MessageUtils.createSecond(mtype, messageID, config.getDestination());
		CountDownLatch latch=new CountDownLatch(1);
		String receipt=msg.getHeader().getReceipt();
		latchs.put(receipt, latch);
		channel().writeAndFlush(msg);
		try {
			latch.await();
			// Only a COMMIT_ACK leaves an entry; a COMMIT_NACK or a failed channel leaves none.
			String description=descriptions.remove(receipt);
			if(messageIDs.remove(receipt)==null){
				throw new JMSException(description);
			}
			return null;
		} catch (JMSException e) {
			throw e;
		}catch(Exception e){
			throw new IDMMException(e);
		}
	}

	public void start() throws JMSException {
		init();
	}

	@Override
	public boolean isValid() {
		// A producer is valid only when it is not closed and its channel exists and is active; a
		// channel() error also counts as invalid.
		if(!closed.get()){
			try {
				Channel channel=channel();
				return channel!=null&&channel.isActive();
			} catch (JMSException e) {
				return false;
			}
		}else{
			return false;
		}
	}

	@Override
	public void ready() throws JMSException {
		// Drops the pending id, so this thread can send again without a commit or rollback.
		lastMessageID.set(null);
	}
}
