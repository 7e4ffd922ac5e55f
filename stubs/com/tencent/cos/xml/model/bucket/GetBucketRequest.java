// Stand-in for the COS SDK's GetBucketRequest.
package com.tencent.cos.xml.model.bucket;

import com.tencent.cos.xml.model.CosXmlRequest;

public class GetBucketRequest extends CosXmlRequest {
    public String prefix = "", delimiter = "", marker = "", encodingType;
    public long maxKeys = 1000;

    public GetBucketRequest(String bucket) { super(bucket, null); }

    public void setPrefix(String prefix) { this.prefix = prefix; }

    public void setDelimiter(String delimiter) { this.delimiter = delimiter; }

    public void setMarker(String marker) { this.marker = marker; }

    public void setMaxKeys(long maxKeys) { this.maxKeys = maxKeys; }

    public void setEncodingType(String encodingType) { this.encodingType = encodingType; }
}
