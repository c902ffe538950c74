package com.hihonor.gamecenter.fallback.core.bean;

import serialization.FieldAlias;
import serialization.SerializableField;

/**
 * web request result
 */
public final class QuerySignByUdidResp extends BaseRespBean {
    /**
     * Mapped to the "data" key of the response body.
     */
    @SerializableField
    @FieldAlias("data")
    private QuerySignByUdidBean data;

    public final QuerySignByUdidBean getData() {
        return data;
    }

    public final void setData(QuerySignByUdidBean data) {
        this.data = data;
    }
}
