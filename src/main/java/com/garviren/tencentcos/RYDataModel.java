/*
 * Each method reads the public fields of one SDK result and copies them into fresh fastjson arrays
 * and objects, keeping the SDK's order. The results are only read and nothing is kept between
 * calls, so one instance serves any number of calls.
 */
package com.garviren.tencentcos;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.cos.xml.model.bucket.GetBucketResult;
import com.tencent.cos.xml.model.object.DeleteMultiObjectResult;
import com.tencent.cos.xml.model.object.HeadObjectResult;
import com.tencent.cos.xml.model.tag.DeleteResult;
import com.tencent.cos.xml.model.tag.ListBucket;

import java.util.List;
import java.util.Map;

/**
 * Turns the COS SDK's results into the JSON objects that RYCos hands to JS as "result".
 */
public class RYDataModel {

    /**
     * {contents: [{key, size, eTag, lastModified}], commonPrefixes: [prefix], isTruncated, nextMarker}
     */
    public JSONObject jsListBucketResult(GetBucketResult getBucketResult) {
        // The listBucket and both of its lists must be non-null, or the loops throw
        // NullPointerException.
        ListBucket listBucket = getBucketResult.listBucket;
        JSONArray contents = new JSONArray();
        for (ListBucket.Contents item : listBucket.contentsList) {
            contents.add(new JSONObject().fluentPut("key", item.key).fluentPut("size", item.size)
                    .fluentPut("eTag", item.eTag).fluentPut("lastModified", item.lastModified));
        }
        JSONArray commonPrefixes = new JSONArray();
        for (ListBucket.CommonPrefixes item : listBucket.commonPrefixesList) {
            // Only the prefix strings are kept, so commonPrefixes is a flat array such as ["a/"].
            commonPrefixes.add(item.prefix);
        }
        // nextMarker stays null when the page is complete. When isTruncated is true it is the
        // marker for the next call, e.g. "b" after the page [a/, b] with maxKeys 2.
        return new JSONObject().fluentPut("contents", contents).fluentPut("commonPrefixes", commonPrefixes)
                .fluentPut("isTruncated", listBucket.isTruncated).fluentPut("nextMarker", listBucket.nextMarker);
    }

    /**
     * Each response header as name: first value.
     */
    public JSONObject jsHeadObjectResult(HeadObjectResult headObjectResult) {
        JSONObject result = new JSONObject();
        for (Map.Entry<String, List<String>> header : headObjectResult.headers.entrySet()) {
            // Later values of a repeated header are dropped, and a header with an empty value list
            // throws IndexOutOfBoundsException. Names keep their case, e.g. Content-Length.
            result.put(header.getKey(), header.getValue().get(0));
        }
        return result;
    }

    /**
     * {deleted: [key], errors: [{key, code, message}]}
     */
    public JSONObject jsDeleteMultiObjectResult(DeleteMultiObjectResult deleteMultiObjectResult) {
        DeleteResult deleteResult = deleteMultiObjectResult.deleteResult;
        JSONArray deleted = new JSONArray();
        for (DeleteResult.Deleted item : deleteResult.deletedList) {
            deleted.add(item.key);
        }
        JSONArray errors = new JSONArray();
        for (DeleteResult.Error item : deleteResult.errorList) {
            errors.add(new JSONObject().fluentPut("key", item.key).fluentPut("code", item.code).fluentPut("message", item.message));
        }
        return new JSONObject().fluentPut("deleted", deleted).fluentPut("errors", errors);
    }
}
