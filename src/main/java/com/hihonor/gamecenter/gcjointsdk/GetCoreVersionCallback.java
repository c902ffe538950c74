package com.hihonor.gamecenter.gcjointsdk;

import com.hihonor.gamecenter.gamesdk.common.framework.data.GetCoreVersionBean;

/**
 * Result of the core version query; the bean may be null.
 */
public interface GetCoreVersionCallback {

    void onSuccess(GetCoreVersionBean coreVersionBean);

    void onFailure();
}
