package com.zalsavo.faar.service.events;

import android.content.Context;

import com.zalsavo.faar.service.ServiceCallback;
import com.zalsavo.faar.service.event.EventSink;
import com.zalsavo.faar.service.rest.BaseRestRequest;
import com.zalsavo.faar.service.rest.HttpUploader;
import com.zalsavo.faar.service.user.StateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.HttpResponseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Appends analytics events, one JSON line each, to a file in the app's private storage. fetch
 * uploads what the file holds on a worker thread and, once the server has taken it, drops the sent
 * part, so events stored meanwhile stay for the next upload. A deleted user's events are dropped.
 */
public final class EventLog implements EventSink, StateListener {

    private static final Logger log = LoggerFactory.getLogger(EventLog.class);
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final File file;
    private final HttpUploader uploader;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public EventLog(String fileName, Context context, HttpUploader uploader) {
        this.file = context.getFileStreamPath(fileName);
        this.uploader = uploader;
    }

    /**
     * A null event, as ClientEventLogger hands over when JSON conversion failed, is skipped.
     */
    @Override
    public final synchronized void store(String event) {
        if (event == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write((event + "\n").getBytes(UTF8));
        } catch (IOException e) {
            log.error("Event not stored", e);
        }
    }

    @Override
    public final void fetch(final String url, final ServiceCallback<String> callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                String logFileUrl;
                try {
                    byte[] sent = read();
                    logFileUrl = uploader.upload(url, sent);
                    dropFirst(sent.length);
                } catch (HttpResponseException e) {
                    callback.failure(e.getStatusCode(), e.getMessage());
                    return;
                } catch (IOException e) {
                    callback.failure(BaseRestRequest.NETWORK_ERROR, e.getMessage());
                    return;
                }
                callback.success(logFileUrl);
            }
        });
    }

    @Override
    public final synchronized void onStateChanged() {
        file.delete();
    }

    private synchronized byte[] read() throws IOException {
        if (!file.exists()) {
            return new byte[0];
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] content = new byte[(int) in.length()];
            in.readFully(content);
            return content;
        }
    }

    private synchronized void dropFirst(int count) throws IOException {
        byte[] content = read();
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            out.write(Arrays.copyOfRange(content, count, content.length));
        }
    }
}
