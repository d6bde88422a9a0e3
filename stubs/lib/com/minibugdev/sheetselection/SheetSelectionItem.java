package com.minibugdev.sheetselection;

/** Stand-in for SheetSelection's SheetSelectionItem (com.minibugdev, not served here): one row of the sheet. */
public class SheetSelectionItem {
    private final String key;
    private final String value;
    private final Integer icon;

    public SheetSelectionItem(String key, String value, Integer icon) {
        this.key = key;
        this.value = value;
        this.icon = icon;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public Integer getIcon() {
        return icon;
    }
}
