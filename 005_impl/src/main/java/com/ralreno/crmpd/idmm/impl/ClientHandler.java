/*
 * Runs one Netty client connection: it logs in with the configured user, then routes incoming
 * protobuf messages to subclass hooks by type. init creates the event loop group, connects to an
 * address polled from the queue and blocks on loginLatch until LOGIN_ACK, LOGIN_NACK or destroy
 * releases it. When a channel unregisters while not closed, the next address is polled, so the
 * queue works as a failover list. When no address remains, the handler destroys itself.
 */
package com.ralreno.crmpd.idmm.impl;

import com.google.protobuf.TextFormat;
import com.ralreno.crmpd.idmm.BuildConfig;
import com.ralreno.crmpd.inform.Entity;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.net.SocketAddress;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.jms.JMSException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sharable because one instance is added, through the single ClientInitializer, to every channel
 * that connect creates during failover.
 */
@ChannelHandler.Sharable
public abstract class ClientHandler extends SimpleChannelInboundHandler<Entity.Message> {

    private static final Logger LOGGER = LoggerFactory.getLogger(ClientHandler.class);
    protected BuildConfig config;
    /**
     * connect polls from the head, so each address tried is removed from this queue.
     */
    private Queue<SocketAddress> addresses;
    private EventLoopGroup group;
    private volatile Channel channel;
    private volatile ClientInitializer initializer = new ClientInitializer(this);

    protected AtomicBoolean closed = new AtomicBoolean(false);
    /**
     * Count of one; init waits on it, and a countDown after it has opened has no effect.
     */
    private volatile CountDownLatch loginLatch = new CountDownLatch(1);
    /**
     * Assigned before the countDown that wakes init, which rethrows it.
     */
    private JMSException loginThrowable;
    protected Map<String, String> descriptions = new ConcurrentHashMap<String, String>();

    protected volatile CountDownLatch stopLatch = new CountDownLatch(1);

    public ClientHandler(BuildConfig config, Queue<SocketAddress> addresses) {
        this.config = config;
        this.addresses = addresses;
    }

    /**
     * Returns the channel before the connect completes; null means the queue was empty. A failed
     * connect is not reported by this method.
     */
    private Channel connect() {
        if (addresses.isEmpty()) {
            return null;
        }
        SocketAddress address = addresses.poll();
        Bootstrap b = new Bootstrap();
        b.group(group).channel(NioSocketChannel.class).option(ChannelOption.SO_KEEPALIVE, true).handler(initializer);
        // not awaited: channelUnregistered calls this on the event loop; init waits for the login
        ChannelFuture f = b.connect(address);
        return f.channel();
    }

    /**
     * Throws at once on an empty queue. Otherwise it waits with no timeout for login success,
     * login failure or destroy, then rethrows any recorded failure.
     */
    void init() throws JMSException {
        group = new NioEventLoopGroup();
        channel = connect();
        if (channel == null) {
            throw new JMSException("Can not connect to server");
        }
        try {
            loginLatch.await();
        } catch (InterruptedException e) {
            throw new IDMMException(e);
        }
        if (loginThrowable != null) {
            throw loginThrowable;
        }
    }

    /**
     * closed is set first so that the unregister events caused by closing the channel do not start
     * a reconnect. Both latches are released so that init and awaitForStop return.
     */
    void destroy() {
        closed.set(true);
        if (channel != null) {
            channel.close();
            channel.eventLoop().shutdownGracefully();
        }
        if (group != null) {
            group.shutdownGracefully();
        }
        loginLatch.countDown();
        stopLatch.countDown();
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        LOGGER.debug("Ready to login...");

        Entity.Header header = Entity.Header.newBuilder().setMessageType(Entity.MessageType.LOGIN)
                .setReceipt("0")
                .setUser(Entity.User.newBuilder().setId(config.getClientID()).setUsername(config.getUserName())
                        .setPassword(config.getPassword()).build()).build();
        Entity.Message message = Entity.Message.newBuilder().setHeader(header).build();
        ctx.writeAndFlush(message);
        LOGGER.debug("Wait for answer of login");
    }

    @Override
    public void channelUnregistered(ChannelHandlerContext ctx) throws Exception {
        if (!closed.get()) {
            if (addresses.size() != 0) {
                this.channel = connect();
            } else {
                if (loginThrowable == null) {
                    loginThrowable = new JMSException("There is no available address");
                }
                destroy();
            }
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        if (addresses.size() != 0) {
            // channelUnregistered then connects to the next address
            ctx.close();
        }
    }

    @Override
    protected void channelRead0(ChannelHandlerContext context, Entity.Message message) throws Exception {
        LOGGER.debug("Received: [{}]", TextFormat.printToUnicodeString(message));
        Entity.MessageType messageType = message.getHeader().getMessageType();
        switch (messageType) {
        case PUSH:
            onPush(context, message);
            break;
        case SEND_ACK:
            onSendAck(context, message);
            break;
        case COMMIT_NACK:
        case COMMIT_ACK:
        case SEND_NACK:
        case NOTICE:
            onNotice(context, message);
            break;
        case LOGIN_ACK:
            LOGGER.info("Login success, {}", message);
            loginLatch.countDown();
            break;
        case LOGIN_NACK:
            String description = message.getHeader().getDescription();
            LOGGER.error("Login failure, {}", description);
            // The close leads to channelUnregistered, which moves on to the next address if one
            // exists.
            context.close();
            this.loginThrowable = new JMSException(description);
            loginLatch.countDown();
            break;
        default:
            break;
        }
    }

    /**
     * A channel that is not writable because its outbound buffer is full is refused the same way
     * as a closed one; the exception text is "null" when no channel exists.
     */
    public Channel channel() throws JMSException {
        if (channel != null && channel.isActive() && channel.isWritable()) {
            return channel;
        }
        throw new AlreadyClosedException(String.valueOf(channel));
    }

    abstract void onPush(ChannelHandlerContext ctx, Entity.Message message);

    abstract void onSendAck(ChannelHandlerContext ctx, Entity.Message message);

    abstract void onNotice(ChannelHandlerContext ctx, Entity.Message message);

    void defaultOnNotice(ChannelHandlerContext ctx, Entity.Message message) {
        Entity.Header header = message.getHeader();
        String receipt = header.getReceipt();
        String description = header.getDescription();
        LOGGER.warn("{}: {}", header.getMessageType().name(), description);

        // A repeated receipt overwrites the earlier description.
        descriptions.put(receipt, description);
    }
}
