package app.api;

import androidx.annotation.NonNull;

import g.l0;

import j.a0.w;
import j.a0.y;
import j.d_2;
import j.f_2;
import j.t;
import j.u;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executors;

public class FileDownloader {


    public static int BUFFER_SIZE = 1024;

    public static void saveResponse(String filePath, t response, DownloadListener downloadListener) {
        saveBody(filePath, response, downloadListener);
    }

    public static void saveBody(String filePath, t<l0> response, DownloadListener downloadListener) {
        writeStream(new File(filePath), response.a().a(),
                response.a().l(), downloadListener);
    }

    public static void download(final String url, final String filePath, final DownloadListener downloadListener) {
        u retrofit = new u.b_2()
                .a(Executors.newSingleThreadExecutor())
                .a("https://api.app.example")
                .a();
        FileService fileDownloaderService = retrofit.a(FileService.class);
        d_2<l0> call = fileDownloaderService.fetch(url);
        call.a(new f_2<l0>() {
            @Override
            public void a(@NonNull d_2<l0> call, @NonNull t<l0> response) {
                saveResponse(filePath, response, downloadListener);
            }

            @Override
            public void a(@NonNull d_2<l0> call, @NonNull Throwable t) {
                downloadListener.onFailure("网络错误～");
            }
        });
    }


    public static void writeStream(File file, InputStream inputStream, long totalLength, DownloadListener downloadListener) {
        downloadListener.onStart();
        if (!file.exists()) {
            if (!file.getParentFile().exists())
                file.getParentFile().mkdir();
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
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            byte[] data = new byte[BUFFER_SIZE];
            int len;
            while ((len = inputStream.read(data, 0, BUFFER_SIZE)) != -1) {
                outputStream.write(data, 0, len);
                currentLength += len;
                downloadListener.onProgress((int) (100 * currentLength / totalLength));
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
        @w
        @j.a0.f_2
        d_2<l0> fetch(@y String fileUrl);
    }
}
