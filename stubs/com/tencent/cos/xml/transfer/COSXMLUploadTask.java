// Stand-in for the COS Android SDK's COSXMLUploadTask.
package com.tencent.cos.xml.transfer;

public class COSXMLUploadTask extends COSXMLTask {
}
