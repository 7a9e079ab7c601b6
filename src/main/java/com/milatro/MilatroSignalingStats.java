package com.milatro;

/**
 * One signalling event of a call (its name and details), kept with the time it happened for the
 * call's report.
 */
public class MilatroSignalingStats {
    public final String name;
    public final String value;
    public final long time;

    public MilatroSignalingStats(String name, String value) {
        this.name = name;
        this.value = value;
        this.time = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return time + " " + name + ": " + value;
    }
}
