/*
 * Maps a URL to a location in the cache directory. The URL goes to the name generator, and the
 * generated name is joined onto that directory. The indexer and cache id are stored for callers
 * but not used here.
 */
package com.hihonor.adsdk.common.video.cache;

import java.io.File;

public class CacheFile {

    public final File cacheDir;

    public final com.hihonor.adsdk.common.video.cache.file.FileNameGenerator keyGenerator;

    public final com.hihonor.adsdk.common.video.cache.file.CacheIndexer indexer;

    public final String cacheId;

    public CacheFile(File cacheDir, com.hihonor.adsdk.common.video.cache.file.FileNameGenerator keyGenerator, com.hihonor.adsdk.common.video.cache.file.CacheIndexer indexer, String cacheId) {
        this.cacheDir = cacheDir;
        this.keyGenerator = keyGenerator;
        this.indexer = indexer;
        this.cacheId = cacheId;
    }

    /**
     * No file is created or checked, so the returned path may not exist yet.
     */
    public File getFile(String url) {
        String fileName = keyGenerator.generate(url);
        return new File(cacheDir, fileName);
    }


}
