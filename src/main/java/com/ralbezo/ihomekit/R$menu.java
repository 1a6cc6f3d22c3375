/*
 * Gives the seven menu resources their IDs, type byte 0x0e, entries 0 to 6 in name order, for use
 * with MenuInflater.inflate.
 */
package com.ralbezo.ihomekit;

public final class R$menu {
    public static final int main=0x7f0e0000;
    public static final int option_repeat_week=0x7f0e0001;
    public static final int select_event_time=0x7f0e0002;
    public static final int sensor_control=0x7f0e0003;
    public static final int support_two_panel_remote_control=0x7f0e0004;
    public static final int timer_setting=0x7f0e0005;
    public static final int tow_dimenstion=0x7f0e0006;
}
