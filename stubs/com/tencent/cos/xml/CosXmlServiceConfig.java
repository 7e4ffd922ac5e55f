// Stand-in for the COS SDK's CosXmlServiceConfig.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    String region;

    public static class Builder {
        private final CosXmlServiceConfig config = new CosXmlServiceConfig();

        public Builder setRegion(String region) { config.region = region; return this; }

        /**
         * isHttps is ignored here; the SDK's builder uses it to choose HTTPS or HTTP.
         */
        public Builder isHttps(boolean isHttps) { return this; }

        public CosXmlServiceConfig builder() { return config; }
    }
}
