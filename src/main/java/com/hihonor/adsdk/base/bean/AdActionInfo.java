package com.hihonor.adsdk.base.bean;

/**
 * How an ad was loaded and rendered (filled from JSON).
 */
public class AdActionInfo {
    private int boxStyle;
    private String boxBackgroundColor;
    private int boxOrientation;
    private int renderType;
    private int loadType;
    private int loadAction;
    private String keyTerms;
    private String switchShake;
    private int adType;
    private String posId;
    private int dataType;

    public int getBoxStyle() {
        return boxStyle;
    }

    public String getBoxBackgroundColor() {
        return boxBackgroundColor;
    }

    public int getBoxOrientation() {
        return boxOrientation;
    }

    public int getRenderType() {
        return renderType;
    }

    public int getLoadType() {
        return loadType;
    }

    public int getLoadAction() {
        return loadAction;
    }

    public String getKeyTerms() {
        return keyTerms;
    }

    public String getSwitchShake() {
        return switchShake;
    }

    public int getAdType() {
        return adType;
    }

    public String getPosId() {
        return posId;
    }

    public int getDataType() {
        return dataType;
    }
}
