/*
 * Logs HTTP response bodies and turns failed requests into thrown ApiError values. For certain
 * error codes it also clears stored settings or invalidates the Authorization token that was sent.
 * It also sizes card padding from elevation, builds o3.h_2 objects, and runs tasks on a
 * single-thread executor. getInstance creates the shared instance and that executor together, so
 * it must run before runOnExecutor.
 */
package app.work.store;

import app.work.f0_2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.cardview.widget.CardView;

import errors.ApiError;

import identity.DefaultsHolder;
import identity.SessionState;
import identity.SettingsHolder;
import identity.TokenManager;

import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import app.core.m_2;

import request.RequestInfo;

import result.ErrorUtil;
import result.ResultConfig;
import result.ResultHolder;

import sync.LockProvider;

import tasks.Task;
import tasks.WorkerThreadFactory;

import text.StringUtils;

public final class HttpResponseProcessor implements ke.g_2, n3.d_2, q2.d_2 {

    public static HttpResponseProcessor instance;
    public static ExecutorService executor;

    public HttpResponseProcessor(LockProvider provider) {
        String name = LockProvider.NAME;
        new ConcurrentHashMap<>(3, 1.0F, 2);
    }

    public HttpResponseProcessor() {}

    /**
     * Caches the elevation and the two CardView flags on holder.l and redraws only when one of
     * them changed, then sets the holder's padding to match.
     */
    public void applyCardElevation(m_2 holder, float elevation) {
        y.a_2 cardView = (y.a_2) holder.l;
        CardView cardViewDelegate = (CardView) holder.m;
        boolean useCompatPadding = cardViewDelegate.getUseCompatPadding();
        boolean preventCornerOverlap = cardViewDelegate.getPreventCornerOverlap();
        if (elevation != cardView.e || cardView.f != useCompatPadding || cardView.g != preventCornerOverlap) {
            cardView.e = elevation;
            cardView.f = useCompatPadding;
            cardView.g = preventCornerOverlap;
            cardView.b(null);
            cardView.invalidateSelf();
        }

        // Without compat padding all insets are zero. With it, each side is the ceiling of the
        // y.b_2 result, so 3.2 becomes 4.
        if (!cardViewDelegate.getUseCompatPadding()) {
            holder.W0(0, 0, 0, 0);
        } else {
            y.a_2 cardView1 = (y.a_2) holder.l;
            float elevation1 = cardView1.e;
            float maxElevation = cardView1.a;
            boolean preventCornerOverlap1 = cardViewDelegate.getPreventCornerOverlap();
            int horizontalPadding = (int) Math.ceil(y.b_2.a(elevation1, maxElevation, preventCornerOverlap1));
            int verticalPadding = (int) Math.ceil(y.b_2.b(elevation1, maxElevation, cardViewDelegate.getPreventCornerOverlap()));
            holder.W0(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }
    }

    /**
     * Depends on executor, which only getInstance assigns. Each task is wrapped in an
     * androidx.core.widget.b_2 built with 4.
     */
    public static void runOnExecutor(Task task) {
        executor.submit(new androidx.core.widget.b_2(4, task));
    }

    @Override
    public void c() {}

    @Override
    public void d(int initialValue, Object writeSource) {}

    /**
     * Passes the factory's c, d, e, a_3 and b fields, in that order, to a new o3.h_2.
     */
    @Override
    public n3.e_2 a(cg.q_2 factory) {
        return new o3.h_2(
          (Context) factory.c,
          (String) factory.d,
          (cg.c_2) factory.e,
          factory.a_3,
          factory.b
        );
    }

    // Logs the response body and, for a failed request, throws the error parsed from it.
    public static void handleResponse(
        RequestInfo request,
        TreeMap treemap,
        InputStream response
    ) {
        try {
            ResultHolder contentEncodingResult;
            String requestInfoString;
            // A null stream skips body reading, so logging and error parsing use the headers
            // fallback below.
            if (response != null) {
                try {
                    contentEncodingResult = new ResultHolder(
                      (String)((List)treemap.get("Content-Encoding")).get(0));
                } catch (Throwable error) {
                    // A missing or empty Content-Encoding list makes the lookup throw and land
                    // here, with an empty string as the fallback.
                    contentEncodingResult = new ResultHolder("", ErrorUtil.wrap(error));
                }

                String contentEncoding = (String)contentEncodingResult.value;
                // The match ignores case and surrounding spaces, so " GZIP " is decompressed, and
                // any other encoding is read as it is.
                if (!TextUtils.isEmpty(contentEncoding)
                    && "gzip".equals(contentEncoding.toLowerCase(Locale.getDefault()).trim())) {
                    try {
                        m_2 stream = new m_2(
                          new GZIPInputStream(response));
                        requestInfoString = stream.toString();
                    } catch (Throwable error) {
                        error.printStackTrace();
                        ErrorUtil.wrap(error);
                        requestInfoString = null;
                    }
                } else {
                    requestInfoString = new m_2(response).toString();
                }
            } else {
                requestInfoString = null;
            }

            // Builds an a6.s_2 whose headers entry is the header map's toString, so the log and
            // the parser still get text without a body.
            if (StringUtils.isEmpty(requestInfoString)) {
                a6.s_2 errorObject = new a6.s_2();
                errorObject.j("headers", treemap.toString());
                requestInfoString = errorObject.toString();
            }

            String tag = request.tag;
            StringBuilder builder = new StringBuilder("[SCSPSDK][");
            Object config = ResultConfig.instance.value;
            // Logs every response at error level, successful or not. The tag carries the request's
            // tag, and the body is prefixed with the request hash, the request name and
            // SettingsHolder's requestId value.
            Log.e(
              f0_2.n(builder, tag, "]"),
              String.format(
                "[%s][%s][%s] %s",
                request.hashCode(),
                request.name,
                SettingsHolder.instance.requestId.get(),
                requestInfoString
              )
            );

            if (!request.successful) {
                ApiError responseRecord;
                try {
                    a6.m_2 mapper = new a6.m_2();
                    // A body that a6.m_2 cannot map to ApiError falls back to an error with code
                    // 80000000 that carries the raw text.
                    responseRecord = (ApiError) mapper.c(requestInfoString, ApiError.class);
                } catch (Throwable er) {
                    responseRecord = new ApiError(80000000, requestInfoString);
                }

                // Clears the stored settings and resets the session state.
                if (responseRecord.code == 40001001) {
                    TokenManager.prepare();
                    synchronized (TokenManager.lock) {
                        SessionState state = DefaultsHolder.state;
                        ((SharedPreferences) SettingsHolder.instance.preferences).edit().clear().apply();
                        ((m_2) state.primaryState).T0(false);
                        ((m_2) state.secondaryState).I0(false);
                    }
                }

                int code = responseRecord.code;
                // Finds the first header named Authorization by position and passes the value at
                // that index in the parallel headerValues list to invalidate. If no header
                // matches, the empty initial value is passed.
                if (code == 40100002 || code == 101000) {
                    String authToken = "";
                    int j = 0;

                    for (int headerCount = request.headerNames.size(); j < headerCount; j++) {
                        if (StringUtils.matches("Authorization", (String)request.headerNames.get(j))) {
                            authToken = (String)request.headerValues.get(j);
                            break;
                        }
                    }

                    TokenManager.invalidate(authToken);
                }

                // The ApiError is thrown only after the session side effects above have run.
                throw responseRecord;
            }
        } catch (Throwable thrown) {
            // Every failure, including the ApiError just thrown, leaves through rethrow unchanged,
            // so callers see the original type.
            throw rethrow(thrown);
        }
    }

    public static HttpResponseProcessor getInstance() {
        if (instance == null) {
            HttpResponseProcessor processor = new HttpResponseProcessor();
            // The executor is created only together with the first instance, and later calls reuse
            // both.
            executor = Executors.newSingleThreadExecutor(new WorkerThreadFactory(0));
            instance = processor;
        }
        return instance;
    }

    // Rethrows the throwable as it is, checked ones included.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates and the declared
        // RuntimeException is never returned.
        throw (T) thrown;
    }
}
