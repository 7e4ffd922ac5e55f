// Stand-in for the COS Android SDK's HeadObjectResult: an object's metadata, in the headers.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlResult;

public class HeadObjectResult extends CosXmlResult {
}
