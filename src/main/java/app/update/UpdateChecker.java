package app.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import device.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import storage.KeyValueStore;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends a check-update request with signature, version codes and login email; the response is
 * handled by UpdateCheckCallback.
 */
public abstract class UpdateChecker {

    public static volatile boolean isUpdating;

    public static final OkHttpClient client = new OkHttpClient();

    public static final MediaType jsonMediaType;
    public static final Handler mainHandler;

    static {
        jsonMediaType = MediaType.get("application/json; charset=utf-8");

        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void check(Context context, boolean fromAbout) {
        // The callback holds the application context so the activity is not kept alive after the
        // request.
        Context appCtx = context.getApplicationContext();

        JSONObject json = new JSONObject();
        try {
            json.put("signature", DeviceUtils.getSignature(context));
            json.put("version_code", DeviceUtils.getVersionCode(context));

            json.put("h5_version", KeyValueStore.mmkv.decodeInt("h5_version", 0));

            json.put("email", KeyValueStore.getString("login_email"));
        } catch (JSONException e) {
            // JSONException is rethrown unchecked instead of declared.
            throw sneakyThrow(e);
        }

        String checkUrl = "https://backend.example/tesplay/check-update";
        Log.i("AuthPresenter", "check-update req url=" + checkUrl + " payload=" + json);

        Request req = post(checkUrl, json);

        client.newCall(req).enqueue(new UpdateCheckCallback(appCtx, fromAbout));
    }

    /**
     * Builds a POST request whose body is the JSON text with the UTF-8 JSON media type.
     */
    public static Request post(String url, JSONObject json) {
        Request.Builder builder = new Request.Builder();

        builder.url(url);

        String string = json.toString();

        builder.method("POST", RequestBody.create(string, jsonMediaType));

        return builder.build();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
