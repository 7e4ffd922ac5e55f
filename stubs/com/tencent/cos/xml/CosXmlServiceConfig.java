// Stand-in for the COS Android SDK's CosXmlServiceConfig: the region, whose folder the stand-in service uses.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    String region;

    public static class Builder {
        private final CosXmlServiceConfig config = new CosXmlServiceConfig();

        public Builder setRegion(String region) { config.region = region; return this; }

        /** The local folder has no scheme: HTTP and HTTPS reach the same store. */
        public Builder isHttps(boolean isHttps) { return this; }

        public CosXmlServiceConfig builder() { return config; }
    }
}
