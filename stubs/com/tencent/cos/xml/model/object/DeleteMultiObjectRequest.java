// Stand-in for the COS SDK's DeleteMultiObjectRequest.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlRequest;

import java.util.List;

public class DeleteMultiObjectRequest extends CosXmlRequest {
    public final List<String> keys;
    public boolean quiet;

    public DeleteMultiObjectRequest(String bucket, List<String> objects) { super(bucket, null); this.keys = objects; }

    public void setQuiet(boolean quiet) { this.quiet = quiet; }
}
