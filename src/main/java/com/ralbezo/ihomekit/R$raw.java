/*
 * Names thirteen raw resources, 0x7f050000 through 0x7f05000c in name order, which
 * Resources.openRawResource or MediaPlayer.create read as plain bytes without XML parsing.
 */
package com.ralbezo.ihomekit;

public final class R$raw {
    public static final int alarm=0x7f050000;
    public static final int angel=0x7f050001;
    public static final int beep=0x7f050002;
    public static final int city=0x7f050003;
    public static final int doorbell=0x7f050004;
    public static final int happy=0x7f050005;
    public static final int hardman=0x7f050006;
    public static final int midnight=0x7f050007;
    public static final int neoalarmsound=0x7f050008;
    public static final int relax=0x7f050009;
    public static final int subway=0x7f05000a;
    public static final int telring=0x7f05000b;
    public static final int whitelight=0x7f05000c;
}
