// Stand-in for the COS SDK's CosXmlClientException.
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public final int errorCode;

    public CosXmlClientException(int errorCode, String message) { super(message); this.errorCode = errorCode; }
}
