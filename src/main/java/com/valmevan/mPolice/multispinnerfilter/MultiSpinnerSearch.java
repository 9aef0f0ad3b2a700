/*
 * Each tap builds a fresh dialog over the same item objects, and the dialog changes their
 * isSelected flags in place. The shown list maps filtered row positions back to items, so filter
 * must fill it before any row or button handler indexes it. OK and Clear both redraw the spinner
 * text through showSelection and pass the whole items list, not only the picked ones, to the
 * listener.
 */
package com.valmevan.mPolice.multispinnerfilter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner that opens a dialog with a searchable list of check boxes. The spinner shows the names
 * picked, or the hint when none is picked. The listener gets the whole list with its flags when
 * the dialog is confirmed.
 */
public class MultiSpinnerSearch extends AppCompatSpinner {

    /**
     * This is the caller's own list, not a copy, so selection changes are written into its
     * elements.
     */
    private List<KeyPairBoolData> items = new ArrayList<>();
    /**
     * Holds the items that match the current search text, in the order of items; index i here is
     * row i of the dialog's ListView.
     */
    private final List<KeyPairBoolData> shown = new ArrayList<>();
    private MultiSpinnerListener listener;
    private boolean searchEnabled = true;
    private boolean showSelectAllButton = false;
    private String hintText = "";
    private String searchHint = "";
    private String emptyTitle = "";
    private String clearText = "";

    public MultiSpinnerSearch(Context context) {
        super(context);
    }

    public MultiSpinnerSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiSpinnerSearch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSearchEnabled(boolean searchEnabled) {
        this.searchEnabled = searchEnabled;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
        // Redrawn at once, because the hint is the text the spinner shows when nothing is picked.
        showSelection();
    }

    public void setSearchHint(String searchHint) {
        this.searchHint = searchHint;
    }

    public void setEmptyTitle(String emptyTitle) {
        this.emptyTitle = emptyTitle;
    }

    public void setShowSelectAllButton(boolean showSelectAllButton) {
        this.showSelectAllButton = showSelectAllButton;
    }

    public void setClearText(String clearText) {
        this.clearText = clearText;
    }

    public void setItems(List<KeyPairBoolData> items, MultiSpinnerListener listener) {
        this.items = items;
        this.listener = listener;
        // Shows any items already flagged before a dialog is ever opened.
        showSelection();
    }

    @Override
    public boolean performClick() {
        // A disabled spinner opens no dialog, and returning false reports the click as not
        // handled.
        if (!isEnabled()) {
            return false;
        }
        final Context context = getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);

        final EditText search = new EditText(context);
        search.setHint(searchHint);
        search.setSingleLine(true);
        // The search box is always built and gets a text watcher, but it is only added to the
        // layout when search is on. With search off, the user cannot narrow the list.
        if (searchEnabled) {
            content.addView(search);
        }

        final TextView empty = new TextView(context);
        empty.setText(emptyTitle);
        empty.setPadding(24, 24, 24, 24);
        // This message is shown in place of the list whenever the filter matches nothing.
        content.addView(empty);

        final ListView listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        content.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // An empty query matches every item with a non-null name, so the dialog opens with the
        // full list and the current ticks.
        filter("", listView, empty);
        // The ListView toggles the row's check before this handler runs, so the item copies the
        // new state. Position indexes shown, not items.
        listView.setOnItemClickListener((parent, view, position, id) ->
                shown.get(position).setSelected(listView.isItemChecked(position)));

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change rebuilds the rows from the item flags, so ticks made before the
                // search text changed are kept.
                filter(s.toString(), listView, empty);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(hintText);
        builder.setView(content);
        // OK copies no ticks, because each row click has already written them; it only redraws and
        // notifies.
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            showSelection();
            if (listener != null) {
                listener.onItemsSelected(items);
            }
        });
        // Clear unticks every item, including those hidden by the filter, then notifies just as OK
        // does. The button reads "Clear" when no text was set.
        builder.setNegativeButton(TextUtils.isEmpty(clearText) ? "Clear" : clearText, (dialog, which) -> {
            for (KeyPairBoolData item : items) {
                item.setSelected(false);
            }
            showSelection();
            if (listener != null) {
                listener.onItemsSelected(items);
            }
        });
        if (showSelectAllButton) {
            // Added with a null listener here; the real handler is attached after show.
            builder.setNeutralButton("Select All", null);
        }
        final AlertDialog dialog = builder.create();
        dialog.show();
        if (showSelectAllButton) {
            // Set after show so that the button does not close the dialog.
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(v -> {
                // Only the rows currently shown are ticked, and items hidden by the filter keep
                // their flags. For example, with 10 items and a search that matches 3, Select All
                // ticks just those 3.
                for (int i = 0; i < shown.size(); i++) {
                    shown.get(i).setSelected(true);
                    listView.setItemChecked(i, true);
                }
            });
        }
        // True tells the framework the click was handled, so the spinner's own dropdown does not
        // open.
        return true;
    }

    /**
     * Matches case-insensitively on a substring of the name, lowering both sides with the default
     * locale. Items whose name is null are never listed.
     */
    private void filter(String text, ListView listView, TextView empty) {
        shown.clear();
        List<String> names = new ArrayList<>();
        for (KeyPairBoolData item : items) {
            if (item.getName() != null && item.getName().toLowerCase().contains(text.toLowerCase())) {
                shown.add(item);
                names.add(item.getName());
            }
        }
        // A new adapter clears the check states, so the loop below restores them from each item's
        // flag.
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < shown.size(); i++) {
            listView.setItemChecked(i, shown.get(i).isSelected());
        }
        // Exactly one of the empty message and the list is visible.
        empty.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(shown.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Joins the names of the selected items in list order; for example, with A and C ticked the
     * text is "A, C". With nothing ticked, hintText is shown. The spinner gets a one-row adapter
     * that holds only this text.
     */
    private void showSelection() {
        List<String> picked = new ArrayList<>();
        for (KeyPairBoolData item : items) {
            if (item.isSelected()) {
                picked.add(item.getName());
            }
        }
        String text = picked.isEmpty() ? hintText : TextUtils.join(", ", picked);
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, new String[]{text}));
    }
}
