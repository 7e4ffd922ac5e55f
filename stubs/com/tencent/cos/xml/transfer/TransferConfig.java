// Stand-in for the COS SDK's TransferConfig.
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    long sliceSize = 1024 * 1024;

    public static class Builder {
        private final TransferConfig config = new TransferConfig();

        public Builder setSliceSizeForUpload(long sliceSizeForUpload) { config.sliceSize = sliceSizeForUpload; return this; }

        public TransferConfig build() { return config; }
    }
}
