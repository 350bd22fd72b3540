/*
 * An immutable record of one setting: its key, value, unit, source and order. Order is a boxed
 * Integer, so it can be null when no position is given.
 */
package model;

public final class Setting {
    public final String key;
    public final String value;
    public final String unit;
    public final String source;
    public final Integer order;

    public Setting(String key, String value, String unit, String source, Integer order) {
        this.key    = key;
        this.value  = value;
        this.unit   = unit;
        this.source = source;
        this.order  = order;
    }
}
