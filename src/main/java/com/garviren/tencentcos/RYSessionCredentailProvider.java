/*
 * Keeps one fixed set of session keys and returns them in a new SessionQCloudCredentials each time
 * the lifecycle base asks for credentials.
 */
package com.garviren.tencentcos;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

/**
 * Temporary keys given to init: the key pair with its session token, valid from startTime to
 * expiredTime (seconds). The SDK fetches them again once they lapse, and gets the same keys.
 */
public class RYSessionCredentailProvider extends BasicLifecycleCredentialProvider {

    private final String secretId;
    private final String secretKey;
    private final String token;
    private final long startTime;
    private final long expiredTime;

    public RYSessionCredentailProvider(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
        this.startTime = startTime;
        this.expiredTime = expiredTime;
    }

    @Override
    protected SessionQCloudCredentials fetchNewCredentials() {
        // No new keys are made here, so after expiredTime every fetch yields the same lapsed keys;
        // the test with expiredTime 1 gets AccessDenied.
        return new SessionQCloudCredentials(secretId, secretKey, token, startTime, expiredTime);
    }
}
