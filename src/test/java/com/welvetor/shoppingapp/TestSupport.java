package com.welvetor.shoppingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Drives the app as a user would under Robolectric: runs the main looper while loaders and tasks
 * finish on their background threads, and taps or presses list rows through their touch listener.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) fail("condition not met in time");
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Builds the activity that a started intent names, once it is the expected one. */
    public static <T extends Activity> ActivityController<? extends T> open(Intent started, Class<T> expected) {
        String name = started.getComponent().getClassName();
        assertEquals(expected.getName(), name);
        try {
            return Robolectric.buildActivity(Class.forName(name).asSubclass(expected), started);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The fragment manager of MainActivity's pages, which also holds the dialogs they show. */
    public static FragmentManager pages(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getChildFragmentManager();
    }

    /** Lets background work that posts nothing observable settle. */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row {@code position} on the view {@code viewId} of the row, or mid-row for 0. */
    public static void tap(RecyclerView list, int position, int viewId) {
        float[] point = pointOf(list, position, viewId);
        long down = SystemClock.uptimeMillis();
        send(list, down, down, MotionEvent.ACTION_DOWN, point);
        send(list, down, down + 50, MotionEvent.ACTION_UP, point);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds a finger on the middle of row {@code position} until the long press fires. */
    public static void longPress(RecyclerView list, int position) {
        float[] point = pointOf(list, position, 0);
        long down = SystemClock.uptimeMillis();
        send(list, down, down, MotionEvent.ACTION_DOWN, point);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        send(list, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, point);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static float[] pointOf(RecyclerView list, int position, int viewId) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = (row.getLeft() + row.getRight()) / 2f;
        if (viewId != 0) {
            View target = row.findViewById(viewId);
            x = row.getLeft() + (target.getLeft() + target.getRight()) / 2f;
        }
        return new float[]{x, (row.getTop() + row.getBottom()) / 2f};
    }

    private static void send(RecyclerView list, long down, long time, int action, float[] point) {
        MotionEvent event = MotionEvent.obtain(down, time, action, point[0], point[1], 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }
}
