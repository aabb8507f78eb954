/*
 * Starts MainActivity through create, start, resume and visible, runs the main looper's pending
 * work, then prints the visible toolbar actions, the tab texts, the drawer entries and the list
 * rows as bracketed texts. It asserts nothing and only reports what the screen shows.
 */
package com.welvetor.shoppingapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's host: Robolectric is the device. Starts MainActivity and prints what its screen shows.
 * Run it with `mvn -B -q test -Dtest=AppHost`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
        // Idling the main looper runs the work posted during startup, so the printed views include
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar_actionbar);
        StringBuilder actions = new StringBuilder();
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Hidden menu items are skipped, so only actions a user could tap are listed.
            if (menu.getItem(i).isVisible()) actions.append(" [").append(menu.getItem(i).getTitle()).append(']');
        }
        System.out.println("Toolbar:" + actions);
        System.out.println("Tabs: " + texts(activity.findViewById(R.id.sliding_tabs)));
        ListView drawer = activity.findViewById(R.id.left_drawer);
        System.out.println("Drawer: " + texts(drawer));
        RecyclerView list = activity.findViewById(R.id.recyclerViewProductList);
        // A list with no children prints a marker instead of an empty string.
        System.out.println("List rows: " + (list.getChildCount() == 0 ? "(empty list)" : texts(list)));
    }

    private static String texts(View view) {
        // Walks depth first: a TextView yields its text in brackets, a ViewGroup yields its
        // children's texts in order, and any other view yields nothing.
        if (view instanceof TextView) return "[" + ((TextView) view).getText() + "] ";
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) b.append(texts(group.getChildAt(i)));
        }
        return b.toString();
    }
}
