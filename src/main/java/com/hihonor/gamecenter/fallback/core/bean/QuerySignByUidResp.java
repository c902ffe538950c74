package com.hihonor.gamecenter.fallback.core.bean;

import serialization.FieldAlias;
import serialization.SerializableField;

/**
 * web request result
 */
public final class QuerySignByUidResp extends BaseRespBean {
    /**
     * Mapped to the "data" key of the response body.
     */
    @SerializableField
    @FieldAlias("data")
    private QuerySignByUidBean data;

    public final QuerySignByUidBean getData() {
        return data;
    }

    public final void setData(QuerySignByUidBean data) {
        this.data = data;
    }
}
