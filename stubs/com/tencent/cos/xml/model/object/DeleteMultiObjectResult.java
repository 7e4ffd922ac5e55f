// Stand-in for the COS SDK's DeleteMultiObjectResult.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.tag.DeleteResult;

public class DeleteMultiObjectResult extends CosXmlResult {
    public DeleteResult deleteResult = new DeleteResult();
}
