// Stand-in for the COS SDK's CosXmlServiceException.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    /**
     * Message only, unlike the SDK's exception, which also has getErrorCode and getStatusCode.
     */
    public CosXmlServiceException(String message) { super(message); }
}
