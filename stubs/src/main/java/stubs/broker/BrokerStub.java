/*
 * Stand-in for the message broker that the message client (com.ralreno.crmpd.idmm.impl) talks to:
 * its protobuf frames over TCP (login, send, commit/rollback, push to consumers) and the Jolokia
 * "listByLoad" lookup that IDMMBuilder sends to find broker addresses. Loopback only.
 * Start: mvn -q compile exec:java -Dexec.mainClass=stubs.broker.BrokerStub  (Jolokia 19100, broker 19101)
 * Users: -Dbroker.users=test:test (name:password, comma separated).
 */
package stubs.broker;

import com.ralreno.crmpd.inform.Entity;
import com.sun.net.httpserver.HttpServer;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.protobuf.ProtobufDecoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@ChannelHandler.Sharable
public class BrokerStub extends SimpleChannelInboundHandler<Entity.Message> {

    private final Map<String, String> users = new ConcurrentHashMap<String, String>();
    private final Set<Channel> loggedIn = ConcurrentHashMap.newKeySet();
    // sent, waiting for the producer's commit/rollback: message id -> SEND frame
    private final Map<String, Entity.Message> pending = new ConcurrentHashMap<String, Entity.Message>();
    // pushed, waiting for the consumer's commit: push receipt -> message id
    private final Map<String, String> inFlight = new ConcurrentHashMap<String, String>();
    private final AtomicLong ids = new AtomicLong();

    public BrokerStub(String users) {
        for (String pair : users.split(",")) {
            int i = pair.indexOf(':');
            this.users.put(pair.substring(0, i).trim(), pair.substring(i + 1).trim());
        }
    }

    /** Broker on 127.0.0.1:brokerPort, Jolokia lookup on 127.0.0.1:jolokiaPort answering with the broker's address. */
    public void start(final int jolokiaPort, final int brokerPort) throws Exception {
        EventLoopGroup group = new NioEventLoopGroup();
        final BrokerStub handler = this;
        new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new ProtobufVarint32FrameDecoder(),
                                new ProtobufDecoder(Entity.Message.getDefaultInstance()),
                                new ProtobufVarint32LengthFieldPrepender(), new ProtobufEncoder(), handler);
                    }
                }).bind("127.0.0.1", brokerPort).sync();

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", jolokiaPort), 0);
        http.createContext("/jolokia/exec/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            boolean found = path.endsWith("type=Broker/listByLoad");
            String body = found
                    ? "{\"status\":200,\"value\":[{\"name\":\"127.0.0.1:" + brokerPort + "\"}]}"
                    : "{\"status\":404,\"error\":\"No operation " + path + "\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(found ? 200 : 404, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.start();
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Entity.Message message) {
        Entity.Header h = message.getHeader();
        switch (h.getMessageType()) {
        case LOGIN:
            String password = users.get(h.getUser().getUsername());
            if (password != null && password.equals(h.getUser().getPassword())) {
                loggedIn.add(ctx.channel());
                ctx.writeAndFlush(reply(Entity.MessageType.LOGIN_ACK, h.getReceipt(), "", ""));
            } else {
                ctx.writeAndFlush(reply(Entity.MessageType.LOGIN_NACK, h.getReceipt(), "",
                        "Login refused for user [" + h.getUser().getUsername() + "]: wrong username or password"));
            }
            break;
        case SEND:
            if (!loggedIn.contains(ctx.channel())) {
                ctx.writeAndFlush(reply(Entity.MessageType.SEND_NACK, h.getReceipt(), "", "Not logged in"));
                break;
            }
            String id = "ID:" + ids.incrementAndGet();
            pending.put(id, message);
            ctx.writeAndFlush(reply(Entity.MessageType.SEND_ACK, h.getReceipt(), id, ""));
            break;
        case PUSH_ACK:
            break;
        case COMMIT:
        case ROLLBACK:
            boolean commit = h.getMessageType() == Entity.MessageType.COMMIT;
            if (inFlight.remove(h.getReceipt()) != null) {
                // consumer side: COMMIT settles the push, ROLLBACK (listener failed) drops it
                break;
            }
            Entity.Message sent = pending.remove(h.getMessageId());
            if (sent == null) {
                ctx.writeAndFlush(reply(Entity.MessageType.COMMIT_NACK, h.getReceipt(), h.getMessageId(),
                        "No message [" + h.getMessageId() + "] waiting for commit"));
                break;
            }
            ctx.writeAndFlush(reply(Entity.MessageType.COMMIT_ACK, h.getReceipt(), h.getMessageId(),
                    commit ? "committed" : "rolled back"));
            if (commit) {
                push(ctx.channel(), h.getMessageId(), sent);
            }
            break;
        default:
            break;
        }
    }

    // a committed message goes to every other logged-in client (topic)
    private void push(Channel from, String id, Entity.Message sent) {
        for (Channel ch : loggedIn) {
            if (ch != from && ch.isActive()) {
                String receipt = UUID.randomUUID().toString();
                inFlight.put(receipt, id);
                Entity.Header header = sent.getHeader().toBuilder().setMessageType(Entity.MessageType.PUSH)
                        .setReceipt(receipt).setMessageId(id).build();
                ch.writeAndFlush(sent.toBuilder().setHeader(header).build());
            }
        }
    }

    private static Entity.Message reply(Entity.MessageType type, String receipt, String id, String description) {
        return Entity.Message.newBuilder().setHeader(Entity.Header.newBuilder().setMessageType(type)
                .setReceipt(receipt).setMessageId(id).setDescription(description)).build();
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        loggedIn.remove(ctx.channel());
    }

    public static void main(String[] args) throws Exception {
        int jolokia = Integer.getInteger("broker.jolokia.port", 19100);
        int port = Integer.getInteger("broker.port", 19101);
        new BrokerStub(System.getProperty("broker.users", "test:test")).start(jolokia, port);
        System.out.println("Broker stand-in on 127.0.0.1:" + port + ", Jolokia lookup on http://127.0.0.1:" + jolokia
                + "/jolokia/exec/...:type=Broker/listByLoad");
    }
}
