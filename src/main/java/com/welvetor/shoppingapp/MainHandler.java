/*
 * Receives background-task completion messages for MainActivity, with arg1 naming the task type.
 * It holds the activity only weakly, so a late message neither keeps a finished activity alive nor
 * touches it. Both basket and synchronisation results hide and clear the loading overlay, letting
 * the next action create a new one.
 */
package com.welvetor.shoppingapp;

import android.os.Handler;
import android.os.Message;

import com.welvetor.shoppingapp.cross.TaskType;

import java.lang.ref.WeakReference;

final class MainHandler extends Handler {

    private WeakReference activityRef;

    public MainHandler(MainActivity activity){
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public final void handleMessage(Message message){
        MainActivity activity = (MainActivity)activityRef.get();
        if(activity!=null){
            if(message.arg1 == TaskType.BasketTask.getValue()){
                if(activity.loadingDialog!=null) {
                    activity.loadingDialog.hide();
                    activity.loadingDialog = null;
                }
            } else if(message.arg1 == TaskType.SynchronizationTask.getValue()) {
                // A nonzero arg2 from synchronisation makes the activity reset its data-entry
                // pager before the overlay is removed.
                if (message.arg2 != 0)
                    activity.resetEnterDataPager();
                if(activity.loadingDialog!=null) {
                    activity.loadingDialog.hide();
                    activity.loadingDialog = null;
                }
            }
        }
    }
}
