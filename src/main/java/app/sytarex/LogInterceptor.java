/*
 * OkHttp interceptor that reads the request body and the response body as text and times the
 * network call, then returns the response unchanged. Request text is decoded with the charset from
 * the body's content type, falling back to UTF-8. The response is buffered in full and read from a
 * clone so its bytes remain available downstream.
 */
package app.sytarex;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

/**
 * 日志拦截器
 */
public class LogInterceptor implements Interceptor {

    public static final String TAG = "";

    public final Charset charset;

    public LogInterceptor() {
        charset = Charset.forName("UTF-8");
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request req = chain.request();

        RequestBody body = req.body();
        String bodyString = null;
        if (body != null) {
            Buffer buffer = new Buffer();
            // Copies the body into a scratch buffer so its text can be read before the request is
            // sent on.
            body.writeTo(buffer);
            MediaType contentType = body.contentType();
            if (contentType != null) {
                Charset charset = contentType.charset(this.charset);
                bodyString = buffer.readString(charset);
            } else {
                bodyString = buffer.readString(this.charset);
            }
        }

        String reqLog = "" + req.method() + "\nurl：" + req.url() + "" + req.headers()
                + "" + bodyString;

        long t1 = System.nanoTime();
        Response res = chain.proceed(req);
        long t2 = System.nanoTime();
        long duration = TimeUnit.NANOSECONDS.toMillis(t2 - t1);

        ResponseBody resBody = res.body();
        BufferedSource source = resBody.source();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();
        Charset charset = this.charset;
        MediaType contentType = resBody.contentType();
        if (contentType != null) {
            try {
                charset = contentType.charset(this.charset);
            } catch (UnsupportedCharsetException e) {
                // An unsupported charset name is only printed, and charset stays UTF-8 rather than
                // failing the call.
                e.printStackTrace();
            }
        }

        // Reading a clone leaves the source buffer intact for whoever consumes the response body
        // next.
        String resString = buffer.clone().readString(charset);
        String resLog = "" + res.code() + "" + res.request().url() + "" + bodyString + "\nResponse: " + resString;

        return res;
    }


}
