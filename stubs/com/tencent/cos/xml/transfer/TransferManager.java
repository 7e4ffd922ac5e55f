// Stand-in for the COS SDK's TransferManager: uploads in slices, with resume, and downloads.
package com.tencent.cos.xml.transfer;

import android.content.Context;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

public class TransferManager {
    private final CosXmlService service;
    private final TransferConfig config;

    public TransferManager(CosXmlService cosXmlService, TransferConfig transferConfig) {
        this.service = cosXmlService;
        this.config = transferConfig;
    }

    /** Sends srcPath in slices into the pending upload uploadId (a new one when null), then makes it the object. */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        File pending = service.pendingUpload(uploadId == null ? UUID.randomUUID().toString() : uploadId);
        long size = config.sliceSize;
        COSXMLUploadTask task = new COSXMLUploadTask();
        task.start(() -> {
            service.send(pending::mkdirs);
            File source = new File(srcPath);
            if (!source.isFile()) throw new CosXmlClientException(10000, "The file to upload does not exist: " + srcPath);
            // Every upload is sliced here, even a small one; the SDK's manager sends a file below
            // its division size in one simple upload.
            long total = source.length(), slices = Math.max(1, (total + size - 1) / size);
            try (RandomAccessFile in = new RandomAccessFile(source, "r")) {
                for (long part = 1; part <= slices; part++) {
                    File slice = new File(pending, String.valueOf(part));
                    byte[] bytes = new byte[(int) Math.min(size, total - (part - 1) * size)];
                    // A slice that the pending upload holds already is kept: the upload resumes after it.
                    if (!slice.exists()) {
                        in.seek((part - 1) * size);
                        in.readFully(bytes);
                        service.send(() -> Files.write(new File(CosXmlService.found(pending, "NoSuchUpload"), slice.getName()).toPath(), bytes));
                    }
                    task.progress((part - 1) * size + bytes.length, total);
                }
            }
            return service.send(() -> {
                File object = service.object(bucket, cosPath);
                object.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(object)) {
                    for (long part = 1; part <= slices; part++) Files.copy(new File(CosXmlService.found(pending, "NoSuchUpload"), String.valueOf(part)).toPath(), out);
                }
                return CosXmlService.dropUpload(pending);
            });
        });
        return task;
    }

    public COSXMLDownloadTask download(Context context, String bucket, String cosPath, String savePath, String saveName) {
        COSXMLDownloadTask task = new COSXMLDownloadTask();
        task.start(() -> service.send(() -> {
            File object = CosXmlService.found(service.object(bucket, cosPath), "NoSuchKey");
            Files.copy(object.toPath(), Paths.get(savePath, saveName), StandardCopyOption.REPLACE_EXISTING);
            // Progress comes once, at the end, unlike the SDK's download, which reports it as
            // bytes arrive.
            task.progress(object.length(), object.length());
            return null;
        }));
        return task;
    }
}
