package com.hihonor.adsdk.common.video.cache.file;

/**
 * Keeps the index of the cached video files.
 */
public interface CacheIndexer {
}
