/*
 * Abstract base for a file-backed cache store. Subclasses supply initialization, URL-to-file-name
 * mapping, fullness and membership checks, clearing and deletion. They share the protected
 * directory and size fields declared here.
 */
package com.hihonor.adsdk.common.video.cache.store;

import java.io.File;

public abstract class BaseCache {

    public static final String CACHE_NAME = "exo";

    protected File cacheDir;

    protected long cacheSize;

    public BaseCache() {
    }

    /**
     * 初始化
     */
    public abstract void initialize();


    /**
     * 构建一个文件名
     */
    public abstract String buildFileName(String url);


    /**
     * 缓存是否已满
     */
    public abstract boolean isFull();


    /**
     * 是否包含指定缓存
     */
    public abstract boolean contains(String url);


    /**
     * 清理缓存
     */
    public abstract void clear();

    /**
     * 删除文件
     */
    public abstract void delete(String fileName);

}
