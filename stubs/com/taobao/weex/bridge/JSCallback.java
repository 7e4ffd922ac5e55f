// Stand-in for the Weex SDK's JSCallback: the JS function that a module method answers.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
