/*
 * Bundles several unrelated jobs in one object whose constructor fixes kind and fills the untyped
 * slots first, second and third, so each method works only on an instance built by the matching
 * constructor and otherwise fails at its casts. As an okhttp3 callback it logs send-code,
 * delete-account and verify-code responses and reports results or localized error text to login or
 * about callbacks. Wrapped around a TypedArray it resolves colours, drawables and fonts and must
 * be recycled afterwards. Around a view-model store it creates and caches models by key, and
 * around a constraint layout it reuses one measurement object across widgets.
 */
package app.auth.view

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import androidx.fragment.app.l_2
import androidx.lifecycle.C_2
import androidx.lifecycle.D_2
import app.ui.AboutCallbacks
import app.ui.LoginCallbacks
import com.melmetra.tesplay.R
import com.melmetra.tesplay.ui.activity.LoginActivity
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserException

// One class serving several roles; [kind] selects the role and how first/second/third are used.
class ResponseCallback : okhttp3.Callback {
    /**
     * Fixed at construction; in onResponse and onFailure any kind other than 2 or 3 takes the
     * verify-code branch.
     */
    @JvmField
    val kind: Int

    @JvmField
    var first: Any? = null
    @JvmField
    var second: Any? = null
    /**
     * Besides the constructors, loadFont fills this lazily with a reusable TypedValue when the
     * kind 7 constructor left it null.
     */
    @JvmField
    var third: Any? = null

    companion object {

        @JvmField
        var sharedInstance: ResponseCallback? = null

        @JvmStatic
        fun obtain(
            context: Context,
            set: AttributeSet?,
            attrs: IntArray,
            defStyleAttr: Int
        ): ResponseCallback {
            // Passing defStyleRes 0 means only the theme attribute defStyleAttr supplies defaults;
            // the caller owns the wrapper and must call recycle once done reading.
            val typedArray = context.obtainStyledAttributes(set, attrs, defStyleAttr, 0)
            return ResponseCallback(context, typedArray)
        }
    }

    /**
     * Every other constructor delegates here, and it leaves all three slots null.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    // kind 2, 3 and the default kind: HTTP callbacks of the auth requests
    constructor(listener: Function1<*, *>?, context: Context?, target: Any?, kind: Int) : this(kind) {
        this.first = listener
        this.second = context
        this.third = target
    }

    // kind == 0: url connection configuration
    constructor(url: String?, requestProperties: Map<*, *>?, postData: ByteArray?) : this(0) {
        // toString prints first and third, so the URL and request properties appear there while
        // the post body in second is left out.
        this.first = url
        this.second = postData
        this.third = requestProperties
    }

    // kind == 5: view model store + factory
    constructor(store: D.e_2, factory: G0.c_2?) : this(5) {
        this.first = store
        this.second = factory
        // third is the source that obtainViewModel passes to M.c_2 when it builds creation extras.
        this.third = M.a_2.b
    }

    // kind == 7: styled attributes
    constructor(context: Context, typedArray: TypedArray) : this(7) {
        this.first = context
        this.second = typedArray
    }

    // kind == 6: (context, locationManager)
    constructor(context: Context, locationManager: LocationManager?) : this(6) {
        this.third = e.E_2()
        this.first = context
        this.second = locationManager
    }

    // kind == 9: constraint layout measuring
    constructor(constraintLayout: o.e_2) : this(9) {
        // first collects widgets in collectMatchConstraints, second is the one measurement object
        // reused by every measure call, and third is the layout configured by layoutWidget.
        this.first = ArrayList<o.d_2>()
        this.second = p.b()
        this.third = constraintLayout
    }

    fun obtainViewModel(modelClass: Class<*>): C_2? {
        val canonicalName = modelClass.canonicalName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // Example: a class com.example.FooModel maps to
        // androidx.lifecycle.ViewModelProvider.DefaultKey:com.example.FooModel, so the store keeps
        // one model per class.
        val key = "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName"
        val factory = second as G0.c_2
        val store = first as D.e_2
        var viewModel: C_2? = (store.b as HashMap<String, C_2>)[key]
        // Also true when the key is absent, because isInstance(null) is false, so a missing or
        // differently typed entry leads to creation.
        if (!modelClass.isInstance(viewModel)) {
            val extras: M.b = M.c_2(third as M.b)
            extras.a.put(D_2.b, key)
            // The two-argument factory call is tried first; a factory lacking it throws
            // AbstractMethodError and the one-argument form is used without the extras.
            viewModel = try {
                factory.j(modelClass, extras)
            } catch (e: AbstractMethodError) {
                factory.j(modelClass)
            }
            // The replaced view model, if any, gets cleared
            val previous = (store.b as HashMap<String, C_2>).put(key, viewModel)
            previous?.a()
        }
        return viewModel
    }

    override fun toString(): String = when (kind) {
        0 -> String.format("<UrlConnectionConfigure url=%s headers=%s>", first as String?, third as Map<*, *>?)
        else -> super.toString()
    }

    @Throws(IOException::class)
    override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
        when (kind) {
            3 -> {
                // The body is read fully (empty if absent) only for logging; just the status code
                // is delivered.
                val respStr: String = response.body?.string() ?: ""
                val code = response.code
                Log.i("AuthPresenter", "send-code resp code=$code body=$respStr")
                (third as LoginCallbacks).deliver(code)
            }
            2 -> {
                val respStr: String = response.body?.string() ?: ""
                Log.i("AuthPresenter", "delete-account resp code=${response.code} body=$respStr")
                // Any unsuccessful status yields the localized delete_account_failed text rather
                // than the server body.
                if (response.isSuccessful) {
                    (third as AboutCallbacks).onAccountDeleted()
                } else {
                    val msg = (second as Context).getString(R.string.delete_account_failed)
                    (first as AboutCallbacks).onDeleteFailed(msg)
                }
            }
            else -> {
                val respStr: String = response.body?.string() ?: ""
                Log.i("AuthPresenter", "verify-code resp code=${response.code} body=$respStr")
                val success = response.isSuccessful
                val callback = first as LoginCallbacks
                val ctx: Context = second as LoginActivity
                // A refused request delivers the localized verify_refused text instead of a
                // VerifyResult.
                if (!success) {
                    Log.e("AuthPresenter", "verify-code onResponse失败")
                    callback.deliver(ctx.getString(R.string.verify_refused))
                    return
                }
                // A successful status whose body is not a JSON object delivers reply_unreadable
                // instead.
                val jsonObj = try {
                    JSONObject(respStr)
                } catch (e: Exception) {
                    Log.e("AuthPresenter", "verify-code 解析失败 body=$respStr", e)
                    val msg = ctx.getString(R.string.reply_unreadable)
                    callback.deliver(msg)
                    return
                }
                // paid_message from the response, otherwise the local default text
                val resolvedPaid = when {
                    // A present but empty paid_message gives an empty string, not the default
                    // text.
                    jsonObj.has("paid_message") -> jsonObj.optString("paid_message", "")
                    else -> ctx.getString(R.string.paid_message_default)
                }
                // Missing fields fall back to ok false, empty update_url and message, and
                // timestamp -1; update_url is trimmed of surrounding whitespace.
                val authResult = app.update.VerifyResult(
                    jsonObj.optBoolean("ok", false),
                    jsonObj.optString("update_url", "").trim(),
                    jsonObj.optString("message", ""),
                    resolvedPaid,
                    jsonObj.optLong("timestamp", -1L)
                )
                (third as LoginCallbacks).deliver(authResult)
            }
        }
    }

    override fun onFailure(call: okhttp3.Call, e: IOException) {
        when (kind) {
            3 -> {
                Log.e("AuthPresenter", "send-code 失败", e)
                // The exception message is preferred; network_error text is used only when that
                // message is null.
                val msg = e.message ?: (second as LoginActivity).getString(R.string.network_error)
                (first as LoginCallbacks).deliver(msg)
            }
            2 -> {
                Log.e("AuthPresenter", "delete-account 失败", e)
                val msg = e.message ?: (second as Context).getString(R.string.network_error)
                (first as AboutCallbacks).onDeleteFailed(msg)
            }
            else -> {
                Log.e("AuthPresenter", "verify-code 失败", e)
                // This branch always reports the generic network_error text and drops the
                // exception message.
                val msg = (second as LoginActivity).getString(R.string.network_error)
                (first as LoginCallbacks).deliver(msg)
            }
        }
    }

    fun getColorStateList(index: Int): ColorStateList? {
        val typedArray = second as TypedArray
        if (typedArray.hasValue(index)) {
            val resId = typedArray.getResourceId(index, 0)
            if (resId != 0) {
                // A non-null result from l_2.d wins; no value, id 0 or a null result falls back to
                // the TypedArray's own lookup.
                val value = l_2.d(first as Context, resId)
                if (value != null) {
                    return value
                }
            }
        }
        return typedArray.getColorStateList(index)
    }

    fun getDrawable(index: Int): Drawable? {
        val typedArray = second as TypedArray
        if (typedArray.hasValue(index)) {
            val resId = typedArray.getResourceId(index, 0)
            if (resId != 0) {
                // With a non-zero id this result is returned as is, even if null; only attributes
                // without an id reach the TypedArray fallback.
                return l_2.e(
                    first as Context,
                    resId
                )
            }
        }
        return typedArray.getDrawable(index)
    }

    fun getCachedDrawable(index: Int): Drawable? {
        val typedArray = second as TypedArray
        if (typedArray.hasValue(index)) {
            val resId = typedArray.getResourceId(index, 0)
            // Unlike getDrawable there is no TypedArray fallback: no value or id 0 returns null.
            if (resId != 0) {
                val cache = i.t_2.a()
                val context: Context = first as Context
                // The lookup holds the lock of the cache object from i.t_2.a() while it runs.
                return synchronized(cache) {
                    cache.a.d(context, resId, true)
                }
            }
        }
        return null
    }

    fun loadFont(id: Int, style: Int, callback: i.U_2): Typeface? {
        val downloadableResId: Int = (second as TypedArray).getResourceId(id, 0)
        var typeface: Typeface? = null
        // An attribute without a resource id returns null without invoking the callback.
        if (downloadableResId == 0) return null
        // Created once and reused by later font lookups on this wrapper.
        if (third == null) {
            third = TypedValue()
        }
        val value: TypedValue = third as TypedValue
        val context: Context = first as Context
        // A restricted context loads nothing and returns null, again without a callback.
        if (!context.isRestricted) {
            val resources: Resources = context.resources
            resources.getValue(downloadableResId, value, true)
            // getValue with resolveRefs true follows references; a value without a string cannot
            // name a font file, so NotFoundException reports its name and hex id.
            val charSequence: CharSequence = value.string
                ?: throw Resources.NotFoundException(
                    "Resource \"" + resources.getResourceName(downloadableResId) + "\" (" + java.lang.Integer.toHexString(
                        downloadableResId
                    ) + ") is not a Font: " + value
                )
            val file: String = charSequence.toString()

            // Only paths under res/ are loaded; anything else calls callback.a() and returns null.
            if (!file.startsWith("res/")) {
                callback.a()
            } else {
                val assetCookie = value.assetCookie
                val typefaceCache = w.f.b
                // The key combines resources, id, path, asset cookie and style, so one file
                // requested in another style is looked up separately.
                val cached = typefaceCache.a(w.f.b(resources, downloadableResId, file, assetCookie, style)) as Typeface?
                if (cached != null) {
                    // A hit is posted to the main looper, so the callback runs later on the main
                    // thread while the typeface is also returned directly.
                    Handler(Looper.getMainLooper()).post(O0.d_2(callback, 9, cached))
                    typeface = cached
                } else {
                    try {
                        // Example: res/font/body.xml takes the font-family route and returns
                        // whatever w.f.a gives; res/font/body.ttf is loaded directly.
                        if (file.lowercase().endsWith(".xml")) {
                            val entry = v.b.c(resources.getXml(downloadableResId), resources)
                            if (entry == null) {
                                Log.e("ResourcesCompat", "Failed to find font-family tag")
                                callback.a()
                                return typeface
                            }
                            return w.f.a(context, entry, resources, downloadableResId, file, value.assetCookie, style, callback)
                        }
                        val fileAssetCookie = value.assetCookie
                        typeface = w.f.a.k(context, resources, downloadableResId, file, style)
                        if (typeface != null) {
                            // Only non-null results are stored, so a failed load is tried again on
                            // the next call.
                            typefaceCache.b(w.f.b(resources, downloadableResId, file, fileAssetCookie, style), typeface)
                        }
                        if (typeface != null) {
                            Handler(Looper.getMainLooper()).post(O0.d_2(callback, 9, typeface))
                        } else {
                            callback.a()
                        }
                        return typeface
                    } catch (e: XmlPullParserException) {
                        Log.e("ResourcesCompat", "Failed to parse xml resource $file", e)
                    } catch (e: IOException) {
                        Log.e("ResourcesCompat", "Failed to read xml resource $file", e)
                    }
                    // Reached only after a parse or read exception; like the other failure paths
                    // it calls callback.a() and returns null.
                    callback.a()
                    typeface = null
                }
            }
        }
        return typeface
    }

    fun measure(
        strategy: Int,
        constraintWidget: o.d_2,
        measurer: r.f
    ): Boolean {
        // Fills the measurement object in second, shared by every call on this instance, so calls
        // must not overlap.
        val behaviour: IntArray = constraintWidget.o0

        val measureResult: p.b = second as p.b
        measureResult.a = behaviour[0]
        measureResult.b = behaviour[1]
        measureResult.c = constraintWidget.o()
        measureResult.d = constraintWidget.i()
        measureResult.i = false
        measureResult.j = strategy

        // Behaviour 3 on an axis together with a positive V selects that axis for the adjustment
        // below.
        val horizontalMatch: Boolean = measureResult.a == 3
        val verticalMatch: Boolean = measureResult.b == 3

        val horizontalRatio: Boolean = horizontalMatch && constraintWidget.V > 0.0f
        val verticalRatio: Boolean = verticalMatch && constraintWidget.V > 0.0f
        val matchBehaviour =
            constraintWidget.t

        if (horizontalRatio) {
            // Example: horizontal behaviour 3, V 1.5 and t[0] 4 hand 1 to measurer.b as the
            // horizontal behaviour instead of 3.
            if (matchBehaviour[0] == 4) {
                measureResult.a = 1
            }
        }

        if (verticalRatio) {
            if (matchBehaviour[1] == 4) {
                measureResult.b = 1
            }
        }
        measurer.b(
            constraintWidget,
            measureResult
        )

        // Sizes and flags written by measurer.b are copied back onto the widget.
        constraintWidget.K(measureResult.e)
        constraintWidget.H(measureResult.f)
        constraintWidget.E = measureResult.h
        constraintWidget.Z = measureResult.g
        constraintWidget.E = constraintWidget.Z > 0
        // j is reset so this call's strategy does not carry into a later use; the return is the i
        // flag, cleared above before measuring.
        measureResult.j = 0
        return measureResult.i

    }

    fun recycle() {
        (second as TypedArray).recycle()
    }

    fun layoutWidget(
        widget: o.e_2,
        optimizationLevel: Int,
        paddingX: Int,
        paddingY: Int
    ) {
        // a0 and b0 are zeroed while K and H apply the padding values, then restored; a saved
        // minWidth of -5 comes back as 0, while 40 stays 40.
        val minWidth: Int = widget.a0
        val minHeight: Int = widget.b0
        widget.a0 = 0
        widget.b0 = 0
        widget.K(paddingX)
        widget.H(paddingY)
        if (minWidth < 0) {
            widget.a0 = 0
        } else {
            widget.a0 = minWidth
        }

        if (minHeight < 0) {
            widget.b0 = 0
        } else {
            widget.b0 = minHeight
        }
        // The level and Q() act on the layout held in third, which may differ from the widget
        // argument.
        val container = third as o.e_2
        container.s0 = optimizationLevel
        container.Q()
    }

    fun collectMatchConstraints(container: o.e_2) {
        val list = first as ArrayList<o.d_2>
        // Clearing first makes repeated calls rebuild the list rather than append duplicates; a
        // child is kept when either entry of its o0 is 3.
        list.clear()
        val size = container.p0.size
        for (index in 0 until size) {
            val widget = container.p0[index] as o.d_2
            val behaviour = widget.o0
            if (behaviour[0] == 3 || behaviour[1] == 3) {
                list.add(widget)
            }
        }
        // Set after the scan even when no child matched.
        container.r0.b = true
    }
}
