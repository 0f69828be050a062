/*
 * Builds one process-wide Retrofit instance and its OkHttpClient lazily, each guarded by
 * double-checked locking on the class monitor over a volatile field. getRetrofit calls
 * getOkHttpClient, so the first apiService call creates both and later calls reuse them. The HTTP
 * client checks server certificates against the platform's default trust store and limits each
 * connect, read and write phase to TIMEOUT_SECONDS. It also stamps every outgoing request with a
 * token header that is read at send time.
 */
package app.api;

import app.api.converter.ConverterFactoryProvider;
import app.sytarex.AppUtils;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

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

    /**
     * Public and reassignable: setting it back to null makes the next getOkHttpClient call build a
     * new client, but a Retrofit that already exists keeps the client it captured at build time.
     */
    public static volatile OkHttpClient okHttpClient = null;
    public static volatile Retrofit retrofit = null;
    public static final int TIMEOUT_SECONDS = 10;

    /**
     * Calls create on each invocation instead of holding a service instance, so a caller that
     * wants one proxy should keep the returned value.
     */
    public static ApiService apiService() {
        return getRetrofit().create(ApiService.class);
    }

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (ApiClient.class) {
                if (retrofit == null) {
                    // The base URL comes from the api.base.url system property when it is set,
                    // otherwise from the built-in default. It is fixed once this instance exists.
                    retrofit = new Retrofit.Builder().baseUrl(System.getProperty("api.base.url", "https://api.app.example")).addConverterFactory(ConverterFactoryProvider.create()).client(getOkHttpClient()).build();

                }
            }
        }
        return retrofit;
    }

    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (ApiClient.class) {
                if (okHttpClient == null) {
                    TrustManager[] trustManagers = createTrustManagers();
                    // Takes the first manager from the default factory as the X509 one; OkHttp
                    // needs it alongside the socket factory to verify certificate chains.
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


                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS).readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                    builder.sslSocketFactory(sslContext.getSocketFactory(), trustManagerForCertificates);
                    builder.addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // Read on every request, so a token stored after login is sent without
                            // rebuilding the client.
                            String token = AppUtils.getUserToken();
                            request = request.newBuilder().header("token", token).build();
                            return chain.proceed(request);
                        }
                    });
                    okHttpClient = builder.build();
                }
            }
        }
        return okHttpClient;
    }

    public static Interceptor unauthorizedInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            // A null response maps to 0 so the switch never dereferences it; in every case the
            // response is returned unchanged.
            switch (response != null ? response.code() : 0) {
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
            // A null KeyStore makes the factory load the platform's default trusted CAs; any
            // lookup failure surfaces as an IllegalStateException.
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new IllegalStateException(e);
        }
    }


}
