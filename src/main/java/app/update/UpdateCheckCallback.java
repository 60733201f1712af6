package app.update;

import okhttp3.ResponseBody;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;

import org.json.JSONObject;

import storage.KeyValueStore;
import stream.BackgroundTask;
import stream.ExternalPageCache;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.Call;

/**
 * Handles the check-update response: opens the update screen and triggers an h5 refresh when the
 * server version is newer.
 */
public final class UpdateCheckCallback implements Callback {

    public final Context context;
    public final boolean fromAbout;
    
    public UpdateCheckCallback(Context context, boolean fromAbout) {
        this.context = context;
        this.fromAbout = fromAbout;
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        String body;

        ResponseBody responseBody = response.body();

        if (responseBody != null) {
            body = responseBody.string();
        } else {
            body = null;
        }

        // A missing body is treated as empty so logging and parsing never see null.
        if (body == null) {
            body = "";
        }
        Log.i("AuthPresenter", "check-update resp code=" + response.code() + " body=" + body);

        // Non-success status codes stop here; no activity is started.
        if (!response.isSuccessful()) {
            Log.e("AuthPresenter", "check-update code error: " + response.code());
            return;
        }

        JSONObject jSONObject;
        int h5Version;
        String urlStr;
        String status;

        try {
            jSONObject = new JSONObject(body);
        } catch (Exception e) {
            Log.e("AuthPresenter", "check-update 解析失败 body=".concat(body), e);
            return;
        }
        // app_version is read but its value is not used.
        jSONObject.optInt("app_version", 0);

        h5Version = jSONObject.optInt("h5_version", 0);

        String rawUrl = jSONObject.optString("update_url", "");

        // update_url is trimmed so a whitespace-only value counts as empty, which means "latest".
        String trimmedUrl = kotlin.text.StringsKt.trim((CharSequence) rawUrl).toString();
        urlStr = trimmedUrl;

        String message = jSONObject.optString("message", "");
        String paidMessage = jSONObject.optString("paid_message", "");

        int urlLength = urlStr.length();

        if (urlLength > 0) {
            status = "update";
        } else {
            status = "latest";
        }

        // Set before the activity launch is posted.
        UpdateChecker.isUpdating = true;
        Handler mainHandler = UpdateChecker.mainHandler;

        Context context = this.context;

        boolean fromAbout = this.fromAbout;
        
        mainHandler.post(new UpdateActivityLauncher(
                this,
                context,
                status,
                urlStr,
                message,
                paidMessage,
                fromAbout));

        int localH5Version = KeyValueStore.mmkv.decodeInt("h5_version", 0);

        // Refresh only when the server sends a positive version higher than the cached one;
        // example: local 3, server 5 triggers it, server 0 never does.
        if (h5Version > 0 && localH5Version < h5Version) {
            Log.i("AuthPresenter", "h5_version 需更新");

            H5VersionCall callable = new H5VersionCall(h5Version);

            // Loading flag keeps a second check from starting a parallel download.
            if (!ExternalPageCache.loading) {
                ExternalPageCache.loading = true;

                new Thread(new BackgroundTask(0, callable)).start();
            }
        }
    }

    /**
     * Network failures are only logged; no activity opens and the updating flag is left unchanged.
     */
    @Override
    public final void onFailure(Call call, IOException e) {

        Log.e("AuthPresenter", "check-update 失败", e);
    }
}
