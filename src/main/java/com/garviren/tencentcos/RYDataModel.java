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
        ListBucket listBucket = getBucketResult.listBucket;
        JSONArray contents = new JSONArray();
        for (ListBucket.Contents item : listBucket.contentsList) {
            JSONObject content = new JSONObject();
            content.put("key", item.key);
            content.put("size", item.size);
            content.put("eTag", item.eTag);
            content.put("lastModified", item.lastModified);
            contents.add(content);
        }
        JSONArray commonPrefixes = new JSONArray();
        for (ListBucket.CommonPrefixes item : listBucket.commonPrefixesList) {
            commonPrefixes.add(item.prefix);
        }

        JSONObject result = new JSONObject();
        result.put("contents", contents);
        result.put("commonPrefixes", commonPrefixes);
        result.put("isTruncated", listBucket.isTruncated);
        result.put("nextMarker", listBucket.nextMarker);
        return result;
    }

    /**
     * Each response header as name: first value.
     */
    public JSONObject jsHeadObjectResult(HeadObjectResult headObjectResult) {
        JSONObject result = new JSONObject();
        for (Map.Entry<String, List<String>> header : headObjectResult.headers.entrySet()) {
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
            JSONObject error = new JSONObject();
            error.put("key", item.key);
            error.put("code", item.code);
            error.put("message", item.message);
            errors.add(error);
        }

        JSONObject result = new JSONObject();
        result.put("deleted", deleted);
        result.put("errors", errors);
        return result;
    }
}
