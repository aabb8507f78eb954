/*
 * Clears the shopping list on the task's worker thread, then notifies observers of the product
 * URI. After that it sends a message to the handler given to execute, if there is one.
 */
package com.welvetor.shoppingapp.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.welvetor.shoppingapp.MainActivity;
import com.welvetor.shoppingapp.cross.TaskType;
import com.welvetor.shoppingapp.data.ProductContract;
import com.welvetor.shoppingapp.repository.ShoppingListRepository;

/**
 * Empties the basket off the main thread, then tells the handler, if any, that the basket task is
 * done.
 */
public final class BackgroundTask extends AsyncTask<Handler, Void, Void> {
    private Context context;

    public BackgroundTask(MainActivity activity) {
        // The application context outlives the activity, so the task keeps no reference to the
        // activity.
        context = activity.getApplicationContext();
    }

    @Override
    protected final Void doInBackground(Handler... handlers) {
        new ShoppingListRepository(context).clearList();
        // The notification comes after clearList, so anyone observing productUri reloads and sees
        // the emptied list.
        context.getContentResolver().notifyChange(ProductContract.productUri, null);
        // Calling execute() with no arguments gives an empty array, and then no message is sent.
        Handler handler = handlers.length > 0 ? handlers[0] : null;
        if (handler != null) {
            Message message = handler.obtainMessage();
            // arg1 tells the handler which kind of task finished.
            message.arg1 = TaskType.BasketTask.getValue();
            handler.sendMessage(message);
        }
        return null;
    }
}
