// Stand-in for the COS SDK's CosXmlService: requests run on worker threads against a local folder that stands
// in for the COS server, laid out as the README's Stand-ins tell.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.*;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.*;
import com.tencent.cos.xml.model.bucket.*;
import com.tencent.cos.xml.model.object.*;
import com.tencent.cos.xml.model.tag.*;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;

import java.io.File;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.function.Supplier;
import java.util.stream.Stream;

public class CosXmlService {
    private final File region;
    private final BasicLifecycleCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        // The context is ignored here, unlike in the SDK's service.
        region = new File(System.getProperty("cos.root", System.getProperty("java.io.tmpdir") + "/cos"), config.region);
        this.credentialProvider = credentialProvider;
    }

    public File object(String bucket, String key) { return new File(region, bucket + "/" + key); }

    public File pendingUpload(String uploadId) { return new File(region, ".uploads/" + uploadId); }

    /** Deletes a pending upload with its slices. */
    public static boolean dropUpload(File pending) {
        for (File slice : pending.listFiles()) slice.delete();
        return pending.delete();
    }

    public static File found(File file, String errorCode) throws CosXmlServiceException {
        if (!file.exists()) throw new CosXmlServiceException(errorCode + ": the specified resource does not exist");
        return file;
    }

    /** Sends one request, refused as the server refuses it when its credentials do not hold now. */
    public <T> T send(Callable<T> request) throws Exception {
        if (!credentialProvider.getCredentials().isValid()) throw new CosXmlServiceException("AccessDenied: Request has expired");
        return request.call();
    }

    public static void worker(CosXmlRequest request, Callable<CosXmlResult> work, Supplier<CosXmlResultListener> listener) {
        new Thread(() -> {
            CosXmlResult result;
            try {
                result = work.call();
            } catch (CosXmlServiceException e) {
                listener.get().onFail(request, null, e);
                return;
            } catch (CosXmlClientException e) {
                listener.get().onFail(request, e, null);
                return;
            } catch (Exception e) {
                // 10001: a local failure without a code of its own.
                listener.get().onFail(request, new CosXmlClientException(10001, e.toString()), null);
                return;
            }
            // Outside the try: a listener that throws in onSuccess is not answered onFail too.
            listener.get().onSuccess(request, result);
        }).start();
    }

    public void abortMultiUploadAsync(AbortMultiUploadRequest request, CosXmlResultListener listener) {
        worker(request, () -> send(() -> {
            dropUpload(found(pendingUpload(request.uploadId), "NoSuchUpload"));
            return new CosXmlResult();
        }), () -> listener);
    }

    /** A missing object is no error, as COS answers. */
    public void deleteObjectAsync(DeleteObjectRequest request, CosXmlResultListener listener) {
        worker(request, () -> send(() -> {
            object(request.bucket, request.key).delete();
            return new CosXmlResult();
        }), () -> listener);
    }

    public void deleteMultiObjectAsync(DeleteMultiObjectRequest request, CosXmlResultListener listener) {
        worker(request, () -> send(() -> {
            DeleteMultiObjectResult result = new DeleteMultiObjectResult();
            for (String key : request.keys) {
                File file = object(request.bucket, key);
                if (file.delete() || !file.exists()) {
                    DeleteResult.Deleted deleted = new DeleteResult.Deleted();
                    deleted.key = key;
                    if (!request.quiet) result.deleteResult.deletedList.add(deleted);
                } else {
                    // Here a key that other keys lie under is a folder, and a folder is not deleted.
                    DeleteResult.Error error = new DeleteResult.Error();
                    error.key = key;
                    error.code = "InternalError";
                    error.message = "The object could not be deleted";
                    result.deleteResult.errorList.add(error);
                }
            }
            return result;
        }), () -> listener);
    }

    public void getBucketAsync(GetBucketRequest request, CosXmlResultListener listener) {
        worker(request, () -> send(() -> {
            Path bucket = found(new File(region, request.bucket), "NoSuchBucket").toPath();
            GetBucketResult result = new GetBucketResult();
            ListBucket page = result.listBucket;
            String last = null, delimiter = request.delimiter;
            long count = 0;
            try (Stream<Path> files = Files.walk(bucket)) {
                for (String key : (Iterable<String>) files.filter(Files::isRegularFile).map(file -> bucket.relativize(file).toString()).sorted()::iterator) {
                    int at = delimiter.isEmpty() ? -1 : key.indexOf(delimiter, request.prefix.length());
                    String common = at < 0 ? null : key.substring(0, at + delimiter.length());
                    // A common prefix is given once, and a marker that names one skips its keys.
                    if (!key.startsWith(request.prefix) || key.compareTo(request.marker) <= 0 || request.marker.equals(common) || last != null && last.equals(common)) continue;
                    if (count++ == request.maxKeys) {
                        page.isTruncated = true;
                        page.nextMarker = last;
                        break;
                    }
                    last = common == null ? key : common;
                    String given = "url".equals(request.encodingType) ? URLEncoder.encode(last, StandardCharsets.UTF_8) : last;
                    if (common != null) {
                        ListBucket.CommonPrefixes prefix = new ListBucket.CommonPrefixes();
                        prefix.prefix = given;
                        page.commonPrefixesList.add(prefix);
                    } else {
                        File file = bucket.resolve(key).toFile();
                        ListBucket.Contents contents = new ListBucket.Contents();
                        contents.key = given;
                        contents.size = file.length();
                        contents.eTag = eTag(file);
                        contents.lastModified = modified(file).toString();
                        page.contentsList.add(contents);
                    }
                }
            }
            return result;
        }), () -> listener);
    }

    public void headObjectAsync(HeadObjectRequest request, CosXmlResultListener listener) {
        worker(request, () -> send(() -> {
            File file = found(object(request.bucket, request.key), "NoSuchKey");
            HeadObjectResult result = new HeadObjectResult();
            // Only these three headers are given here; COS answers a HEAD with more, such as
            // Content-Type and x-cos-request-id.
            result.headers = Map.of("Content-Length", List.of(String.valueOf(file.length())), "ETag", List.of(eTag(file)),
                    "Last-Modified", List.of(DateTimeFormatter.RFC_1123_DATE_TIME.format(modified(file).atZone(ZoneOffset.UTC))));
            return result;
        }), () -> listener);
    }

    /** The quoted MD5 hex of the content, as COS gives it for a simple upload. */
    private static String eTag(File file) throws Exception {
        return String.format("\"%032x\"", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))));
    }

    private static Instant modified(File file) { return Instant.ofEpochSecond(file.lastModified() / 1000); }
}
