// Stand-in for the QCloud core's QCloudLifecycleCredentials: keys that hold for a time.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
    boolean isValid();
}
