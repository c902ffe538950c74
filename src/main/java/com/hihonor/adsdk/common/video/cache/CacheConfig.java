/*
 * Shared cache limits: a total byte budget and a maximum entry count.
 */
package com.hihonor.adsdk.common.video.cache;

public interface CacheConfig {

    /**
     * 缓存大小
     */
    long MAX_CACHE_SIZE = 50 * 1024 * 1024;

    /**
     * 最大缓存数量
     */
    int MAX_ENTRIES = 10;

}
