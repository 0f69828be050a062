package app.sytarex;

import g.c0;
import g.d0;
import g.i0;
import g.j0;
import g.k0;
import g.l0;

import h.m;
import h.o;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

/**
 * 日志拦截器
 */
public class LogInterceptor implements c0 {

    public static final String TAG = "";

    public final Charset charset;

    public LogInterceptor() {
        charset = Charset.forName("UTF-8");
    }

    @Override
    public k0 a(c0.a_2 chain) throws IOException {
        i0 req = chain.n();

        j0 body = req.a();
        String bodyString = null;
        if (body != null) {
            m buffer = new m();
            body.a(buffer);
            d0 contentType = body.b();
            if (contentType != null) {
                Charset charset = contentType.a(this.charset);
                bodyString = buffer.a(charset);
            } else {
                bodyString = buffer.a(this.charset);
            }
        }

        String reqLog = "" + req.e() + "\nurl：" + req.h() + "" + req.c()
                + "" + bodyString;

        long t1 = System.nanoTime();
        k0 res = chain.a(req);
        long t2 = System.nanoTime();
        long duration = TimeUnit.NANOSECONDS.toMillis(t2 - t1);

        l0 resBody = res.a();
        o source = resBody.o();
        source.e(Long.MAX_VALUE); // Buffer the entire body.
        m buffer = source.d();
        Charset charset = this.charset;
        d0 contentType = resBody.n();
        if (contentType != null) {
            try {
                charset = contentType.a(this.charset);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }

        String resString = buffer.clone().a(charset);
        String resLog = "" + res.n() + "" + res.H().h() + "" + bodyString + "\nResponse: " + resString;

        return res;
    }


}
