/*
 * Abstract creator whose subclasses decide which CloudGame implementation callers receive.
 */
package com.hihonor.gamecenter.cloudgame;

/**
 * message factory
 */
public abstract class CloudGameFactory {
    public abstract CloudGame create();
}
