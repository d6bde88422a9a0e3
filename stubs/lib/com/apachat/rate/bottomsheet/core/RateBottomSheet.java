package com.apachat.rate.bottomsheet.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Stand-in for RateBottomSheet (com.apachat, not served here): when the counted conditions are met it
 * shows a bottom sheet with the app's rate_dialog_* strings. Rate opens the store page, no stops the
 * asking, later (when shown) asks again after the remind interval.
 */
public class RateBottomSheet {
    private static final long DAY = 24L * 60 * 60 * 1000;

    public static final Companion Companion = new Companion();

    /** What the user picked; the app passes null. */
    public interface ActionListener {
        void onRateClickListener();

        void onNoClickListener();
    }

    public static final class Companion {
        private Companion() {
        }

        public void showRateBottomSheetIfMeetsConditions(AppCompatActivity activity, ActionListener listener) {
            SharedPreferences prefs = RateBottomSheetManager.preferences(activity);
            if (prefs.getBoolean(RateBottomSheetManager.DEBUG_FORCE, false) || shouldShow(prefs)) {
                show(activity, prefs, listener);
            }
        }

        private boolean shouldShow(SharedPreferences prefs) {
            if (prefs.contains(RateBottomSheetManager.AGREED)) {
                return false;
            }
            long now = System.currentTimeMillis();
            long installed = prefs.getLong(RateBottomSheetManager.INSTALL_DATE, now);
            long remind = prefs.getLong(RateBottomSheetManager.REMIND_DATE, 0);
            return prefs.getInt(RateBottomSheetManager.LAUNCH_COUNT, 0) >= prefs.getInt(RateBottomSheetManager.LAUNCH_TIMES, 10)
                    && now - installed >= prefs.getInt(RateBottomSheetManager.INSTALL_DAYS, 10) * DAY
                    && now - remind >= prefs.getInt(RateBottomSheetManager.REMIND_INTERVAL, 1) * DAY;
        }

        /**
         * This stub goes straight to the rate sheet and never reads the ask-first or close-icon
         * settings that RateBottomSheetManager stores, while the library can show an ask sheet
         * before the rate sheet and draw a close icon.
         */
        private void show(AppCompatActivity activity, SharedPreferences prefs, ActionListener listener) {
            BottomSheetDialog sheet = new BottomSheetDialog(activity);
            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
            content.setPadding(pad, pad, pad, pad);
            TextView title = new TextView(activity);
            title.setText(string(activity, "rate_dialog_title"));
            title.setTextSize(20);
            TextView message = new TextView(activity);
            message.setText(string(activity, "rate_dialog_message"));
            content.addView(title);
            content.addView(message);
            Button rate = button(activity, content, "rate_dialog_ok");
            rate.setOnClickListener(v -> {
                prefs.edit().putBoolean(RateBottomSheetManager.AGREED, true).apply();
                openStore(activity);
                sheet.dismiss();
                if (listener != null) {
                    listener.onRateClickListener();
                }
            });
            Button no = button(activity, content, "rate_dialog_no");
            no.setOnClickListener(v -> {
                prefs.edit().putBoolean(RateBottomSheetManager.AGREED, false).apply();
                sheet.dismiss();
                if (listener != null) {
                    listener.onNoClickListener();
                }
            });
            if (prefs.getBoolean(RateBottomSheetManager.SHOW_LATER, true)) {
                Button later = button(activity, content, "rate_dialog_cancel");
                later.setOnClickListener(v -> {
                    prefs.edit().putLong(RateBottomSheetManager.REMIND_DATE, System.currentTimeMillis()).apply();
                    sheet.dismiss();
                });
            }
            sheet.setContentView(content);
            sheet.show();
        }

        private Button button(Context context, ViewGroup parent, String name) {
            Button button = new Button(context);
            button.setText(string(context, name));
            parent.addView(button);
            return button;
        }

        private String string(Context context, String name) {
            int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
            return id != 0 ? context.getString(id) : name;
        }

        private void openStore(Context context) {
            String pkg = context.getPackageName();
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
            }
        }
    }
}
