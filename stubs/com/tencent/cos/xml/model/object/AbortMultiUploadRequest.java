// Stand-in for the COS SDK's AbortMultiUploadRequest.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlRequest;

public class AbortMultiUploadRequest extends CosXmlRequest {
    public final String uploadId;

    public AbortMultiUploadRequest(String bucket, String cosPath, String uploadId) { super(bucket, cosPath); this.uploadId = uploadId; }
}
