/*
 * Returns a new HonorCloudGame on every call, so each call repeats the constructor's SDK check.
 */
package com.hihonor.gamecenter.cloudgame.haima;

import com.hihonor.gamecenter.cloudgame.CloudGameFactory;

/**
 * message factory for haima
 */
public final class HonorCloudGameFactory extends CloudGameFactory {
    @Override
    public HonorCloudGame create() {
        return new HonorCloudGame();
    }
}
