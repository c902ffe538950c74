/*
 * Gson response wrapper adding a data payload to the fields inherited from BaseRespBean.
 */
package com.hihonor.gamecenter.fallback.core.bean;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * web request result
 */
public final class QuerySignByUdidResp extends BaseRespBean {
    @Expose
    @SerializedName("data")
    private QuerySignByUdidBean data;

    public final QuerySignByUdidBean getData() {
        return data;
    }

    public final void setData(QuerySignByUdidBean data) {
        this.data = data;
    }
}
