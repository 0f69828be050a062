package app.api;

import app.api.converter.ConverterFactoryProvider;
import app.sytarex.AppUtils;

import g.c0;
import g.f0;
import g.i0;
import g.k0;

import j.u;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class ApiClient {

    public static f0 okHttpClient = null;
    public static u retrofit = null;
    public static final int TIMEOUT_SECONDS = 10;

    public static ApiService apiService() {
        return getRetrofit().a(ApiService.class);
    }

    public static u getRetrofit() {
        if (retrofit == null) {
            synchronized (ApiClient.class) {
                if (retrofit == null) {
                    retrofit = new u.b_2().a("https://api.app.example").a(ConverterFactoryProvider.create()).a(getOkHttpClient()).a();

                }
            }
        }
        return retrofit;
    }

    public static f0 getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (ApiClient.class) {
                if (okHttpClient == null) {
                    TrustManager[] trustManagers = createTrustManagers();
                    X509TrustManager trustManagerForCertificates = (X509TrustManager) trustManagers[0];
                    SSLContext sslContext;
                    try {
                        sslContext = SSLContext.getInstance("SSL");
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                        sslContext = null;
                    }
                    try {
                        sslContext.init(null, trustManagers, new SecureRandom());
                    } catch (KeyManagementException e) {
                        e.printStackTrace();
                    }


                    f0.b_2 build = new f0.b_2();
                    build.b(TIMEOUT_SECONDS, TimeUnit.SECONDS).d(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .e(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                    build.a(sslContext.getSocketFactory(), trustManagerForCertificates);
                    build.a(new c0() {
                        @Override
                        public k0 a(a_2 chain) throws IOException {
                            i0 request = chain.n();
                            String token = AppUtils.getUserToken();
                            request = request.f().b("token", token).a();
                            return chain.a(request);
                        }
                    });
                    okHttpClient = build.a();
                }
            }
        }
        return okHttpClient;
    }

    public static c0 unauthorizedInterceptor = new c0() {
        @Override
        public k0 a(a_2 chain) throws IOException {
            k0 response = chain.a(chain.n());
            switch (response != null ? response.n() : 0) {
                case 401:
                    break;
            }
            return response;
        }
    };

    // 使用系统默认的证书校验
    public static TrustManager[] createTrustManagers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new IllegalStateException(e);
        }
    }


}
