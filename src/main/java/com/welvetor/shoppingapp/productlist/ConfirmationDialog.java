package com.welvetor.shoppingapp.productlist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

/**
 * An alert dialog with a title, a message and up to three buttons. A null button text leaves that
 * button out. Every button is reported to the one listener with its DialogInterface.BUTTON_* value.
 */
public final class ConfirmationDialog extends DialogFragment {

    /**
     * Not kept in the arguments, so a dialog recreated by the system has no listener and its
     * buttons only close it.
     */
    private DialogInterface.OnClickListener listener = null;

    public static ConfirmationDialog newInstance(String title, String message, String negative, String positive, String neutral) {
        ConfirmationDialog dialog = new ConfirmationDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("negative", negative);
        args.putString("positive", positive);
        args.putString("neutral", neutral);
        dialog.setArguments(args);
        return dialog;
    }

    public final void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(args.getString("title"));
        // An empty message would leave a blank area under the title.
        if (!TextUtils.isEmpty(args.getString("message"))) {
            builder.setMessage(args.getString("message"));
        }
        if (args.getString("negative") != null) {
            builder.setNegativeButton(args.getString("negative"), listener);
        }
        if (args.getString("positive") != null) {
            builder.setPositiveButton(args.getString("positive"), listener);
        }
        if (args.getString("neutral") != null) {
            builder.setNeutralButton(args.getString("neutral"), listener);
        }
        return builder.create();
    }
}
