// Stand-in for the COS SDK's COSXMLTask: a transfer on a worker thread that reports to its listeners.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlResult;

import java.util.concurrent.Callable;

/**
 * Unlike the SDK's tasks, these have no pause, resume, cancel or task state.
 */
public abstract class COSXMLTask {
    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;

    public synchronized void setCosXmlProgressListener(CosXmlProgressListener listener) { progressListener = listener; }

    public synchronized void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
        notifyAll();
    }

    void progress(long complete, long target) {
        if (progressListener != null) progressListener.onProgress(complete, target);
    }

    /** Transfers once a result listener is set, as callers set theirs after the start. */
    void start(Callable<?> transfer) {
        CosXmlService.worker(null, () -> {
            synchronized (this) {
                while (resultListener == null) wait();
            }
            transfer.call();
            return new CosXmlResult();
        }, () -> resultListener);
    }
}
