/*
 * Builds the pipeline for each client socket. Inbound bytes are split on varint32 length prefixes,
 * parsed into Entity.Message and passed to the shared handler. Outbound messages are serialized
 * and given a length prefix.
 */
package com.ralreno.crmpd.idmm.impl;

import com.ralreno.crmpd.inform.Entity;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.protobuf.ProtobufDecoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;
import io.netty.handler.logging.LogLevel;
import io.netty.handler.logging.LoggingHandler;

public class ClientInitializer extends ChannelInitializer<SocketChannel> {

    /**
     * These static handlers are shared by all channels. The frame decoder is created per channel
     * because it buffers partial frames.
     */
    private static final LoggingHandler LOGGING = new LoggingHandler(LogLevel.DEBUG);
    private static final ProtobufDecoder DECODER = new ProtobufDecoder(Entity.Message.getDefaultInstance());
    private static final ProtobufEncoder ENCODER = new ProtobufEncoder();
    private static final ProtobufVarint32LengthFieldPrepender FRAME_ENCODER = new ProtobufVarint32LengthFieldPrepender();
    private volatile ChannelHandler handler;

    ClientInitializer(ChannelHandler handler) {
        this.handler = handler;
    }

    @Override
    protected void initChannel(SocketChannel channel) throws Exception {
        ChannelPipeline pipeline = channel.pipeline();
        pipeline.addLast("logging", LOGGING);
        pipeline.addLast("frameDecoder", new ProtobufVarint32FrameDecoder());
        pipeline.addLast("decoder", DECODER);
        // Outbound writes run from tail to head, so the encoder serializes a message before the
        // frame encoder prefixes it.
        pipeline.addLast("frameEncoder", FRAME_ENCODER);
        pipeline.addLast("encoder", ENCODER);
        pipeline.addLast("handler", handler);
    }

}
