/*
 * Holds request settings (page size, position, limit, URL and an enabled flag) that the nested
 * builder copies in through build(). Every field but enabled is final, so only that flag can
 * change after construction.
 */
package com.hihonor.adsdk.base.json;

public class RequestConfig {
    private boolean enabled;
    private final int pageSize;
    private final int position;
    private final int limit;

    private final String url;

    public RequestConfig(RequestConfigBuilder builder) {
        position = builder.position;
        pageSize = builder.pageSize;
        url = builder.url;
        limit = builder.limit;
        enabled = builder.enabled;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPosition() {
        return position;
    }

    public String getUrl() {
        return url;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static class RequestConfigBuilder {
        private int pageSize;
        /**
         * Only position and enabled have explicit defaults here (0 and true); unset pageSize and
         * limit stay 0 and url stays null.
         */
        private int position = 0;
        private int limit;
        private String url;
        private boolean enabled = true;

        public RequestConfigBuilder setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public RequestConfigBuilder setPosition(int position) {
            this.position = position;
            return this;
        }

        public RequestConfigBuilder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public RequestConfigBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public RequestConfigBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so later setter calls
         * don't change configs already built.
         */
        public RequestConfig build() {
            return new RequestConfig(this);
        }
    }
}
