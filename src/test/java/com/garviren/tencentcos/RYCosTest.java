package com.garviren.tencentcos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class RYCosTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File root;
    private RYCos module;

    @Before
    public void setUp() throws Exception {
        root = folder.newFolder("cos");
        System.setProperty("cos.root", root.getPath());
        module = RYCosExample.module();
    }

    private List<JSONObject> replies(String method, String params) throws Exception {
        return RYCosExample.call(module, method, JSON.parseObject(params));
    }

    private JSONObject reply(String method, String params) throws Exception {
        List<JSONObject> replies = replies(method, params);
        return replies.get(replies.size() - 1);
    }

    private JSONObject init(String options) throws Exception {
        return reply("init", "{secretId:'id',secretKey:'key',regionName:'r',docPath:'" + folder.getRoot() + "/docs'" + options + "}");
    }

    private List<JSONObject> upload(String key, String content, String options) throws Exception {
        File source = folder.newFile();
        Files.write(source.toPath(), content.getBytes());
        return replies("uploadObject", "{bucket:'b',key:'" + key + "',path:'" + source + "'" + options + "}");
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void initRepliesMissingKeysOrSuccess() throws Exception {
        assertEquals(110, reply("init", "{secretKey:'key',docPath:'d',regionName:'r'}").getIntValue("code"));
        assertEquals(true, init("").get("status"));
    }
}
