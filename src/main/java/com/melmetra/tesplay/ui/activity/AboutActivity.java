/*
 * Builds the About screen. It shows the app version as "v" plus the package version name, shows
 * the stored device id, adds colored website and email entries, and shows a paid entry, with each
 * tap handled by an AboutClickListener variant. When the store says a payment action happened but
 * "is_paid" is still false, it re-checks the last order. With no stored order number, it posts a
 * PayStatusTask on AlipayPayManager's shared main handler. Otherwise it queries the order through
 * AlipayPayManager and reports the result through a PayStatusListener to AboutCallbacks.
 */
package com.melmetra.tesplay.ui.activity;

import callback.PayStatusListener;

import app.payment.AlipayPayManager;
import app.payment.PayStatusTask;

import storage.KeyValueStore;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.melmetra.tesplay.R;
import com.tencent.mmkv.MMKV;

import toolbar.ToolbarHelper;

import app.ui.AboutCallbacks;
import app.ui.AboutClickListener;

public final class AboutActivity extends AppCompatActivity {

    /**
     * Swaps the paid entry to the active label and gives it click variant 6 instead of variant 2,
     * which the unpaid entry gets in onCreate.
     */
    public final void setPaidLabel(TextView paidView) {
        paidView.setText(getString(R.string.paid_label_active));
        paidView.setOnClickListener(new AboutClickListener(this, 6));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        String s = getString(R.string.menu_about);
        ToolbarHelper.setupToolbar(this, s, true, null);
        // Reads the app's own package info, so versionName "1.2.0" is shown as "v1.2.0".
        try {
            ((TextView) findViewById(R.id.tv_version_info)).setText("v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException leaves unwrapped; sneakyThrow never returns, so the throw is
            // only there to satisfy the compiler.
            throw sneakyThrow(e);
        }
        ((TextView) findViewById(R.id.tv_user_id)).setText(KeyValueStore.getString("device_id"));
        ContextCompat.getColor(this, R.color.divider_color);
        // One color shared by the website and email spans.
        int linkColor = ContextCompat.getColor(this, R.color.red_light);
        MMKV store = KeyValueStore.store;
        // Re-check the last order when a payment was started but is not yet marked as paid
        if (!store.decodeBool("is_paid", false) && store.decodeBool("has_paid_action", false)) {
            AboutCallbacks payCallbacks = new AboutCallbacks(this, 0);
            boolean isPaid = store.decodeBool("is_paid", false);
            Handler handler = AlipayPayManager.mainHandler;
            if (isPaid) {
                handler.post(new PayStatusTask(payCallbacks, 0));
            } else {
                String orderNo = KeyValueStore.getString("last_pay_order_no");
                // An empty stored order number gives nothing to look up, so the status task is
                // posted with mode 1 instead of querying.
                if (orderNo.length() == 0) {
                    Log.i("AlipayPayManager", "[checkLastOrder] 无支付行为/无订单号，跳过回查");
                    handler.post(new PayStatusTask(payCallbacks, 1));
                } else {
                    Log.i("AlipayPayManager", "[checkLastOrder] 进入关于页，回查订单 ".concat(orderNo));
                    // The order result goes to payCallbacks through the PayStatusListener, not
                    // through the handler branches above.
                    AlipayPayManager.queryOrder(0, orderNo, new PayStatusListener(1, payCallbacks));
                }
            }
        }
        ((TextView) findViewById(R.id.tv_website)).setText(new SpannableStringBuilder().append("https://app.example", new ForegroundColorSpan(linkColor), Spanned.SPAN_INCLUSIVE_EXCLUSIVE));
        ((TextView) findViewById(R.id.tv_website)).setOnClickListener(new AboutClickListener(this, 0));
        ((TextView) findViewById(R.id.tv_email)).setText(new SpannableStringBuilder().append("contact@mail.example", new ForegroundColorSpan(linkColor), Spanned.SPAN_INCLUSIVE_EXCLUSIVE));
        ((TextView) findViewById(R.id.tv_email)).setOnClickListener(new AboutClickListener(this, 1));
        TextView paidView = (TextView) findViewById(R.id.tv_paid);
        // Reads the stored flag at creation time, so the label reflects the flag as it is at this
        // moment.
        if (store.decodeBool("is_paid", false)) {
            setPaidLabel(paidView);
        } else {
            paidView.setOnClickListener(new AboutClickListener(this, 2));
        }
        ((TextView) findViewById(R.id.tv_privacy_policy)).setOnClickListener(new AboutClickListener(this, 3));
        ((TextView) findViewById(R.id.tv_update_log)).setOnClickListener(new AboutClickListener(this, 4));
        ((TextView) findViewById(R.id.tv_check_update)).setOnClickListener(new AboutClickListener(this, 5));
    }

    // Rethrows a checked exception unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so the original checked exception is thrown as-is; the
        // RuntimeException return type lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
