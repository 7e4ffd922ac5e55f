// Stand-in for the COS SDK's CosXmlRequest.
package com.tencent.cos.xml.model;

public abstract class CosXmlRequest {
    public final String bucket;
    public final String key;

    protected CosXmlRequest(String bucket, String key) { this.bucket = bucket; this.key = key; }

    /** The stand-in keeps one version of an object: any versionId names it. */
    public void setVersionId(String versionId) {}
}
