/*
 * A mutable holder for label, value, key and ad unit ID strings, filled field by field through
 * setters with no validation.
 */
package com.hihonor.adsdk.base.core.track.report.info;

public class ExtraInfo {
    private String label;

    private String value;

    private String key;

    private String adUnitId;

    
    /**
     * Leaves every field null, so each getter returns null until its matching setter has run.
     */
    public ExtraInfo() {

    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

}
