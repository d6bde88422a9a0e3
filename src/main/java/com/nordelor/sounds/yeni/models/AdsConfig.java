/*
 * Plain holder that Gson fills from JSON and writes back to it by field name, which is why the
 * field is spelled unit_id.
 */
package com.nordelor.sounds.yeni.models;

/**
 * One ad placement of the remote config: whether it is on, its unit id, and its count (items
 * between native ads; unused for the banner).
 */
public class AdsConfig {
    /**
     * Java defaults apply when a key is absent: inactive, a null unit id, and a count of 0.
     */
    private boolean active;
    private String unit_id;
    private int count;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
