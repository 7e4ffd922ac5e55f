// Stand-in for the COS Android SDK's CosXmlResult: what the server answered, with its headers.
package com.tencent.cos.xml.model;

import java.util.List;
import java.util.Map;

public class CosXmlResult {
    public Map<String, List<String>> headers;
}
