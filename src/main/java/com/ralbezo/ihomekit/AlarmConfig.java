package com.ralbezo.ihomekit;

/**
 * A camera hub's alarm system as the camera reports it (replies 1057, 1065 and 1085): whether it
 * is armed, its mode, the slots of the paired sub-devices and their switches, and the devices that
 * were last triggered. A plain data holder.
 */
public class AlarmConfig {

    /** Armed (reply 1057 at offset 4). */
    public boolean armed;

    public int mode;

    public int flags;

    public int sensitivity;

    /** The switches of reply 1057 at offsets 416 and 420. */
    public boolean flag3;

    public boolean flag4;

    public boolean motionEnabled;

    /** The alarm sound switch (reply 1057 at offset 136). */
    public boolean soundEnabled;

    public boolean notifyEnabled;

    public boolean recordEnabled;

    /** The alarm output switch (reply 1057 at offset 140). */
    public boolean alarmEnabled;

    public String name1;

    public String name2;

    public String name3;

    public String name4;

    /**
     * The numbers start as empty strings, while name1 to name4 start as null.
     */
    public String number1 = "";

    public String number2 = "";

    public String number3 = "";

    public DeviceButtonListener slot1;

    public DeviceButtonListener slot2;

    // triggered devices (1085): how many, and each one's value
    public int count;

    /**
     * There is room for four triggered devices; count says how many of these values are filled.
     */
    public int[] values = new int[4];

    // per sensor kind: switched on, each slot's switch, and each slot
    public int sosEnable;

    public int pirEnable;

    public int smokeEnable;

    public int doorEnable;

    /**
     * Every per-sensor array holds four entries, one per slot.
     */
    public boolean[] armModeFlags = new boolean[4];

    public boolean[] sosSwitches = new boolean[4];

    public boolean[] pirSwitches = new boolean[4];

    public boolean[] smokeSwitches = new boolean[4];

    public boolean[] doorSwitches = new boolean[4];

    public boolean[] temperatureSwitches = new boolean[4];

    /**
     * The slot arrays start filled with nulls, so each entry must be created or checked before
     * use.
     */
    public DeviceButtonListener[] sosSlots = new DeviceButtonListener[4];

    public DeviceButtonListener[] pirSlots = new DeviceButtonListener[4];

    public DeviceButtonListener[] smokeSlots = new DeviceButtonListener[4];

    public DeviceButtonListener[] doorSlots = new DeviceButtonListener[4];

    public DeviceButtonListener[] temperatureSlots = new DeviceButtonListener[4];

    /**
     * One setting is made up front, so timerSettings[0] is not null from the start.
     */
    public TimerSetting[] timerSettings = {new TimerSetting()};

    public int firstGroupCount;

    public int secondGroupCount;

    public int thirdGroupCount;

    /**
     * Each group holds four nodes, all null until filled. The group counts are kept apart from the
     * arrays' length.
     */
    public DeviceNode[] firstGroup = new DeviceNode[4];

    public DeviceNode[] secondGroup = new DeviceNode[4];

    public DeviceNode[] thirdGroup = new DeviceNode[4];

    /** The arming timer: its mode (a spinner position) and delay in seconds. */
    public static class TimerSetting {

        public int mode;

        public int delay;
    }
}
