/*
 * Gson response wrapper adding a data payload to the fields inherited from BaseRespBean.
 */
package com.hihonor.gamecenter.fallback.core.bean;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * web request result
 */
public final class QuerySignByUidResp extends BaseRespBean {
    @Expose
    @SerializedName("data")
    private QuerySignByUidBean data;

    public final QuerySignByUidBean getData() {
        return data;
    }

    public final void setData(QuerySignByUidBean data) {
        this.data = data;
    }
}
