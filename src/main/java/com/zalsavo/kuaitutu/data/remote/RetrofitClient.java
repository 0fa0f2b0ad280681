/*
 * Holds one process-wide Retrofit instance and a cache of the service objects it creates. The
 * instance takes the base URL resolved at the moment it is built, either eagerly by init or lazily
 * by the first getInstance. A later init replaces it, and with it the cached services. Every call
 * passes an interceptor that broadcasts a token-expired intent when an authorized request gets
 * 401, which needs the context that init stores.
 */
package com.zalsavo.kuaitutu.data.remote;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import app.remote.api.AuthApi;
import app.remote.api.DocumentApi;
import app.remote.api.FeatureQuotaApi;
import app.remote.api.IdPhotoApi;
import app.remote.api.OssApi;
import app.remote.api.PaymentApi;
import app.remote.api.UserApi;
import com.zalsavo.kuaitutu.SyncApplication;

import com.zalsavo.kuaitutu.data.remote.api.ActivityPopupApi;
import com.zalsavo.kuaitutu.data.remote.api.ApiService;
import com.zalsavo.kuaitutu.data.remote.api.AppUpdateApi;
import com.zalsavo.kuaitutu.data.remote.api.ConvertApi;
import com.zalsavo.kuaitutu.data.remote.api.DeviceApi;
import com.zalsavo.kuaitutu.data.remote.api.ExportApi;
import com.zalsavo.kuaitutu.data.remote.api.FeedbackApi;
import com.zalsavo.kuaitutu.data.remote.api.FolderApi;
import com.zalsavo.kuaitutu.data.remote.api.PaymentAgreementApi;
import com.zalsavo.kuaitutu.data.remote.api.SubscriptionApi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one Retrofit client. Its base URL is the app's API host unless the setting
 * {@value #BASE_URL_PROPERTY} (a system property, or the environment variable
 * {@value #BASE_URL_ENV}) names another one, such as a server on this machine. The setting
 * is read when the client is built: at {@link #init} and at the first {@link #getInstance}.
 */
public final class RetrofitClient {
    public static final String DEFAULT_BASE_URL = "https://api.sample-host.example/api/v1/";
    public static final String BASE_URL_PROPERTY = "kuaitutu.api.baseUrl";
    public static final String BASE_URL_ENV = "KUAITUTU_API_BASE_URL";

    /**
     * Declared volatile so that the double-checked read in getInstance sees a fully built client.
     */
    private static volatile RetrofitClient instance;
    /**
     * Null until init runs; while it is null, a 401 triggers no broadcast.
     */
    private static volatile Context appContext;

    private final Retrofit retrofit;
    /**
     * Keyed by interface class, with one map per client, so a rebuilt client starts with an empty
     * cache.
     */
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private RetrofitClient(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // The response is returned unchanged in every case; the broadcast is only a
                    // side effect.
                    okhttp3.Response response = chain.proceed(chain.request());
                    // A signed call answered 401: the token has expired; SyncApplication's receiver tells the user.
                    Context context = appContext;
                    // A request without an Authorization header that gets 401 is not treated as an
                    // expired token.
                    if (response.code() == 401 && chain.request().header("Authorization") != null && context != null) {
                        // setPackage keeps the broadcast inside this app's own package.
                        context.sendBroadcast(new Intent(SyncApplication.ACTION_TOKEN_EXPIRED).setPackage(context.getPackageName()));
                    }
                    return response;
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                // Callbacks of enqueued calls run on the main thread, as on a device (Retrofit's Android default).
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /** The base URL the setting names, ending in a slash, or the app's own host. */
    @NonNull
    public static String resolveBaseUrl() {
        // The system property wins over the environment variable, and a blank value counts as
        // unset; for example, a value of "  X/api " becomes "X/api/" after the trim and the added
        // slash.
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (url == null || url.trim().isEmpty()) url = System.getenv(BASE_URL_ENV);
        if (url == null || url.trim().isEmpty()) return DEFAULT_BASE_URL;
        url = url.trim();
        // Retrofit rejects a base URL that does not end with a slash, hence the appended one.
        return url.endsWith("/") ? url : url + "/";
    }

    /** Called by the application at start: keeps its context and (re)builds the client. */
    public static synchronized void init(@NonNull Context context) {
        appContext = context.getApplicationContext();
        // Rebuilding re-reads the setting; service objects created from the previous client keep
        // its base URL and interceptor.
        instance = new RetrofitClient(resolveBaseUrl());
    }

    @NonNull
    public static RetrofitClient getInstance() {
        // Double-checked locking: the fast path reads the volatile field once, and the lock is
        // taken only while no client exists yet.
        RetrofitClient current = instance;
        if (current == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) instance = new RetrofitClient(resolveBaseUrl());
                current = instance;
            }
        }
        return current;
    }

    public static Context getAppContext() {
        return appContext;
    }

    @NonNull
    public String getBaseUrl() {
        // The base URL as Retrofit parsed it, always ending in a slash; QuarkSignatureManager
        // appends ocr/recognize to it.
        return retrofit.baseUrl().toString();
    }

    /** One service object per interface, made on first use. */
    @NonNull
    @SuppressWarnings("unchecked")
    public <T> T create(@NonNull Class<T> service) {
        // computeIfAbsent makes the Retrofit proxy at most once per interface, even when several
        // threads ask at once, and later calls return that same object.
        return (T) services.computeIfAbsent(service, retrofit::create);
    }

    public AuthApi getAuthApi() { return create(AuthApi.class); }
    /**
     * createAuthApi, getDocument and featureQuotaApi are other names for the getter above each of
     * them and return the same cached object.
     */
    public AuthApi createAuthApi() { return getAuthApi(); }
    public UserApi getUserApi() { return create(UserApi.class); }
    public OssApi getOssApi() { return create(OssApi.class); }
    public DocumentApi getDocumentApi() { return create(DocumentApi.class); }
    public DocumentApi getDocument() { return getDocumentApi(); }
    public FolderApi getFolderApi() { return create(FolderApi.class); }
    public ExportApi getExportApi() { return create(ExportApi.class); }
    public FeedbackApi getFeedbackApi() { return create(FeedbackApi.class); }
    public DeviceApi getDeviceApi() { return create(DeviceApi.class); }
    public ApiService getApiService() { return create(ApiService.class); }
    public AppUpdateApi getAppUpdateApi() { return create(AppUpdateApi.class); }
    public PaymentApi getPaymentApi() { return create(PaymentApi.class); }
    public PaymentAgreementApi getPaymentAgreementApi() { return create(PaymentAgreementApi.class); }
    public SubscriptionApi getSubscriptionApi() { return create(SubscriptionApi.class); }
    public FeatureQuotaApi getFeatureQuotaApi() { return create(FeatureQuotaApi.class); }
    public FeatureQuotaApi featureQuotaApi() { return getFeatureQuotaApi(); }
    public ActivityPopupApi createActivityPopupApi() { return create(ActivityPopupApi.class); }
    public ConvertApi createConvertApi() { return create(ConvertApi.class); }
    public IdPhotoApi createIdPhotoApi() { return create(IdPhotoApi.class); }
}
