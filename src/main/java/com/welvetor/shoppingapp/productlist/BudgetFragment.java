package com.welvetor.shoppingapp.productlist;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.valtalix.widget.ValidationField;
import com.welvetor.shoppingapp.R;
import com.welvetor.shoppingapp.database.BudgetWriter;
import com.welvetor.shoppingapp.models.GridCell;

import java.util.Calendar;

/**
 * Edit form for one budget entry: month, available amount and target amount. After a successful
 * save, SaveBudgetClickListener calls the save listener.
 */
public class BudgetFragment extends Fragment {
    private static final String TAG = BudgetFragment.class.getSimpleName();
    GridCell budget;
    AppCompatButton saveButton;
    ValidationField availableField;
    ValidationField targetField;
    View.OnClickListener saveListener;
    private AppCompatSpinner monthSpinner;

    /**
     * budgetId goes under "id" and month under "month_id". A budgetId of 0 means a new entry, and
     * a month of -1 then picks the default month.
     */
    public static BudgetFragment newInstance(int budgetId, int month, float available, float target) {
        BudgetFragment f = new BudgetFragment();

        Bundle args = new Bundle();
        args.putInt("id", budgetId);
        args.putInt("month_id", month);
        args.putFloat("available", available);
        args.putFloat("target", target);
        f.setArguments(args);

        return f;
    }

    public final void setSaveListener(View.OnClickListener listener) {
        this.saveListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        // Keeps the keyboard hidden when the form opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Bundle arguments = this.getArguments();
        budget = new GridCell();
        // Without arguments the fields keep the defaults of a new GridCell.
        if (arguments != null) {
            budget.id = arguments.getInt("id");
            budget.month = arguments.getInt("month_id");
            budget.available = arguments.getFloat("available");
            budget.target = arguments.getFloat("target");
        }

        // getView is non-null here because onCreateView returned the inflated layout.
        monthSpinner = (AppCompatSpinner) getView().findViewById(R.id.spinnerMonth);
        availableField = (ValidationField) getView().findViewById(R.id.validationFieldAvailable);
        targetField = (ValidationField) getView().findViewById(R.id.validationFieldTarget);

        saveButton = (AppCompatButton) getView().findViewById(R.id.btnSaveBudget);
        saveButton.setOnClickListener(new SaveBudgetClickListener(this));

        // The listener copies the spinner position into budget.month, so the setSelection
        // calls below also set the month to save.
        monthSpinner.setOnItemSelectedListener(new MonthSelectedListener(this));

        // A non-zero id is an existing entry, so its stored month and amounts are shown.
        if (budget.id != 0) {
            monthSpinner.setSelection(budget.month);
            availableField.setText(String.valueOf(budget.available));
            targetField.setText(String.valueOf(budget.target));
        } else {
            // -1 means no month was given.
            int defaultMonth = (budget.month == -1) ? calcDefaultMonth() : budget.month;
            monthSpinner.setSelection(defaultMonth);
        }
    }

    /**
     * Returns the first month index (0-11, as Calendar.MONTH) after the highest month in Budget,
     * starting from the current month. Example: current 3, max 5 gives 6; current 7, max 5 gives
     * 7; current 4, max 11 gives 0.
     */
    private int calcDefaultMonth() {
        int month = 0;
        int maxMonth = 0;

        // Start from the current month

        Calendar calendar = Calendar.getInstance();
        month = calendar.get(Calendar.MONTH);

        BudgetWriter budgetWriter = new BudgetWriter(getActivity());

        // Get the highest month that already has a budget entry

        String sql = "SELECT MAX(Month) FROM Budget";
        SQLiteDatabase db = budgetWriter.getDatabase();

        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            maxMonth = cursor.getInt(0);
        }
        if (cursor != null) cursor.close();
        budgetWriter.close();

        // Advance to the first month after the highest stored one, wrapping from December
        // to January.

        boolean finished = false;

        do {
            // Stops once month is past the stored maximum, or has wrapped to 0 after a maximum of
            // 11, since no month exceeds 11.
            finished = month > maxMonth ? true : false;
            finished = month == 0 && maxMonth == 11 ? true : finished;
            if (!finished) {
                if (month != 11) {
                    month++;
                } else {
                    month = 0;
                }
            }
        } while (!finished);

        return month;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_budget, container, false);
    }
}
