/*
 * Lists monthly budgets loaded by BudgetLoader under loader id 1 and lets the user add, edit or
 * delete them. A loading overlay appears when a loader is created and goes once data arrives; each
 * arrival builds a new WalletAdapter, and an empty result swaps the list for a help view. Adding
 * uses request code 1 and editing request code 2, both opening BudgetActivity, and a RESULT_OK for
 * either restarts the loader. Selection state lives in the adapter, and toggleRowSelection keeps
 * selection mode, the edit item and the toolbar title in step with the selected count.
 */
package com.welvetor.shoppingapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valtalix.widget.FormatUtils;
import com.welvetor.shoppingapp.cross.LoadingOverlay;
import com.welvetor.shoppingapp.loader.BudgetLoader;
import com.welvetor.shoppingapp.models.GridCell;
import com.welvetor.shoppingapp.productlist.ConfirmationDialog;

import java.text.DateFormatSymbols;
import java.util.List;

public class WalletActivity extends ActionModeActivity implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener {

    private static final String TAG = WalletActivity.class.getSimpleName();

    private ListView budgetList = null;
    /**
     * Non-null only while a load is showing its overlay, so onCreateLoader skips creating a second
     * one.
     */
    private LoadingOverlay dataSync = null;
    /**
     * True while the help view replaces the list, so a later non-empty load knows to swap back.
     */
    private boolean helpShown = false;
    /**
     * Null until the first onLoadFinished and replaced by each later load.
     */
    WalletAdapter adapter;

    String currencySymbol = null;

    // Lazily reads the currency symbol from the preferences
    String getCurrencySymbol() {
        // Read once and cached, so a change to prefCurrencySymbol is seen only by a new activity
        // instance; the default is the euro sign.
        if(this.currencySymbol == null)
            this.currencySymbol = PreferenceManager.getDefaultSharedPreferences(this)
                    .getString("prefCurrencySymbol", "\u20ac");
        return this.currencySymbol;
    }

    /**
     * month is a 0-based index into the locale's month names, so 0 gives a capitalised January in
     * an English locale.
     */
    String getMonthName(int month) {
        return FormatUtils.capitalize(new DateFormatSymbols(this.getResources().getConfiguration().locale).getMonths()[month]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_wallet);

        this.budgetList = (ListView) this.findViewById(R.id.listViewBudget);
        LoaderManager lm = this.getSupportLoaderManager();
        // initLoader creates the loader through onCreateLoader when none exists; if one with data
        // survives, its result is delivered to onLoadFinished again.
        lm.initLoader(1, null, this);
        this.budgetList.setOnItemClickListener(this);
        this.budgetList.setAdapter(null);

        WalletItemLongClickListener longListener = new WalletItemLongClickListener(this);
        this.budgetList.setOnItemLongClickListener(longListener);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Also runs on restartLoader, so the overlay reappears for each reload.
        if(dataSync==null) {
            dataSync = new LoadingOverlay(this);
            dataSync.show();
        }
        return new BudgetLoader(this);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        WalletAdapter.clearItems(adapter, null);
    }

    /**
     * The context menu replaces the normal one while selecting; startSelection and endSelection
     * trigger this rebuild, and the superclass then sets the navigation icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if(this.selectionMode)
            this.getMenuInflater().inflate(R.menu.wallet_context_menu, menu);
        else
            this.getMenuInflater().inflate(R.menu.wallet, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean result;
        switch(item.getItemId()) {
            case R.id.action_budgetAdd:
                result = true;
                Intent intent = new Intent(this, BudgetActivity.class);
                this.startActivityForResult(intent, 1);
                break;
            case R.id.editBudget:
                // Editing needs exactly one selected row, and keyAt(0) is then that row's
                // position.
                if(this.adapter.getSelectedCount() == 1) {
                    int firstItem = this.adapter.getSelectedItems().keyAt(0);
                    GridCell budget = this.adapter.getMonth(firstItem);
                    if(budget!=null){
                        // A budget can be modified only while nothing is withdrawn or in the wallet.
                        // Otherwise only an info dialog is shown.
                        boolean canModify = !(budget.withdrawn > 0.0F) && !(budget.wallet > 0.0F);
                        // For example, withdrawn 0 and wallet 12.5 make canModify false, so only
                        // the info dialog shows and the selection stays.
                        if(!canModify) {
                            ConfirmationDialog dialog = ConfirmationDialog.newInstance(
                                    this.getString(R.string.info_budget_title),
                                    this.getString(R.string.info_budget_modification_message),
                                    null,
                                    this.getString(R.string.info_button_ok),
                                    null);
                            dialog.show(this.getSupportFragmentManager(), "errorDialog");
                        }
                        if(canModify){
                            Intent editIntent = new Intent(this, BudgetActivity.class);
                            editIntent.putExtra("budget_id", budget.id);
                            editIntent.putExtra("month_id", budget.month);
                            editIntent.putExtra("available", budget.available);
                            editIntent.putExtra("target", budget.target);
                            // Request code 2 makes onActivityResult reload the list on RESULT_OK;
                            // selection mode ends as soon as the editor is launched.
                            this.startActivityForResult(editIntent, 2);
                            this.endSelection();
                        }
                    }
                }
                // The click counts as handled even when nothing happens, such as with two rows
                // selected or no budget at that position.
                result = true;
                break;
            case R.id.deleteBudget:
                String title = this.getResources().getString(R.string.delete_budget_dialog_title);
                String cancelText = this.getResources().getString(R.string.delete_budget_dialog_cancel_text);
                String okText = this.getResources().getString(R.string.delete_budget_dalog_ok_text);
                // The delete itself is left to ConfirmDeleteListener once the user confirms; the
                // dialog's message is empty.
                ConfirmationDialog dialog = ConfirmationDialog.newInstance(title, "", cancelText, okText, null);
                dialog.setListener(new ConfirmDeleteListener(this));
                dialog.show(this.getSupportFragmentManager(), "confirmationDialog");
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onItemClick(AdapterView parent, View itemLayout, int position, long id) {
        // Outside selection mode a tap does nothing here.
        if(this.selectionMode)
            this.toggleRowSelection(itemLayout, position);
    }

    /**
     * Toggles one row and updates the UI from the new selected count. For example, a count going
     * from 0 to 1 starts selection with a WalletSelectionCallback, 1 to 2 hides the edit item, 2
     * to 1 shows it again, and 1 to 0 ends selection.
     */
    final void toggleRowSelection(View itemLayout, int position){

        this.adapter.toggleSelection(position);

        if(this.adapter.isSelected(position))
            itemLayout.setBackgroundResource(R.drawable.list_row_background_selected);
        else
            itemLayout.setBackgroundResource(R.drawable.list_row_background);



        boolean hasChecked = this.adapter.getSelectedCount() > 0;
        // Starting selection saves the current title before the count below overwrites it.
        if(hasChecked && !this.selectionMode)
            this.startSelection(new WalletSelectionCallback(this));
        else if(!hasChecked && this.selectionMode)
            this.endSelection();
        else  if(hasChecked && this.selectionMode){
            if(this.adapter.getSelectedCount() > 1){
                // The edit item exists only in the context menu, which the toolbar shows while
                // selecting.
                Toolbar actionBar = this.getToolbar();
                MenuItem modify = actionBar.getMenu().findItem(R.id.editBudget);
                modify.setVisible(false);
            } else {
                Toolbar actionBar = this.getToolbar();
                MenuItem modify = actionBar.getMenu().findItem(R.id.editBudget);
                modify.setVisible(true);
            }

        }

        if(this.selectionMode) {
            String message = this.getResources().getString(R.string.textSelected);
            // For example, 3 selected rows give a title of "3 " followed by the textSelected
            // string.
            String title = String.valueOf(this.adapter.getSelectedCount()) + " " +message;
            this.getToolbar().setTitle(title);
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object result) {
        // Loader id 1 is the only one this activity starts, and its result is taken as a list of
        // GridCell.
        List<GridCell> list = (List<GridCell>)result;
        switch (loader.getId()) {
            case 1:
                this.adapter = new WalletAdapter(this, this, list);
                this.budgetList.setAdapter(adapter);

                if(this.dataSync!=null) {
                    this.dataSync.hide();
                    this.dataSync = null;
                }

                // A non-empty result restores the list only if help was showing; an empty one
                // hides the list and shows help.
                if(list.size()>0) {
                    if(helpShown){
                            ScreenHelp help = (ScreenHelp) this.findViewById(R.id.mainHelp);
                            help.setVisibility(View.GONE);
                            this.budgetList.setVisibility(View.VISIBLE);
                            helpShown = false;
                    }
                } else{
                    ScreenHelp help = (ScreenHelp) this.findViewById(R.id.mainHelp);
                    this.budgetList.setVisibility(View.GONE);
                    help.setVisibility(View.VISIBLE);
                    helpShown = true;
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        LoaderManager lm = this.getSupportLoaderManager();
                        // restartLoader runs onCreateLoader again, so the overlay shows until the
                        // new data arrives.
                        lm.restartLoader(1, null, this);
                        break;
                    case Activity.RESULT_CANCELED:
                        break;
                }
                break;
            case 2:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Ends any selection still active before the list reloads.
                        if(this.selectionMode)
                            this.endSelection();
                        LoaderManager lm = this.getSupportLoaderManager();
                        lm.restartLoader(1, null, this);
                        break;
                    case Activity.RESULT_CANCELED:
                        break;
                }
                break;
        }
    }
}
