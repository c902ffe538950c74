package com.hihonor.adsdk.common.video.cache.file;

/**
 * Names the cache file of a video URL.
 */
public interface FileNameGenerator {
    String generate(String url);
}
