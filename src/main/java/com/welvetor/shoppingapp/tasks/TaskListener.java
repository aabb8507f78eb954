package com.welvetor.shoppingapp.tasks;

/**
 * Told on the main thread once a task has changed the shopping list.
 */
public interface TaskListener {
    void onPagerReset();
}
