/*
 * Declares a final file provider that adds nothing to BaseFileProvider.
 */
package com.hihonor.gamecenter.gcjointsdk.sdk.provider;

import com.hihonor.gamecenter.gamesdk.sdk.BaseFileProvider;

public final class GCJointFileProvider extends BaseFileProvider {
}
