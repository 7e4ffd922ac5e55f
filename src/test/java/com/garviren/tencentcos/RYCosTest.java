/*
 * Tests RYCos's JS methods end to end through RYCosExample.call, with the COS service working on a
 * temporary folder named by the cos.root system property. setUp makes a fresh folder and an
 * initialised module before each test, so every test starts from an empty store. Params are
 * relaxed JSON strings with single quotes and unquoted names, which fastjson accepts. The tests
 * check reply codes and messages as well as the files left on disk.
 */
package com.garviren.tencentcos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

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
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class RYCosTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Objects land at root/<region>/<bucket>/<key> and pending uploads at
     * root/<region>/.uploads/<uploadId>.
     */
    private File root;
    private RYCos module;

    @Before
    public void setUp() throws Exception {
        root = folder.newFolder("cos");
        // CosXmlService reads cos.root only when it is constructed, so the property must be set
        // before the module builds one.
        System.setProperty("cos.root", root.getPath());
        module = RYCosExample.module();
        init("");
    }

    private List<JSONObject> replies(String method, String params) throws Exception {
        return RYCosExample.call(module, method, JSON.parseObject(params));
    }

    private JSONObject reply(String method, String params) throws Exception {
        List<JSONObject> replies = replies(method, params);
        // The last reply is the final one and earlier ones are progress; with no reply at all,
        // get(-1) throws IndexOutOfBoundsException.
        return replies.get(replies.size() - 1);
    }

    private JSONObject init(String options) throws Exception {
        // options are appended after docPath, so each must begin with a comma, e.g. ",duration:2".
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
        assertEquals(110, reply("init", "{secretId:'id',secretKey:'key',docPath:'d'}").getIntValue("code"));
        assertEquals(true, init("").get("status"));
    }

    @Test
    public void uploadObjectSendsSlicesThenReplies() throws Exception {
        List<JSONObject> replies = upload("d/k", "abcdefghij", ",sliceSize:4");
        // 10 bytes in slices of 4 make 3 slices, so progress after each slice gives 4, 8 and 10.
        // The final reply has no currentSize, hence null.
        assertEquals(Arrays.asList(4L, 8L, 10L, null), replies.stream().map(reply -> reply.getLong("currentSize")).collect(Collectors.toList()));
        assertEquals(true, replies.get(3).get("status"));
        assertEquals("abcdefghij", read(new File(root, "r/b/d/k")));
    }

    @Test
    public void uploadObjectResumesPendingSlicesAndCancelUploadAbortsThem() throws Exception {
        assertEquals(110, reply("cancelUpload", "{bucket:'b',key:'k'}").getIntValue("code"));
        File pending = new File(root, "r/.uploads/u");
        pending.mkdirs();
        // Slice 1 already holds "kept", so only bytes 5 to 8 ("efgh") are sent and the object is
        // assembled as "keptefgh".
        Files.write(new File(pending, "1").toPath(), "kept".getBytes());
        upload("k", "abcdefgh", ",sliceSize:4,uploadId:'u'");
        assertEquals("keptefgh", read(new File(root, "r/b/k")));
        assertFalse(pending.exists());
        // The missing source fails with client code 10000, but only after the transfer has remade
        // u's pending folder. The cancel below then aborts that folder by bucket and key alone.
        assertEquals(10000, reply("uploadObject", "{bucket:'b',key:'k',path:'gone',uploadId:'u'}").getIntValue("code"));
        assertEquals(true, reply("cancelUpload", "{bucket:'b',key:'k'}").get("status"));
        assertFalse(pending.exists());
        assertTrue(reply("cancelUpload", "{bucket:'b',key:'k'}").getString("msg").startsWith("NoSuchUpload"));
    }

    @Test
    public void downloadObjectSavesUnderDocPathAndSubPath() throws Exception {
        upload("k", "content", "");
        // The reply's path is relative to docPath: subPath/name, or just name when there is no
        // subPath.
        assertEquals("img/a.txt", reply("downloadObject", "{bucket:'b',key:'k',subPath:'img',name:'a.txt'}").getString("path"));
        assertEquals("b.txt", reply("downloadObject", "{bucket:'b',key:'k',name:'b.txt'}").getString("path"));
        assertEquals("content", read(new File(folder.getRoot(), "docs/img/a.txt")));
        assertEquals("content", read(new File(folder.getRoot(), "docs/b.txt")));
    }

    @Test
    public void deleteObjectAndDeleteObjectsRemoveKeys() throws Exception {
        upload("a", "content", "");
        upload("d/e", "content", "");
        assertEquals(true, reply("deleteObject", "{bucket:'b',key:'d/e',versionID:'v'}").get("status"));
        assertFalse(new File(root, "r/b/d/e").exists());
        // Re-uploading d/e makes d a folder with a key under it, so deleting d fails. The missing
        // "gone" still counts as deleted, and deleted keys follow keyList order.
        upload("d/e", "content", "");
        JSONObject result = reply("deleteObjects", "{bucket:'b',keyList:['a','gone','d']}").getJSONObject("result");
        assertEquals(Arrays.asList("a", "gone"), result.getJSONArray("deleted"));
        assertEquals("d", result.getJSONArray("errors").getJSONObject(0).getString("key"));
        assertFalse(new File(root, "r/b/a").exists());
    }

    private String list(String options) throws Exception {
        JSONObject result = reply("listObject", "{bucket:'b'" + options + "}").getJSONObject("result");
        // Packs keys, common prefixes, isTruncated and nextMarker into one string, e.g. [b] ["a/"]
        // true b, so each listing needs only one assert.
        return result.getJSONArray("contents").stream().map(item -> ((JSONObject) item).getString("key")).collect(Collectors.toList())
                + " " + result.get("commonPrefixes") + " " + result.get("isTruncated") + " " + result.get("nextMarker");
    }

    @Test
    public void listObjectPagesByPrefixDelimiterMarkerAndMaxKeys() throws Exception {
        for (String key : new String[] {"a/1", "a/2", "b", "c d"}) upload(key, key, "");
        assertEquals("[a/1, a/2] [] false null", list(",prefix:'a/'"));
        // The sorted keys are a/1, a/2, b and "c d". a/1 gives the common prefix a/ (count 1) and
        // a/2 is skipped under it. b is count 2, and "c d" would be count 3, so the page is
        // truncated with nextMarker b.
        assertEquals("[b] [\"a/\"] true b", list(",delimiter:'/',maxKeys:2"));
        assertEquals("[] [\"a/\"] true a/", list(",delimiter:'/',maxKeys:1"));
        // The marker a/ skips every key under that prefix, and url encoding turns the space in "c
        // d" into "+".
        assertEquals("[b, c+d] [] false null", list(",delimiter:'/',marker:'a/',encodingType:'url'"));
    }

    @Test
    public void headObjectRepliesItsHeadersOrTheServiceError() throws Exception {
        upload("k", "hello", "");
        JSONObject result = reply("headObject", "{bucket:'b',key:'k'}").getJSONObject("result");
        assertEquals("5", result.getString("Content-Length"));
        assertEquals("\"5d41402abc4b2a76b9719d911017c592\"", result.getString("ETag"));
        JSONObject missing = reply("headObject", "{bucket:'b',key:'gone'}");
        assertEquals(911, missing.getIntValue("code"));
        assertTrue(missing.getString("msg").startsWith("NoSuchKey"));
    }

    @Test
    public void expiredSessionKeysAreRefusedWhileShortTimeKeysAreFetchedAnew() throws Exception {
        // expiredTime 1 is one second after the epoch, so these keys have long lapsed and every
        // request is refused.
        init(",token:'t',startTime:0,expiredTime:1");
        assertTrue(reply("listObject", "{bucket:'b'}").getString("msg").startsWith("AccessDenied"));
        init(",duration:2");
        upload("k", "content", "");
        // Waits past the 2-second duration, so headObject succeeds only if fresh keys were
        // fetched.
        Thread.sleep(2100);
        assertEquals(true, reply("headObject", "{bucket:'b',key:'k'}").get("status"));
    }
}
