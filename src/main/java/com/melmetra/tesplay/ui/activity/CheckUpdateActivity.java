/*
 * Shows one dialog chosen from intent extras. Missing extras default to type "latest", an empty
 * url, empty messages and from_about false. Type "update" shows a download or cancel dialog, and
 * its download button hands the url to ActivityStarter. Any other type shows a single-button
 * "check update" dialog. Both dialog texts come from joinMessages, and dismissal goes through
 * CheckUpdateFinisher variants.
 */
package com.melmetra.tesplay.ui.activity;

import dialog.DialogHelper;

import app.ui.CheckUpdateFinisher;
import app.ui.ActivityStarter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melmetra.tesplay.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CheckUpdateActivity extends AppCompatActivity {

    // Joins the non-empty messages line by line, or returns the fallback when both are empty
    public static String joinMessages(String valueMsg, String paidMsg, String fallback) {
        List list = CollectionsKt.listOf(new String[]{valueMsg, paidMsg});
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            String text = (String) obj;
            // Drops empty strings, so ("A", "", "F") gives "A", ("A", "B", "F") gives "A\nB", and
            // ("", "", "F") gives "F".
            if (text.length() > 0) {
                arrayList.add(obj);
            }
        }
        // A limit of -1 means no truncation, so the "..." marker is never added.
        return !arrayList.isEmpty() ? CollectionsKt.joinToString(arrayList, "\n", "", "", -1, "...", null) : fallback;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("type");
        if (type == null) {
            type = "latest";
        }
        String url = getIntent().getStringExtra("url");
        if (url == null) {
            url = "";
        }
        String message = getIntent().getStringExtra("message");
        if (message == null) {
            message = "";
        }
        String paidMessage = getIntent().getStringExtra("paid_message");
        if (paidMessage == null) {
            paidMessage = "";
        }
        final boolean fromAbout = getIntent().getBooleanExtra("from_about", false);
        // Any type other than exactly "update", including unknown values, falls through to the
        // "latest" dialog.
        if (type.equals("update")) {
            String message2 = joinMessages(message, paidMessage, getString(R.string.dialog_update_message));
            String title = getString(R.string.dialog_update_title);
            String downloadText = getString(R.string.dialog_download);
            String cancelText = getString(R.string.btn_cancel);
            DialogHelper.showMessageDialog(this, message2, title, downloadText, new ActivityStarter(url, 0, this), cancelText, new CheckUpdateFinisher(this, 1), false, 384);
            return;
        }
        // From About the fallback is empty, so the no-update title is always added: empty messages
        // give just the title, and message "X" gives "X\n" plus the title.
        String message3 = joinMessages(message, paidMessage, fromAbout ? "" : getString(R.string.dialog_latest_message));
        if (fromAbout) {
            if (message3.length() == 0) {
                message3 = getString(R.string.dialog_no_update_title);
            } else {
                message3 = message3 + "\n" + getString(R.string.dialog_no_update_title);
            }
        }
        String title2 = getString(R.string.dialog_check_update_title);
        DialogHelper.showMessageDialog(this, message3, title2, getString(R.string.btn_confirm), new CheckUpdateFinisher(this, 0), null, null, false, 480);
    }
}
