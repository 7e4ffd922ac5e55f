// Stand-in for the COS Android SDK's CosXmlServiceException: an error that the server answered.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) { super(message); }
}
