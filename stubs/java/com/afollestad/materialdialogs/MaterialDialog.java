// Stand-in for material-dialogs' MaterialDialog (not served on Maven Central): a single-choice list
// shown by the framework's AlertDialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class MaterialDialog implements DialogInterface.OnClickListener {

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text);
    }

    private final Builder builder;
    private final CharSequence[] items;
    private final AlertDialog dialog;

    MaterialDialog(Builder builder) {
        this.builder = builder;
        items = builder.context.getResources().getTextArray(builder.itemsRes);
        dialog = new AlertDialog.Builder(builder.context)
                .setTitle(builder.titleRes)
                .setSingleChoiceItems(items, builder.selectedIndex, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The view argument is always null in this stub, unlike material-dialogs, which passes the
        // clicked item's view.
        boolean accepted = builder.callback.onSelection(this, null, which, items[which]);
        if (accepted && builder.autoDismiss)
            dialog.dismiss();
    }

    public static class Builder {
        final Context context;
        int titleRes;
        int itemsRes;
        int selectedIndex;
        /**
         * Defaults to false in this stub, unlike material-dialogs, whose builder auto-dismisses
         * unless told otherwise.
         */
        boolean autoDismiss;
        ListCallbackSingleChoice callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder items(int itemsRes) {
            this.itemsRes = itemsRes;
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.callback = callback;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog materialDialog = new MaterialDialog(this);
            materialDialog.dialog.show();
            return materialDialog;
        }
    }
}
