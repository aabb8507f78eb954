/*
 * Base activity that gives subclasses a toolbar action bar, an optional navigation drawer and a
 * selection mode driven by a SelectionCallback. setContentView installs the toolbar, and
 * setupDrawer, called after it, wires the drawer toggle. startSelection and endSelection flip
 * selectionMode, save or restore the toolbar title and call invalidateOptionsMenu. Each menu
 * rebuild then picks the navigation icon from the mode: a down arrow while selecting, the drawer
 * indicator when a drawer exists, otherwise a back arrow. The home button checks in the same
 * order, so it finishes the activity only when neither selection nor a drawer applies.
 */
package com.welvetor.shoppingapp;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

public class ActionModeActivity extends AppCompatActivity {

    private static final String TAG = ActionModeActivity.class.getSimpleName();

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Read by subclasses to choose which menu to inflate; it is true only between startSelection
     * and endSelection.
     */
    protected boolean selectionMode = false;

    private Toolbar toolbar = null;
    private SelectionCallback selectionCallback = null;
    private String savedTitle;
    /**
     * Decides whether setContentView shows the title and whether endSelection restores the saved
     * title or blanks it; setTitleEnabled changes the display only if called before
     * setContentView.
     */
    private boolean titleEnabled = true;

    private boolean hasDrawer(){
        return drawerLayout != null;
    }

    protected final void closeDrawer(){
        if(this.drawerLayout != null)
            this.drawerLayout.closeDrawers();
    }

    /**
     * The toolbar field must already be set, by setContentView or getToolbar, because the title is
     * read from it. With a null callback the mode flag still changes, but the menu is not rebuilt.
     */
    public final void startSelection(SelectionCallback callback){
        this.selectionCallback = callback;
        selectionMode = true;
        if(this.titleEnabled)
            savedTitle = this.toolbar.getTitle().toString();
        if(selectionCallback!=null) {
            selectionCallback.onSelectionStarted();
            this.invalidateOptionsMenu();
        }

    }

    protected final void setTitleEnabled(boolean enabled) {
        this.titleEnabled = enabled;
    }

    /**
     * Needs a layout with drawer_layout, so it runs after setContentView; once drawerLayout is
     * set, hasDrawer makes the home button toggle the drawer instead of finishing.
     */
    protected final void setupDrawer(){
        this.drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        this.drawerToggle = new AppDrawerToggle(
                this,
                this,
                this.drawerLayout,
                R.string.text_accessibility_drawer_open,
                R.string.text_accessibility_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    /**
     * If the layout has no toolbar, the field stays null and the lookup is repeated on the next
     * call.
     */
    public final Toolbar getToolbar(){
        if(this.toolbar ==null) {
            this.toolbar = (Toolbar) this.findViewById(R.id.toolbar_actionbar);
            if(this.toolbar!=null)
                this.setSupportActionBar(this.toolbar);
        }
        return this.toolbar;
    }

    /**
     * The callback is told before the title is restored, so a title it sets in onSelectionEnded is
     * overwritten; with no registered callback only the flag changes.
     */
    public final void endSelection(){
        selectionMode = false;
        if(selectionCallback!=null){
            selectionCallback.onSelectionEnded();
            if(titleEnabled)
                this.toolbar.setTitle(savedTitle);
            else
                this.toolbar.setTitle("");
            this.invalidateOptionsMenu();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(drawerToggle != null)
            drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if(this.selectionMode)
            this.toolbar.setNavigationIcon(R.drawable.ic_action_down);
        else {
            if(hasDrawer())
                drawerToggle.syncState();
            else
                this.toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem option)
    {
        boolean result;
        switch (option.getItemId()){
            case android.R.id.home:
                if(this.selectionMode)
                    this.endSelection();
                else {
                    if(hasDrawer()) {
                        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                            drawerLayout.closeDrawer(GravityCompat.START);
                        } else {
                            drawerLayout.openDrawer(GravityCompat.START);
                        }
                        // The drawer path returns the superclass result, while ending selection or
                        // finishing reports the click as handled.
                        result = super.onOptionsItemSelected(option);
                        break;
                    } else
                        this.finish();
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(option);
                break;
        }
        return result;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if(drawerToggle != null)
            drawerToggle.syncState();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.toolbar = (Toolbar) this.findViewById(R.id.toolbar_actionbar);
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(titleEnabled);
    }
}
