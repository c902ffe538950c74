/*
 * Enum of hash algorithm choices; SHA256 is its only constant.
 */
package com.hihonor.gamecenter.fallback.core.utils;

public enum HashAlgorithm {
    SHA256
}
