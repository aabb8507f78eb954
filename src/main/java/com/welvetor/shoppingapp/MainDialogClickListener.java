/*
 * Answers the two buttons of a main-screen dialog. Positive opens TicketActivity for
 * END_SHOPPING_REQUEST, telling it whether the shopping list has items. Negative runs a
 * BackgroundTask and switches the activity to data entry.
 */
package com.welvetor.shoppingapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.welvetor.shoppingapp.cross.LoadingOverlay;
import com.welvetor.shoppingapp.tasks.BackgroundTask;

final class MainDialogClickListener implements DialogInterface.OnClickListener{

    private MainActivity activity;

    MainDialogClickListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if(which == DialogInterface.BUTTON_POSITIVE){
            boolean hasProducts = this.activity.hasShoppingListItems();
            Intent basket = new Intent(this.activity, TicketActivity.class);
            basket.putExtra("hasProducts", hasProducts);
            this.activity.startActivityForResult(basket, MainActivity.END_SHOPPING_REQUEST);
        }
        if(which == DialogInterface.BUTTON_NEGATIVE){
            BackgroundTask task = new BackgroundTask(activity);
            // An overlay and a MainHandler are created only when no overlay is showing; otherwise
            // the task receives a null handler and the existing overlay is left as it is.
            // MainHandler hides and clears the overlay when the task reports back.
            if(activity.loadingDialog == null) {
                activity.loadingDialog = new LoadingOverlay(activity);
                activity.loadingDialog.show();
                activity.handler = new MainHandler(activity);
            } else
                activity.handler = null;
            task.execute(new Handler[]{activity.handler});
            this.activity.switchToEnterDataMode();
        }
    }
}
