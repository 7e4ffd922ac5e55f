// Stand-in for the COS Android SDK's CosXmlClientException: a failure on this side.
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public final int errorCode;

    public CosXmlClientException(int errorCode, String message) { super(message); this.errorCode = errorCode; }
}
