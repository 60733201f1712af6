package app.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import device.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import storage.KeyValueStore;
import v1.o_2;
import v1.p_2;

/**
 * Sends a check-update request with signature, version codes and login email; the response is
 * handled by UpdateCheckCallback.
 */
public abstract class UpdateChecker {

    public static volatile boolean isUpdating;

    public static final p_2 client = new p_2();

    public static final o_2 jsonMediaType;
    public static final Handler mainHandler;

    static {
        jsonMediaType = F0.a_2.w("application/json; charset=utf-8");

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

        t0.d_2 req = post(checkUrl, json);

        new z1.i_2(client, req).e(new UpdateCheckCallback(appCtx, fromAbout));
    }

    /**
     * Builds a POST request whose body is the JSON text with the UTF-8 JSON media type.
     */
    public static t0.d_2 post(String str, JSONObject jSONObject) {
        A.f builder = new A.f(2);

        builder.e(str);

        String string = jSONObject.toString();

        builder.d("POST", k0.b.k(string, jsonMediaType));

        return builder.b();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
