// Stand-in for the QCloud core's ShortTimeCredentialProvider: the key pair, for duration seconds from each fetch.
package com.tencent.qcloud.core.auth;

public class ShortTimeCredentialProvider extends BasicLifecycleCredentialProvider {
    private final String secretId, secretKey;
    private final long duration;

    public ShortTimeCredentialProvider(String secretId, String secretKey, long duration) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.duration = duration;
    }

    @Override
    protected SessionQCloudCredentials fetchNewCredentials() {
        long now = System.currentTimeMillis() / 1000;
        // Passes the raw secret key and a null token, where QCloud derives an HMAC sign key.
        return new SessionQCloudCredentials(secretId, secretKey, null, now, now + duration);
    }
}
