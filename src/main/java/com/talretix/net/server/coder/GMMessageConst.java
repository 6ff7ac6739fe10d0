/*
 * The two marker bytes that the encoder writes first and the decoder expects first.
 */
package com.talretix.net.server.coder;

public class GMMessageConst
{
    public static final byte MESSAGE_FLAG1 = (byte) 0xf8;

    public static final byte MESSAGE_FLAG2 = (byte) 0x0d;
}
