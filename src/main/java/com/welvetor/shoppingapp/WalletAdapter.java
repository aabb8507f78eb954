package com.welvetor.shoppingapp;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvetor.shoppingapp.models.GridCell;

import java.util.Calendar;
import java.util.List;

/**
 * This adapter displays a list of budgets
 */
public final class WalletAdapter extends ArrayAdapter {

    /**
     * The context used to inflate the layout
     */
    private Context context = null;

    /**
     *  The list of budget rows
     */
    List items = null;

    /**
     *  Currently selected items
     */
    SparseBooleanArray selectedPositions = null;

    /**
     * The parent activity
     */
    private WalletActivity activity;

    /**
     * Creates a new adapter with the list of budgets
     * @param walletActivity the parent activity
     * @param context the context to inflate the row view
     * @param items list of GridCell, each representing the amounts of a given month
     */
    public WalletAdapter(final WalletActivity walletActivity, Context context, List items) {
        // No list is given to ArrayAdapter, so getCount, getItem and getItemId are overridden to
        // read items instead.
        super(context, R.layout.wallet_rowlayout);
        this.activity = walletActivity;
        this.context = context;
        this.items = items;
        this.selectedPositions = new SparseBooleanArray();
    }

    /**
     * Clears the list of budget rows of the adapter
     */
    static List clearItems(WalletAdapter adapter, List list) {
        // Always sets items to null and returns null, ignoring list. Afterwards getCount reports 0
        // and getView no longer fills rows.
        adapter.items = null;
        return null;
    }

    /**
     * Gets the budget of a given month
     * @param position the month position in the list
     * @return the GridCell of the given month
     */
    public final GridCell getMonth(int position) {
        if (this.items != null) {
            // position must be a valid index into items; only a null list is handled.
            return (GridCell) this.items.get(position);
        } else {
            return null;
        }
    }

    /**
     * Clean selection from selected months
     */
    public final void clearSelection() {
        // Reinitialize the selection list
        this.selectedPositions = new SparseBooleanArray();
        // The rows are redrawn so that the old highlights disappear.
        notifyDataSetChanged();
    }

    /**
     * Returns the number of selected months
     * @return the number of selected months
     */
    public final int getSelectedCount() {
        // Unchecked positions are removed rather than stored as false, so the size equals the
        // number of checked rows.
        return this.selectedPositions.size();
    }

    /**
     * If the list item at the specified position is not checked, sets the
     * list item at the specified position to checked. Otherwise, sets the list
     * item to not checked.
     *
     * @param position The item position.
     */
    public final void toggleSelection(int position) {
        // A missing key reads as false, so the first toggle of a position always checks it.
        boolean checked = !selectedPositions.get(position);
        if (checked) {
            selectedPositions.put(position, checked);
        } else {
            selectedPositions.delete(position);
        }
    }

    /**
     * Returns an array with the identifiers (indexes) of the selected items
     *
     * @return a list with the positions of the selected items
     */
    public final SparseBooleanArray getSelectedItems() {
        // The live array is returned, not a copy. clearSelection replaces the field, so a
        // reference taken earlier keeps the old selection.
        return this.selectedPositions;
    }

    public final boolean isSelected(int position) {
        if (this.selectedPositions != null) {
            return selectedPositions.get(position);
        } else {
            return false;
        }
    }

    /**
     * Returns the number of items
     *
     * @return the number of items
     */
    @Override
    public final int getCount() {
        // A null list is shown as an empty list.
        if (this.items != null) {
            return this.items.size();
        } else {
            return 0;
        }
    }

    /**
     * Gets the month at position specified
     * @param position The position of the month
     * @return the month at the specified position
     */
    @Override
    public final Object getItem(int position) {
        return this.getMonth(position);
    }

    /**
     * Gets the id of a given month
     * @param position the month position in the list
     * @return the position itself
     */
    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }

    /*
     * Fills a row with the amounts of a month and sizes its bars.
     */
    @Override
    public final View getView(int position, View inputView, ViewGroup parent) {

        // Auxiliary variable
        float currentSpent;

        // Reuse the given view if there is one
        View view = inputView;

        WalletRowHolder cachedView;

        // Check if an existing view is being reused, otherwise inflate the view
        if (view == null) {

            // Inflating against parent without attaching applies the row's layout params; the list
            // attaches the row itself.
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.wallet_rowlayout, parent, false);

            // Recoveer from the XML the elemets to be filled with information
            cachedView = new WalletRowHolder();

            cachedView.monthNameView = (TextView) view.findViewById(R.id.textMonthName);
            cachedView.availableView = (TextView) view.findViewById(R.id.textBudgetAvailable);
            cachedView.targetView = (TextView) view.findViewById(R.id.textBudgetTarget);
            cachedView.withdrawnView = (TextView) view.findViewById(R.id.textWithDrawn);
            cachedView.walletMoneyView = (TextView) view.findViewById(R.id.textWalletMoney);
            view.findViewById(R.id.textAvailableBar);
            cachedView.spentBarView = (TextView) view.findViewById(R.id.textSpentBar);
            cachedView.forecastBarView = (TextView) view.findViewById(R.id.textForecastBar);
            cachedView.availableAmountView = (TextView) view.findViewById(R.id.textAvailableAmount);
            cachedView.spentAmountView = (TextView) view.findViewById(R.id.textSpentAmount);
            cachedView.forecastAmountView = (TextView) view.findViewById(R.id.textForecastAmount);

            // Save for the next time
            view.setTag(cachedView);

        } else {

            // Use again the view
            cachedView = (WalletRowHolder) view.getTag();

        }

        // Spent is withdrawn + wallet, e.g. 40 + 10 = 50.
        if ( this.items != null ) {

            // Update the view to reflect the month at this position
            GridCell currentMonth = (GridCell) items.get(position);

            // Display other amounts
            currentSpent = currentMonth.withdrawn + currentMonth.wallet;
            String currency = this.activity.getCurrencySymbol();

            // The month name
            cachedView.monthNameView.setText(activity.getResources().getString(R.string.textBudgetMonthName) + ": " +  this.activity.getMonthName(currentMonth.month));

            // The budget
            cachedView.availableView.setText(activity.getResources().getString(R.string.textBudgetAvailable) + ": " + String.valueOf(currentMonth.available) + " " + currency);

            // The objective
            cachedView.targetView.setText(activity.getResources().getString(R.string.textBudgetTarget) + ": " + String.valueOf(currentMonth.target) + " " + currency);

            // The money already withdrawn
            cachedView.withdrawnView.setText(activity.getResources().getString(R.string.textBudgetWithDrawn) + ": " + String.valueOf(currentMonth.withdrawn) + " " + currency);

            // The wallet contents
            cachedView.walletMoneyView.setText(activity.getResources().getString(R.string.textWalletMoney) + ": " + String.valueOf(currentMonth.wallet) + " " + currency);

            /*
             * This section draws an horizontal bar with three elements
             * 1 - The available amount
             * 2 - The already spent amount
             * 3 - The forecast: how much money available at the end of the month
             */

            // Amount for budget
            cachedView.availableAmountView.setText(String.valueOf(currentMonth.available));

            // Amount spent
            cachedView.spentAmountView.setText(String.valueOf(currentSpent));

            // The bar total length is 100 dp
            int halfLength = (int) (100 * this.context.getResources().getDisplayMetrics().density + 0.5f);
            // halfLength is 100 dp converted to pixels and rounded, e.g. 200 px at density 2.0.
            // Spending 50 of an available 200 then gives a 50 px bar. Nothing available gives no
            // scale, so both bars stay empty.
            int barHeight = currentMonth.available == 0 ? 0 : (int) (halfLength * currentSpent / currentMonth.available);

            // Already withdrawn
            // The amount withdrawn
            cachedView.spentBarView.setHeight(barHeight);
            // Forecaste
            float forecast;
            // For the current month show the actual known data
            if ( currentMonth.month == Calendar.getInstance().get(Calendar.MONTH) ) {
                // Only the month index is compared, not the year, so this month of any year counts
                // as current.
                int numberOfDaysInTheMonth = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
                int currentDayInMonth =  Calendar.getInstance().get(Calendar.DATE);
                // This is the spent share of available in percent, e.g. 60 of 200 gives 30.
                float consumptionPerc = 100 * (currentSpent / currentMonth.available);
                // Have to be passed one week and more than 1/4 of the budget has to be spent
                if ( consumptionPerc > 25.0f && currentDayInMonth > 7 ) {
                    // The daily rate over the days before today is projected onto the remaining
                    // days, today included. For a 30-day month on day 11 with 100 spent: rate
                    // 100/10 = 10, projected 100 + 20*10 = 300. The day > 7 check keeps the
                    // divisor at 7 or more.
                    float projected = currentSpent + (numberOfDaysInTheMonth - currentDayInMonth + 1)*(currentSpent/(currentDayInMonth - 1));
                    // The forecast goes negative when the projection exceeds the budget, e.g. 200
                    // - 300 = -100.
                    forecast = currentMonth.available - projected;
                } else {
                    // Too early in the month to provide forecast
                    forecast = currentMonth.available - currentMonth.target;
                }
            } else {
                // For other months show the only know information
                if (currentSpent == 0) {
                    // With nothing spent, the forecast falls back to available minus target.
                    forecast = currentMonth.available - currentMonth.target;
                } else {
                    // Otherwise it is simply what is left, e.g. 200 - 50 = 150.
                    forecast = currentMonth.available - currentSpent;
                }
            }

            // Forecast amount
            cachedView.forecastAmountView.setText(String.valueOf(forecast));

            // Forecast bar
            int forecastHeight = currentMonth.available == 0 ? 0 : (int) (forecast * halfLength / currentMonth.available);
            // Uses the same scale as the spent bar, e.g. a forecast of 100 of 200 at 200 px gives
            // 100 px; the int cast truncates toward zero.
            cachedView.forecastBarView.setHeight(forecastHeight);

        }

        // Highlight selected items
        if (this.selectedPositions.get(position)) {
            // The background is set both ways on every call because a recycled row may still carry
            // another position's highlight.
            view.setBackgroundResource(R.drawable.list_row_background_selected);
        } else {
            view.setBackgroundResource(R.drawable.list_row_background);
        }

        // Returns the output view, filled with data
        return view;
    }

}
