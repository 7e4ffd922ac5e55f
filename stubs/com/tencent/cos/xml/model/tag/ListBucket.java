// Stand-in for the COS SDK's ListBucket.
package com.tencent.cos.xml.model.tag;

import java.util.ArrayList;
import java.util.List;

public class ListBucket {
    public boolean isTruncated;
    public String nextMarker;
    public List<Contents> contentsList = new ArrayList<>();
    public List<CommonPrefixes> commonPrefixesList = new ArrayList<>();

    public static class Contents {
        public String key, eTag, lastModified;
        public long size;
    }

    public static class CommonPrefixes {
        public String prefix;
    }
}
