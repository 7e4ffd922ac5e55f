/*
 * Exposes Tencent COS object storage to Weex JavaScript as a module. `init` must succeed first,
 * because it builds the credential provider, the service config and the `CosXmlService` that every
 * other method reads from fields. Each operation checks its required keys and replies with code
 * 110 and a message when one is missing. Otherwise it starts an asynchronous SDK request; on
 * success the listener turns the SDK result into JSON through `RYDataModel`, and `callbackFail`
 * reports failures. `uploadObject` stores the upload id in a field that `cancelUpload` reads
 * later, so a cancel always refers to the most recent upload call.
 */
package com.garviren.tencentcos;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.bucket.GetBucketRequest;
import com.tencent.cos.xml.model.bucket.GetBucketResult;
import com.tencent.cos.xml.model.object.AbortMultiUploadRequest;
import com.tencent.cos.xml.model.object.DeleteMultiObjectRequest;
import com.tencent.cos.xml.model.object.DeleteMultiObjectResult;
import com.tencent.cos.xml.model.object.DeleteObjectRequest;
import com.tencent.cos.xml.model.object.HeadObjectRequest;
import com.tencent.cos.xml.model.object.HeadObjectResult;
import com.tencent.cos.xml.transfer.COSXMLDownloadTask;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every exported method runs off the UI thread and answers through its `JSCallback` in one of two
 * shapes: `status` with data on success, or `code` and `msg` on failure.
 */
public class RYCos extends WXModule {

    /**
     * Set only by `init`, after the required-key and `regionName` checks pass.
     */
    private CosXmlServiceConfig serviceConfig;
    /**
     * Shared by every operation and by each `TransferManager` built per upload or download. It
     * stays null until `init` reaches its end.
     */
    private CosXmlService xmlService;
    /**
     * Created at the start of `init`. The async listeners use it to turn SDK results into JSON for
     * delete-many, list and head replies.
     */
    private RYDataModel dataModel;
    /**
     * Root folder for downloads; `downloadObject` writes under it and reports paths relative to
     * it.
     */
    private String docPath;

    //分片上传加入事务
    private String uploadId;

    /**
     * Requests storage permissions before validating anything, so a call with bad options still
     * prompts. `dataModel` and `docPath` are replaced before the `regionName` check. So a call
     * that fails on `regionName` leaves the new `docPath` in place but keeps the previous
     * `xmlService`.
     */
    @JSMethod(uiThread = false)
    public void init(JSONObject options, final JSCallback callback) {
        checkPermission();
        this.dataModel = new RYDataModel();
        //初始化Api
        if(!options.containsKey("secretId") || !options.containsKey("secretKey") || !options.containsKey("docPath")){
            this.callbackParam(callback, "secretId、secretKey和docPath参数为必填");
            return;
        }

        String secretId = options.getString("secretId");
        String secretKey = options.getString("secretKey");
        this.docPath = options.getString("docPath");

        BasicLifecycleCredentialProvider credentialProvider;
        // Session credentials are used only when all three of `token`, `expiredTime` and
        // `startTime` are present. If any one is missing, the code falls back to signing with the
        // permanent key pair, without reporting it.
        if(options.containsKey("token") && options.containsKey("expiredTime") && options.containsKey("startTime")){
            String token = options.getString("token");
            long expiredTime = options.getLongValue("expiredTime");
            long startTime = options.getLongValue("startTime");
            credentialProvider = new RYSessionCredentailProvider(secretId, secretKey, token, startTime, expiredTime);
        }else{
            // Default lifetime handed to `ShortTimeCredentialProvider` when `duration` is absent.
            long duration = 300;
            if(options.containsKey("duration")){
                duration = options.getLongValue("duration");
            }
            credentialProvider = new ShortTimeCredentialProvider(secretId, secretKey, duration);
        }

        if(!options.containsKey("regionName")){
            this.callbackParam(callback, "regionName参数为必填");
            return;
        }

        String regionName = options.getString("regionName");
        // fastjson's `getBooleanValue` yields false for a missing key, so HTTP is used unless
        // `isHttps` is true.
        boolean isHttps = options.getBooleanValue("isHttps");
        // `builder()` is the SDK builder's finishing call; the region is the only other setting.
        this.serviceConfig = new CosXmlServiceConfig.Builder().setRegion(regionName).isHttps(isHttps).builder();

        // Uses the Weex instance's context, the same one `checkPermission` casts to an `Activity`.
        this.xmlService = new CosXmlService(mWXSDKInstance.getContext(), this.serviceConfig, credentialProvider);
        this.callbackSucc(callback);
    }

    @JSMethod(uiThread = false)
    public void uploadObject(JSONObject params, final JSCallback callback) {
        if(!params.containsKey("bucket") || !params.containsKey("key") || !params.containsKey("path")){
            this.callbackParam(callback, "bucket、key和path参数为必填");
            return;
        }

        final String bucket = params.getString("bucket");
        final String key = params.getString("key");
        final String path = params.getString("path");

        File uploadFile = new File(path);
        // `File.toString` returns the path in normalized form, so `"/sdcard//a.txt/"` becomes
        // `"/sdcard/a.txt"` before it reaches the SDK.
        final String filePath = uploadFile.toString();

        // Cleared on every call, so an id from an earlier upload is never reused. The id passed
        // here, or null, is also what `cancelUpload` will later abort.
        this.uploadId = null;
        if(params.containsKey("uploadId")){
            this.uploadId = params.getString("uploadId");
        }

        TransferConfig transferConfig;
        // `sliceSize` is read with `getLongValue` and goes straight to the builder. Without it,
        // the SDK's default slicing applies.
        if(params.containsKey("sliceSize")){
            long sliceSize = params.getLongValue("sliceSize");
            transferConfig = new TransferConfig.Builder().setSliceSizeForUpload(sliceSize).build();
        }else{
            transferConfig = new TransferConfig.Builder().build();
        }

        // A new transfer manager is built per upload; only `xmlService` is shared between calls.
        TransferManager transferManager = new TransferManager(this.xmlService, transferConfig);
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, key, filePath, this.uploadId);

        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long progress, long max) {
                JSONObject data = new JSONObject();
                data.put("eventType", "onProgress");
                data.put("key", key);
                data.put("currentSize", progress);
                data.put("totalSize", max);
                // `invokeAndKeepAlive` keeps the callback usable so the final `invoke` can still
                // run. JavaScript tells these events apart by `eventType`, which final results
                // never carry.
                callback.invokeAndKeepAlive(data);
            }
        });

        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                JSONObject data = new JSONObject();
                data.put("status", true);
                data.put("key", key);
                callback.invoke(data);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                callbackFail(callback, exception, serviceException);
            }
        });
    }

    @JSMethod(uiThread = false)
    public void cancelUpload(JSONObject params, final JSCallback callback) {
        if(!params.containsKey("bucket") || !params.containsKey("key")){
            this.callbackParam(callback, "bucket和key参数为必填");
            return;
        }

        final String bucket = params.getString("bucket");
        final String key = params.getString("key");

        // An abort is sent only when the latest uploadObject call was given an uploadId, else the
        // reply is 110. The bucket and key here must match that upload.
        if(this.uploadId != null){
            // `uploadId` is not cleared after the abort, so calling cancel again sends a second
            // abort with the same id.
            AbortMultiUploadRequest abortMultiUploadRequest = new AbortMultiUploadRequest(bucket, key, this.uploadId);
            this.xmlService.abortMultiUploadAsync(abortMultiUploadRequest, new CosXmlResultListener() {
                @Override
                public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                    JSONObject data = new JSONObject();
                    data.put("status", true);
                    data.put("key", key);
                    callback.invoke(data);
                }

                @Override
                public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                    callbackFail(callback, exception, serviceException);
                }
            });
        }else{
            this.callbackParam(callback, "uploadId参数为必填");
        }
    }

    @JSMethod(uiThread = false)
    public void downloadObject(JSONObject params, final JSCallback callback) {
        if(!params.containsKey("bucket") || !params.containsKey("key") || !params.containsKey("name")){
            this.callbackParam(callback, "bucket、key和name参数为必填");
            return;
        }

        final String bucket = params.getString("bucket");
        final String key = params.getString("key");
        final String name = params.getString("name");

        String path = this.docPath;
        if(params.containsKey("subPath")){
            String subPath = params.getString("subPath");
            // For example, `docPath` `"/data/app/files"` with `subPath` `"img"` gives
            // `"/data/app/files/img"`.
            path = path + "/" + subPath;
        }

        File dirFile = new File(path);
        if(!dirFile.exists()){
            // The result of `mkdirs` is not checked; a folder that cannot be created shows up
            // later as a download failure.
            dirFile.mkdirs();
        }

        TransferConfig transferConfig = new TransferConfig.Builder().build();
        TransferManager transferManager = new TransferManager(this.xmlService, transferConfig);
        // Passes the application context rather than the Weex context, so the task does not hold
        // on to the page.
        COSXMLDownloadTask cosxmlDownloadTask = transferManager.download(this.mWXSDKInstance.getContext().getApplicationContext(), bucket, key, path, name);

        cosxmlDownloadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long progress, long max) {
                JSONObject data = new JSONObject();
                data.put("eventType", "onProgress");
                data.put("key", key);
                data.put("currentSize", progress);
                data.put("totalSize", max);
                callback.invokeAndKeepAlive(data);
            }
        });

        cosxmlDownloadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // Reports the path relative to `docPath`: in the example above with `name`
                // `"a.png"`, this gives `"img/a.png"`. `subPath` is read from the captured
                // `params` again here.
                String pathValue = name;
                if(params.containsKey("subPath")){
                    String subPath = params.getString("subPath");
                    pathValue = subPath + "/" + name;
                }

                JSONObject data = new JSONObject();
                data.put("status", true);
                data.put("key", key);
                data.put("path", pathValue);
                callback.invoke(data);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                callbackFail(callback, exception, serviceException);
            }
        });
    }

    @JSMethod(uiThread = false)
    public void deleteObject(JSONObject params, final JSCallback callback) {
        if(!params.containsKey("bucket") || !params.containsKey("key")){
            this.callbackParam(callback, "bucket和key参数为必填");
            return;
        }

        String bucket = params.getString("bucket");
        final String key = params.getString("key");

        DeleteObjectRequest deleteObjectRequest = new DeleteObjectRequest(bucket, key);
        if(params.containsKey("versionID")){
            deleteObjectRequest.setVersionId(params.getString("versionID"));
        }

        this.xmlService.deleteObjectAsync(deleteObjectRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                JSONObject data = new JSONObject();
                data.put("status", true);
                data.put("key", key);
                callback.invoke(data);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                callbackFail(callback, exception, serviceException);
            }
        });
    }

    @JSMethod(uiThread = false)
    public void deleteObjects(JSONObject params, final JSCallback callback) {
        if(!params.containsKey("bucket") || !params.containsKey("keyList")){
            this.callbackParam(callback, "bucket和keyList参数为必填");
            return;
        }

        String bucket = params.getString("bucket");
        JSONArray keyList = params.getJSONArray("keyList");
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < keyList.size(); i++){
            keys.add(keyList.getString(i));
        }

        DeleteMultiObjectRequest deleteMultiObjectRequest = new DeleteMultiObjectRequest(bucket, keys);
        // Non-quiet mode asks the service to list every deleted key as well as failures.
        // `jsDeleteMultiObjectResult` then converts both.
        deleteMultiObjectRequest.setQuiet(false);
        this.xmlService.deleteMultiObjectAsync(deleteMultiObjectRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                DeleteMultiObjectResult deleteMultiObjectResult = (DeleteMultiObjectResult) result;
                JSONObject jsResult = dataModel.jsDeleteMultiObjectResult(deleteMultiObjectResult);
                JSONObject data = new JSONObject();
                data.put("status", true);
                data.put("result", jsResult);
                callback.invoke(data);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                callbackFail(callback, exception, serviceException);
            }
        });
    }

    @JSMethod(uiThread = false)
    public void listObject(JSONObject params, final JSCallback callback) {
        if(!params.containsKey("bucket")){
            this.callbackParam(callback, "bucket参数为必填");
            return;
        }

        String bucket = params.getString("bucket");
        GetBucketRequest getBucketRequest = new GetBucketRequest(bucket);

        if(params.containsKey("prefix")){
            getBucketRequest.setPrefix(params.getString("prefix"));
        }

        if(params.containsKey("maxKeys")){
            getBucketRequest.setMaxKeys(params.getLongValue("maxKeys"));
        }

        if(params.containsKey("delimiter")){
            getBucketRequest.setDelimiter(params.getString("delimiter"));
        }

        // Passing the marker from a previous reply lets JavaScript page through a large listing.
        if(params.containsKey("marker")){
            getBucketRequest.setMarker(params.getString("marker"));
        }

        if(params.containsKey("encodingType")){
            getBucketRequest.setEncodingType(params.getString("encodingType"));
        }

        this.xmlService.getBucketAsync(getBucketRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                GetBucketResult getBucketResult = (GetBucketResult) result;
                JSONObject jsResult = dataModel.jsListBucketResult(getBucketResult);
                JSONObject data = new JSONObject();
                data.put("status", true);
                data.put("result", jsResult);
                callback.invoke(data);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                callbackFail(callback, exception, serviceException);
            }
        });
    }

    @JSMethod(uiThread = false)
    public void headObject(JSONObject params, final JSCallback callback) {
        if(!params.containsKey("bucket") || !params.containsKey("key")){
            this.callbackParam(callback, "bucket和key参数为必填");
            return;
        }

        String bucket = params.getString("bucket");
        final String key = params.getString("key");

        HeadObjectRequest headObjectRequest = new HeadObjectRequest(bucket, key);
        if(params.containsKey("versionID")){
            headObjectRequest.setVersionId(params.getString("versionID"));
        }

        this.xmlService.headObjectAsync(headObjectRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                HeadObjectResult headObjectResult = (HeadObjectResult) result;
                JSONObject jsResult = dataModel.jsHeadObjectResult(headObjectResult);
                JSONObject data = new JSONObject();
                data.put("status", true);
                data.put("result", jsResult);
                callback.invoke(data);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                callbackFail(callback, exception, serviceException);
            }
        });
    }

    /**
     * Runs only on API 23 and later, where storage access is granted at runtime. It requests the
     * missing storage permissions with request code 100. The request does not wait for the user's
     * answer, so `init` continues either way.
     */
    private void checkPermission(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            List<String> permissionList = new ArrayList<>();
            //存储的权限
            if (ActivityCompat.checkSelfPermission(mWXSDKInstance.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(mWXSDKInstance.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (permissionList.size() != 0){
                // The cast assumes the Weex context is an `Activity`.
                ActivityCompat.requestPermissions((Activity) mWXSDKInstance.getContext(), permissionList.toArray(new String[0]), 100);
            }
        }
    }

    /**
     * Shared shape for parameter errors: `code` and `msg`, with no `status` key.
     */
    private void callbackParam(JSCallback callback, int code, String msg){
        JSONObject data = new JSONObject();
        data.put("code", code);
        data.put("msg", msg);
        callback.invoke(data);
    }

    private void callbackParam(JSCallback callback, String msg){
        // 110 marks a missing or unusable parameter, as opposed to 911 or an SDK code for request
        // failures.
        this.callbackParam(callback, 110, msg);
    }

    private void callbackSucc(JSCallback callback, boolean status){
        // Success shape used only by `init`, which adds no data beyond `status`.
        JSONObject data = new JSONObject();
        data.put("status", status);
        callback.invoke(data);
    }

    private void callbackSucc(JSCallback callback){
        this.callbackSucc(callback, true);
    }

    /**
     * Same shape as `callbackParam`; only the code values differ.
     */
    private void callbackFail(JSCallback callback, int code, String msg){
        JSONObject data = new JSONObject();
        data.put("code", code);
        data.put("msg", msg);
        callback.invoke(data);
    }

    private void callbackFail(JSCallback callback, String msg){
        // 911 is the fallback code when no client exception code is available.
        this.callbackFail(callback, 911, msg);
    }

    // A service error comes without a client exception: it takes 911 and its own message.
    private void callbackFail(JSCallback callback, CosXmlClientException exception, CosXmlServiceException serviceException){
        // When a client exception is present, its `errorCode` and message are used and
        // `serviceException` is ignored.
        if(exception == null){
            this.callbackFail(callback, serviceException.getLocalizedMessage());
            return;
        }
        this.callbackFail(callback, exception.errorCode, exception.getLocalizedMessage());
    }
}
