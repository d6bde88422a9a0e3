package com.minibugdev.sheetselection;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Stand-in for SheetSelection (com.minibugdev, not served here): a bottom sheet list of items,
 * filtered by a search field when enabled, with the not-found text when nothing matches; a tap
 * dismisses the sheet and hands the item and its position to the listener.
 */
public class SheetSelection {
    private SheetSelection() {
    }

    public static class Builder {
        private final Context context;
        private String title;
        private List<SheetSelectionItem> items = new ArrayList<>();
        private boolean showDraggedIndicator;
        private boolean searchEnabled;
        private int searchNotFoundText;
        private int theme;
        private Function2<SheetSelectionItem, Integer, Unit> onItemClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder items(List<SheetSelectionItem> items) {
            this.items = items;
            return this;
        }

        public Builder showDraggedIndicator(boolean show) {
            this.showDraggedIndicator = show;
            return this;
        }

        public Builder searchEnabled(boolean enabled) {
            this.searchEnabled = enabled;
            return this;
        }

        public Builder searchNotFoundText(int textRes) {
            this.searchNotFoundText = textRes;
            return this;
        }

        public Builder theme(int themeRes) {
            this.theme = themeRes;
            return this;
        }

        public Builder onItemClickListener(Function2<SheetSelectionItem, Integer, Unit> listener) {
            this.onItemClickListener = listener;
            return this;
        }

        public void show() {
            BottomSheetDialog sheet = new BottomSheetDialog(context, theme);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            // The dragged indicator is only extra top padding in this stub, while the library
            // draws an indicator bar.
            content.setPadding(pad, showDraggedIndicator ? pad : 0, pad, pad);
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(18);
                content.addView(titleView);
            }
            EditText search = new EditText(context);
            search.setSingleLine(true);
            if (searchEnabled) {
                content.addView(search);
            }
            TextView notFound = new TextView(context);
            if (searchNotFoundText != 0) {
                notFound.setText(searchNotFoundText);
            }
            notFound.setVisibility(View.GONE);
            content.addView(notFound);
            LinearLayout rows = new LinearLayout(context);
            rows.setOrientation(LinearLayout.VERTICAL);
            ScrollView scroll = new ScrollView(context);
            scroll.addView(rows);
            content.addView(scroll);
            Runnable fill = () -> {
                rows.removeAllViews();
                String query = search.getText().toString().trim().toLowerCase(Locale.getDefault());
                for (int i = 0; i < items.size(); i++) {
                    SheetSelectionItem item = items.get(i);
                    if (!query.isEmpty() && !item.getValue().toLowerCase(Locale.getDefault()).contains(query)) {
                        continue;
                    }
                    TextView row = new TextView(context);
                    row.setText(item.getValue());
                    row.setPadding(0, pad / 2, 0, pad / 2);
                    if (item.getIcon() != null && item.getIcon() != 0) {
                        row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
                        row.setCompoundDrawablePadding(pad / 2);
                    }
                    int position = i;
                    row.setOnClickListener(v -> {
                        sheet.dismiss();
                        if (onItemClickListener != null) {
                            onItemClickListener.invoke(item, position);
                        }
                    });
                    rows.addView(row);
                }
                notFound.setVisibility(rows.getChildCount() == 0 ? View.VISIBLE : View.GONE);
            };
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    fill.run();
                }
            });
            fill.run();
            sheet.setContentView(content);
            sheet.show();
        }
    }
}
