// Stand-in for the COS SDK's COSXMLUploadTask.
package com.tencent.cos.xml.transfer;

public class COSXMLUploadTask extends COSXMLTask {
}
