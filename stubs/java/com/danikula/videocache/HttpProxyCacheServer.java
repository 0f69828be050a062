// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache, not served): no
// local proxy server. getProxyUrl gives the file:// uri of the url's cached copy (named by the
// FileNameGenerator, as a path under the cache folder) when there is one; otherwise it gives the
// url itself and downloads it into the cache in the background, so it plays from the cache next
// time. The least recently used files of the cache folder itself are deleted when the cache grows
// past maxCacheSize.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public class HttpProxyCacheServer {
    private static final String TAG = "HttpProxyCacheServer";

    private final File cacheRoot;
    private final long maxCacheSize;
    private final FileNameGenerator fileNameGenerator;
    private final Set<String> downloading = new HashSet<>();

    private HttpProxyCacheServer(Builder builder) {
        cacheRoot = builder.cacheRoot;
        maxCacheSize = builder.maxCacheSize;
        fileNameGenerator = builder.fileNameGenerator;
    }

    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        synchronized (downloading) {
            if (downloading.add(file.getName())) {
                new Thread(() -> download(url, file), "video-cache").start();
            }
        }
        return url;
    }

    private File cacheFile(String url) {
        return new File(cacheRoot, fileNameGenerator.generate(url));
    }

    private void download(String url, File file) {
        File partial = new File(file.getPath() + ".download");
        try {
            file.getParentFile().mkdirs();
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            if (!partial.renameTo(file)) {
                throw new IOException("Cannot rename " + partial + " to " + file);
            }
            trim();
        } catch (IOException e) {
            Log.w(TAG, "Caching " + url + " failed", e);
            partial.delete();
        } finally {
            synchronized (downloading) {
                downloading.remove(file.getName());
            }
        }
    }

    private synchronized void trim() {
        File[] files = cacheRoot.listFiles((dir, name) -> !name.endsWith(".download"));
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        for (int i = 0; total > maxCacheSize && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    public static final class Builder {
        private final File cacheRoot;
        private long maxCacheSize = 512 * 1024 * 1024;
        /**
         * No default generator is set here, so build() without a fileNameGenerator call leaves
         * this null and getProxyUrl then throws a NullPointerException; the library's Builder
         * names cache files by an MD5 of the url unless told otherwise.
         */
        private FileNameGenerator fileNameGenerator;

        public Builder(Context context) {
            cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder maxCacheSize(long maxSize) {
            this.maxCacheSize = maxSize;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
