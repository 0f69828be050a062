/*
 * Downloads a URL to a file and saves Retrofit response bodies to disk, reporting start,
 * percentage progress, failure and success through a DownloadListener. download builds a throwaway
 * Retrofit with its own single-thread executor and streams the body through FileService. It then
 * hands the response to saveResponse, which passes through saveBody to writeStream. Every listener
 * callback from download therefore runs on that executor thread, never on the caller's thread, and
 * the executor is shut down after either outcome.
 */
package app.api;

import androidx.annotation.NonNull;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDownloader {


    /**
     * Read at the start of each writeStream call to size its buffer; because it is public and
     * non-final, changing it affects later downloads.
     */
    public static int BUFFER_SIZE = 1024;

    public static void saveResponse(String filePath, Response response, DownloadListener downloadListener) {
        saveBody(filePath, response, downloadListener);
    }

    public static void saveBody(String filePath, Response<ResponseBody> response, DownloadListener downloadListener) {
        // Retrofit leaves the body null for non-2xx responses, so HTTP errors end here as a
        // failure, before onStart and without touching the file.
        if (response.body() == null) {
            downloadListener.onFailure("网络错误～");
            return;
        }
        writeStream(new File(filePath), response.body().byteStream(),
                response.body().contentLength(), downloadListener);
    }

    public static void download(final String url, final String filePath, final DownloadListener downloadListener) {
        // A fresh executor per download serves as the callback executor, so the blocking file
        // write happens off the main thread.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        Retrofit retrofit = new Retrofit.Builder()
                .callbackExecutor(executor)
                .baseUrl("https://api.app.example")
                .build();
        FileService fileDownloaderService = retrofit.create(FileService.class);
        // An absolute url replaces the base URL entirely; only a relative one resolves against it.
        Call<ResponseBody> call = fileDownloaderService.fetch(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                saveResponse(filePath, response, downloadListener);
                executor.shutdown();
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                downloadListener.onFailure("网络错误～");
                executor.shutdown();
            }
        });
    }


    public static void writeStream(File file, InputStream inputStream, long totalLength, DownloadListener downloadListener) {
        downloadListener.onStart();
        if (!file.exists()) {
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            try {
                //noinspection ResultOfMethodCallIgnored
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                downloadListener.onFailure("createNewFile IOException");
            }
        }
        OutputStream outputStream = null;
        try {
            long currentLength = 0;
            // FileOutputStream without append truncates any existing file, so a repeated download
            // overwrites the file instead of extending it.
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            byte[] data = new byte[BUFFER_SIZE];
            int len;
            while ((len = inputStream.read(data, 0, BUFFER_SIZE)) != -1) {
                outputStream.write(data, 0, len);
                currentLength += len;
                if (totalLength > 0) {
                    // The integer percentage is computed in long. With totalLength 2048, the first
                    // 1024-byte read gives 100*1024/2048 = 50. An unknown length (contentLength
                    // -1) skips progress reports entirely.
                    downloadListener.onProgress((int) (100 * currentLength / totalLength));
                }
            }
            downloadListener.onSuccess(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            downloadListener.onFailure("IOException");
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public interface DownloadListener {
        void onStart();

        void onProgress(int currentLength);

        void onFailure(String msg);

        void onSuccess(String path);
    }

    // 以流的方式下载任意地址的文件
    public interface FileService {
        @Streaming
        @GET
        Call<ResponseBody> fetch(@Url String fileUrl);
    }
}
