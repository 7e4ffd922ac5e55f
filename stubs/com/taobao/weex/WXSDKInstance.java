// Stand-in for the Weex SDK's WXSDKInstance: a page, here just the Context it runs in.
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {
    private final Context context;

    public WXSDKInstance(Context context) { this.context = context; }

    public Context getContext() { return context; }
}
