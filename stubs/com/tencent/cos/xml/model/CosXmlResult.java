// Stand-in for the COS SDK's CosXmlResult.
package com.tencent.cos.xml.model;

import java.util.List;
import java.util.Map;

public class CosXmlResult {
    /**
     * The SDK's result also has httpCode, httpMessage and accessUrl.
     */
    public Map<String, List<String>> headers;
}
