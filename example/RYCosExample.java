/*
 * Runs RYCos outside a Weex runtime. module gives it a WXSDKInstance built over a Robolectric
 * Activity. call invokes a @JSMethod by name through reflection and collects what reaches its
 * JSCallback. run replays a JSON array of calls in order, and each call blocks until its final
 * reply arrives or the timeout passes.
 */
package com.garviren.tencentcos;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The Weex host's part: runs the calls ({method, params}) in the file named by system property
 * "calls" through RYCos on a Robolectric Activity, one line a reply.
 */
@RunWith(RobolectricTestRunner.class)
public class RYCosExample {

    /**
     * The calls property must name the file; without it, Paths.get(null) throws
     * NullPointerException.
     */
    @Test
    public void run() throws Exception {
        RYCos module = module();
        // The file is read as UTF-8 and must hold a JSON array of objects; any other element
        // throws ClassCastException and stops the run.
        for (Object call : JSON.parseArray(new String(Files.readAllBytes(Paths.get(System.getProperty("calls"))), "UTF-8"))) {
            call(module, ((JSONObject) call).getString("method"), ((JSONObject) call).getJSONObject("params"));
        }
    }

    static RYCos module() {
        RYCos module = new RYCos();
        module.mWXSDKInstance = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        return module;
    }

    /** Calls a @JSMethod by name as Weex does; returns the replies once the final one came (10 s at most). */
    static List<JSONObject> call(RYCos module, String method, JSONObject params) throws Exception {
        List<JSONObject> replies = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        for (Method jsMethod : RYCos.class.getMethods()) {
            // A name that matches no annotated method invokes nothing, so the wait below runs its
            // full 10 s.
            if (!jsMethod.getName().equals(method) || !jsMethod.isAnnotationPresent(JSMethod.class)) continue;
            jsMethod.invoke(module, params, new JSCallback() {
                @Override
                public void invoke(Object data) {
                    // invoke marks the final reply: it records the data the same way as a progress
                    // reply, then releases the latch.
                    invokeAndKeepAlive(data);
                    done.countDown();
                }

                // Synchronized because replies come from worker threads into a plain ArrayList.
                @Override
                public synchronized void invokeAndKeepAlive(Object data) {
                    System.out.println(method + " <- " + JSON.toJSONString(data));
                    replies.add((JSONObject) data);
                }
            });
        }
        // On timeout the replies gathered so far are still returned, so the last one may be a
        // progress reply.
        if (!done.await(10, TimeUnit.SECONDS)) System.out.println(method + " <- no reply in 10 s");
        return replies;
    }
}
