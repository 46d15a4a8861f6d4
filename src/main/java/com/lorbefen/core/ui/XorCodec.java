/*
 * encode and decode are the same XOR, so either undoes the other with one salt.
 */
package com.lorbefen.core.ui;

public final class XorCodec {

    public static int encode(int value, int salt) {
        return value ^ salt;
    }

    public static int decode(int value, int salt) {
        return value ^ salt;
    }
}
