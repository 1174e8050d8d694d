/*
 * Gzip helpers for protobuf ByteString payloads, with optional Base64 over the compressed bytes.
 * Compression funnels through gzipToBytes and decompression through gunzipFromBytes. The
 * ByteString wrappers turn null or empty input into ByteString.EMPTY. main round-trips a repeated
 * sample string and prints the compressed bytes and length.
 */
package com.ralreno.crmpd.idmm.impl;

import com.google.protobuf.ByteString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Compress {

    // gzip压缩
    public static byte[] gzipToBytes(ByteString plaintext) throws IOException {
        // Null or empty input gives null, not a gzip stream of an empty body; the callers map null
        // to EMPTY.
        if (plaintext == null || plaintext.isEmpty()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(plaintext.toByteArray());
        // close finishes the deflate stream and writes the gzip trailer, so out must only be read
        // after it.
        gzip.close();
        return out.toByteArray();
    }

    // gzip压缩
    public static ByteString gzip(ByteString plaintext) throws IOException {
        byte[] bytes = gzipToBytes(plaintext);
        if (bytes == null) {
            return ByteString.EMPTY;
        }
        return ByteString.copyFrom(bytes);
    }
    
    // gzip压缩
    public static ByteString gzipToBase64(ByteString plaintext) throws IOException {
        byte[] bytes = gzipToBytes(plaintext);
        if (bytes == null) {
            return ByteString.EMPTY;
        }
        // Standard Base64 alphabet with no line breaks.
        return ByteString.copyFrom(java.util.Base64.getEncoder().encode(bytes));
    }

    /**
     * gzip解压缩
     */
    public static ByteString gunzipFromBytes(byte[] ciphertext) throws IOException {
        if (ciphertext == null || ciphertext.length == 0) {
            return ByteString.EMPTY;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        ByteArrayInputStream in = new ByteArrayInputStream(ciphertext);
        GZIPInputStream gunzip = new GZIPInputStream(in);
        // Reads 256-byte chunks until read returns -1; input that is not gzip raises an
        // IOException.
        byte[] buffer = new byte[256];
        int n;
        while ((n = gunzip.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
        }
        return ByteString.copyFrom(out.toByteArray());
    }
    
    public static ByteString gunzip(ByteString ciphertext) throws IOException {
        if (ciphertext == null || ciphertext.isEmpty()) {
            return ByteString.EMPTY;
        }
        return gunzipFromBytes(ciphertext.toByteArray());
    }
    
    public static ByteString gunzipFromBase64(ByteString ciphertext) throws IOException {
        if (ciphertext == null || ciphertext.isEmpty()) {
            return ByteString.EMPTY;
        }
        // The MIME decoder ignores line separators and characters outside the alphabet, so both
        // gzipToBase64 output and line-wrapped Base64 decode.
        return gunzipFromBytes(java.util.Base64.getMimeDecoder().decode(ciphertext.toByteArray()));
    }

    // 测试方法
    public static void main(String[] args) throws IOException {
        ByteString source = ByteString.copyFromUtf8("aaaaaaaaaaaaaaaaasddsadqweqew13123123123432423424"
                + "aaaaaaaaaaaaaaaaasddsadqweqew13123123123432423424"
                + "aaaaaaaaaaaaaaaaasddsadqweqew13123123123432423424"
                + "aaaaaaaaaaaaaaaaasddsadqweqew13123123123432423424");
        ByteString target = null;
        target = Compress.gzip(source);
        System.out.println(target);
        System.out.println(Arrays.toString(target.toByteArray()));
        System.out.println(target.toByteArray().length);

        target = Compress.gunzip(target);
        System.out.println(target);
        System.out.println(target.toStringUtf8());
    }
}
