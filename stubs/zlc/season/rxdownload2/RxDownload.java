/*
 * Stand-in for RxDownload2 (zlc.season.rxdownload2), which no registry serves here. It downloads
 * the URL over HTTP with the app's OkHttp client (so the server setting applies) into the save
 * path (by default the app's files), reporting a DownloadStatus as the bytes come in, retrying as
 * often as set and running at most the set number of downloads at once. getRealFiles gives the
 * file of a finished URL.
 */
package zlc.season.rxdownload2;

import android.content.Context;

import com.bravario.wangkai.request.RetrofitHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import zlc.season.rxdownload2.entity.DownloadStatus;

public class RxDownload {
    private static RxDownload instance;
    private final OkHttpClient client = RetrofitHelper.okHttpClient();
    private final Map<String, File> files = new ConcurrentHashMap<>();
    private String defaultSavePath;
    private int maxRetryCount;
    private Semaphore slots = new Semaphore(5);

    public static synchronized RxDownload getInstance(Context context) {
        if (instance == null) {
            instance = new RxDownload();
            instance.defaultSavePath = context.getFilesDir().getPath();
        }
        return instance;
    }

    public RxDownload defaultSavePath(String savePath) {
        defaultSavePath = savePath;
        return this;
    }

    public RxDownload maxRetryCount(int count) {
        maxRetryCount = count;
        return this;
    }

    public RxDownload maxDownloadNumber(int number) {
        slots = new Semaphore(number);
        return this;
    }

    public Observable<DownloadStatus> download(String url, String saveName, String savePath) {
        Semaphore semaphore = slots;
        Observable<DownloadStatus> download = Observable.create(emitter -> {
            File file = new File(savePath == null ? defaultSavePath : savePath, saveName);
            file.getParentFile().mkdirs();
            semaphore.acquire();
            // This stub fetches the whole file in one plain GET and rewrites it from byte zero on
            // every retry, unlike RxDownload2, which resumes partial downloads with range
            // requests.
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                long total = response.body().contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        long before = done;
                        done += n;
                        if (total <= 0 || done * 100 / total != before * 100 / total) {
                            emitter.onNext(new DownloadStatus(done, total));
                        }
                    }
                }
            } finally {
                semaphore.release();
            }
            files.put(url, file);
            emitter.onComplete();
        });
        return download.retry(maxRetryCount);
    }

    /**
     * This stub gives only the finished file, unlike RxDownload2, which also returns its temporary
     * and record files in the array.
     */
    public File[] getRealFiles(String url) {
        File file = files.get(url);
        return file == null ? null : new File[]{file};
    }
}
