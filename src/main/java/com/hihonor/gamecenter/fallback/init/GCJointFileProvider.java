/*
 * Declares a final subclass of BaseFileProvider that adds no members.
 */
package com.hihonor.gamecenter.fallback.init;

import com.hihonor.gamecenter.gamesdk.sdk.BaseFileProvider;

public final class GCJointFileProvider extends BaseFileProvider {
}
