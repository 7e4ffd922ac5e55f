// Stand-in for the QCloud core's BasicLifecycleCredentialProvider: keeps what it fetched until it lapses.
package com.tencent.qcloud.core.auth;

public abstract class BasicLifecycleCredentialProvider {
    private SessionQCloudCredentials credentials;

    /**
     * Unlike the QCloud core, this stub declares no QCloudClientException for a failed fetch.
     */
    protected abstract SessionQCloudCredentials fetchNewCredentials();

    public synchronized SessionQCloudCredentials getCredentials() {
        if (credentials == null || !credentials.isValid()) {
            credentials = fetchNewCredentials();
        }
        return credentials;
    }
}
