package com.welvetor.shoppingapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Shows an alert dialog with a title and the message lines passed as arguments
 */
public final class AlertMessageFragment extends DialogFragment{


    /**
     * Create a new alert dialog
     * @param savedInstanceState parameter not used
     * @return the newly created dialog
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState){

        // The caller must put both "message" and "title" into the arguments before the dialog is
        // created.
        String messageArray[] = getArguments().getStringArray("message");
        String title = getArguments().getString("title");
        String message = "";

        AlertDialog.Builder builder =new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        // Build the message with the lines passed as parameters
        for (int i = 0; i < messageArray.length; i++) {
            // Every line, the last one included, is followed by the platform line separator; an
            // empty array gives an empty message.
            message += messageArray[i] + System.getProperty("line.separator");
        }
        builder.setMessage(message);
        // A null listener makes OK simply close the dialog.
        builder.setPositiveButton(android.R.string.ok, null);

        // Create the AlertDialog object and return it
        return builder.create();

    }


}
