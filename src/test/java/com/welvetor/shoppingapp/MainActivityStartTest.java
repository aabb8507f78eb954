/*
 * Robolectric tests that start MainActivity with its full lifecycle and check the first screen:
 * the toolbar actions, the enter-data pager fragment with its two tabs, the three drawer rows and
 * the empty-list image. A second test recreates the activity and counts the fragments that sit in
 * the fragment container, so a pager added again on top of the restored one would show as a count
 * of two. Each test runs the main looper by hand with idle() before it asserts.
 */
package com.welvetor.shoppingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valtalix.widget.SlidingTabLayout;
import com.welvetor.shoppingapp.productlist.EnterDataPagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    @Test
    public void startShowsTheEnterDataScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs everything queued on the main looper during setup so the assertions see the settled
        // screen.
        shadowOf(Looper.getMainLooper()).idle();

        Toolbar toolbar = activity.findViewById(R.id.toolbar_actionbar);
        int[] items = {R.id.action_search, R.id.action_productAddByVoice, R.id.action_productAdd, R.id.action_doShopping};
        // findItem returns null for an id that is not in the inflated menu, so a missing action
        // fails with a NullPointerException rather than a failed assertion.
        for (int item : items) assertTrue(toolbar.getMenu().findItem(item).isVisible());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("fragmentEnterData") instanceof EnterDataPagerFragment);

        // The first child of the SlidingTabLayout is read as the strip, holding one TextView per
        // tab in page order.
        ViewGroup strip = (ViewGroup) ((SlidingTabLayout) activity.findViewById(R.id.sliding_tabs)).getChildAt(0);
        assertEquals(2, strip.getChildCount());
        assertEquals("list", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("my products", ((TextView) strip.getChildAt(1)).getText().toString());

        ListView drawer = activity.findViewById(R.id.left_drawer);
        assertEquals(3, drawer.getAdapter().getCount());
        String[] rows = {"Markets", "Expenses", "Settings"};
        for (int i = 0; i < rows.length; i++) {
            // Each row is built fresh from the adapter with no recycled view, so the check covers
            // the adapter's binding whether or not the ListView has laid the row out.
            TextView text = drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.textViewDrawerAction);
            assertEquals(rows[i], text.getText().toString());
        }
        // With nothing stored, the empty-list image is expected to be visible.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.imageViewEmptyList).getVisibility());
    }

    @Test
    public void aRecreatedScreenKeepsOnePager() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate() destroys the activity and builds a new one from its saved state, which
        // restores the fragments the old one held.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int inContainer = 0;
        // getFragments() can also hold fragments outside the container, so only those whose id is
        // the container's are counted.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments())
            if (f.getId() == R.id.fragment_container) inContainer++;
        assertEquals(1, inContainer);
    }
}
