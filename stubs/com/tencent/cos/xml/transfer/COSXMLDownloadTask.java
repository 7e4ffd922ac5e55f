// Stand-in for the COS Android SDK's COSXMLDownloadTask.
package com.tencent.cos.xml.transfer;

public class COSXMLDownloadTask extends COSXMLTask {
}
