/*
 * Builds Retrofit clients for a backup API and a common API on OkHttp. Each client has a Gson
 * converter, a 60-second connect timeout and CustomHttpLogger as its last interceptor. The China
 * providers reuse the default builders by setting the static provideChinaFlag just before the call
 * and clearing it right after, so only that build targets the China host. The common client adds
 * request headers; the backup client forwards requests as they are.
 */
package com.samsung.knox.securefolder.daggerDI.bnr.module;

import com.samsung.knox.securefolder.backuprestore.framework.KnoxBNRHttpRequestConfig;
import com.samsung.knox.securefolder.daggerDI.bnr.BNRScope;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import dagger.Provides;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Named;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public class NetworkModule {
    /**
     * Shared switch read by both builders when picking the base URL; it stays false except during
     * a China provider's call.
     */
    private static boolean provideChinaFlag = false;
    private static final String BASE_CLOUD_URL = "https://api.samsungcloud.com";
    private static final String BASE_CLOUD_CHINA_URL = "https://api.samsungcloudcn.com";
    private static final String TAG = "BNR::" + NetworkModule.class.getSimpleName();

    @BNRScope
    @Named("bnr_api")
    @Provides
    public static Retrofit provideBackupRetrofit(ILogger logger) {
        OkHttpClient.Builder client = null;
        try {
            // This interceptor rebuilds each request without changing it, so the backup client
            // sends no extra headers.
            client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Request.Builder newRequestBuilder = request.newBuilder();
                    return chain.proceed(newRequestBuilder.build());
                }
            });
        } catch (Exception ignored) {
        }
        // The base URL is fixed at build time: when reached from provideBNRForChina the flag is
        // true, so the client uses BASE_CLOUD_CHINA_URL for its whole life.
        String baseCloudUrl = BASE_CLOUD_URL;
        if (provideChinaFlag) {
            baseCloudUrl = BASE_CLOUD_CHINA_URL;
        }
        return new Retrofit.Builder()
                .baseUrl(baseCloudUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client.connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(new CustomHttpLogger(logger)).build())
                .build();
    }

    @BNRScope
    @Named("common_api")
    @Provides
    public static Retrofit provideCommonRetrofit(ILogger logger) {
        // Stamps every outgoing request with User-Agent, the send time in epoch milliseconds and a
        // trigger value of user; the time is read per request, not when the client is built.
        OkHttpClient.Builder client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder newRequestBuilder = request.newBuilder();
                newRequestBuilder.addHeader("User-Agent", KnoxBNRHttpRequestConfig.USER_AGENT);
                newRequestBuilder.addHeader("x-sc-reqTime", String.valueOf(System.currentTimeMillis()));
                newRequestBuilder.addHeader("x-sc-trigger", "user");
                return chain.proceed(newRequestBuilder.build());
            }
        });
        String baseCloudUrl = BASE_CLOUD_URL;
        if (provideChinaFlag) {
            baseCloudUrl = BASE_CLOUD_CHINA_URL;
        }
        // CustomHttpLogger is added after the header interceptor, so it runs second and logs the
        // response to the request with headers added.
        return new Retrofit.Builder()
                .baseUrl(baseCloudUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client.connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(new CustomHttpLogger(logger)).build())
                .build();
    }

    @BNRScope
    @Named("common_api_china")
    @Provides
    public static Retrofit provideCommonForChina(ILogger logger) {
        // Order matters here: the flag is set before building and cleared right after. The
        // returned client keeps the China URL, while later default builds return to
        // BASE_CLOUD_URL.
        provideChinaFlag = true;
        Retrofit retrofit = provideCommonRetrofit(logger);
        provideChinaFlag = false;
        return retrofit;
    }

    @BNRScope
    @Named("bnr_api_china")
    @Provides
    public static Retrofit provideBNRForChina(ILogger logger) {
        // Same set, build and clear sequence as provideCommonForChina, applied to the backup
        // client.
        provideChinaFlag = true;
        Retrofit retrofit = provideBackupRetrofit(logger);
        provideChinaFlag = false;
        return retrofit;
    }


    static class CustomHttpLogger implements Interceptor {
        ILogger logger;

        public CustomHttpLogger(ILogger logger) {
            this.logger = logger;
        }

        // Cuts the URL before access_token so the token is never logged
        private static String maskAccessToken(String url) {
            // Example: a URL ending "/items?id=7&access_token=abc" is logged as "/items?id=7&"; a
            // URL without the substring comes back whole.
            return url.contains("access_token") ? url.substring(0, url.indexOf("access_token")) : url;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response;
            Request request = chain.request();
            try {
                // A failed call is logged through logger.f with the masked URL, then rethrown so
                // OkHttp and the caller still see the exception.
                response = chain.proceed(request);
            } catch (Exception e) {
                logger.f(TAG, "<-- HTTP FAILED: " + e + " " + maskAccessToken(chain.request().url().toString()));
                throw e;
            }
            // Status 200, or any status on a URL containing odi/v1/link/status, gets a short
            // logger.d line without the body. For example, a 404 on that path logs short, while a
            // 500 elsewhere logs its body through logger.f.
            if (response.code() == 200 || response.request().url().toString().contains("odi/v1/link/status")) {
                logger.d(TAG, "<-- " + response.code() + " " + response.message() + " " + maskAccessToken(response.request().url().toString()));
            } else {
                String body = "";
                if (response.body() != null) {
                    // peekBody buffers a copy of the body without consuming it, so the caller can
                    // still read the response afterwards.
                    body = response.peekBody(Long.MAX_VALUE).string();
                }
                // We need to mask access_token if access_token exists in request URL
                String responseUrl = response.request().url().toString();
                if (responseUrl.contains("access_token")) {
                    responseUrl = responseUrl.substring(0, responseUrl.indexOf("access_token"));
                }
                logger.f(TAG, "<-- " + response.code() + " " + body + " " + responseUrl);
            }

            return response;
        }
    }
}
