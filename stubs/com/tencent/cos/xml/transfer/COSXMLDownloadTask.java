// Stand-in for the COS SDK's COSXMLDownloadTask.
package com.tencent.cos.xml.transfer;

public class COSXMLDownloadTask extends COSXMLTask {
}
