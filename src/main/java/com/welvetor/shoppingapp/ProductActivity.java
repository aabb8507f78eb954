package com.welvetor.shoppingapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.valtalix.widget.FormatUtils;
import com.welvetor.shoppingapp.data.ProductContract;
import com.welvetor.shoppingapp.data.ProductHistoryContract;
import com.welvetor.shoppingapp.exceptions.StorageException;
import com.welvetor.shoppingapp.models.Product;
import com.welvetor.shoppingapp.repository.ShoppingListRepository;

/**
 * Enters a new product for the shopping list, or edits one of its entries when started with the
 * extras of EnterListFragment.openProduct (_id, product_id, name, photo_name, market_name, amount,
 * unit_id). Save returns RESULT_OK with the product's name in the extra "name".
 */
public class ProductActivity extends ActionModeActivity {

    /**
     * Request code of MarketListActivity, which returns market_id and market_name.
     */
    static final int CHOOSE_MARKET_REQUEST = 1;

    ProductOptions productOptions;

    private EditText nameView;
    private EditText amountView;
    private Spinner unitView;
    private Button marketView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);

        nameView = (EditText) findViewById(R.id.editProductName);
        amountView = (EditText) findViewById(R.id.editProductAmount);
        unitView = (Spinner) findViewById(R.id.spinnerProductUnit);
        marketView = (Button) findViewById(R.id.buttonProductMarket);

        // Position 0 of measure_array is no unit, so a position is a unit id.
        ArrayAdapter<CharSequence> units = ArrayAdapter.createFromResource(this, R.array.measure_array, android.R.layout.simple_spinner_item);
        units.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitView.setAdapter(units);

        productOptions = new ProductOptions();
        productOptions.product = new Product();
        Intent intent = getIntent();
        // An _id extra is the List entry being edited. A new product keeps id 0.
        if (intent.hasExtra("_id")) {
            Product product = productOptions.product;
            product.id = intent.getIntExtra("_id", 0);
            product.productId = intent.getIntExtra("product_id", 0);
            product.name = intent.getStringExtra("name");
            product.photo = intent.getStringExtra("photo_name");
            product.marketName = intent.getStringExtra("market_name");
            product.amount = intent.getStringExtra("amount");
            product.unitId = intent.getIntExtra("unit_id", 0);
            nameView.setText(product.name);
            // updateListItem finds the entry's history row by its name, so the name stays.
            nameView.setEnabled(false);
            amountView.setText(product.amount);
            if (product.unitId > 0 && product.unitId < units.getCount())
                unitView.setSelection(product.unitId);
        }
        showMarket();

        findViewById(R.id.buttonProductSave).setOnClickListener(new ProductSaveListener(this));
        findViewById(R.id.buttonProductCancel).setOnClickListener(new ProductHideListener(this));
        findViewById(R.id.layoutProductForm).setOnClickListener(new ProductFilterListener(this));
    }

    private void showMarket() {
        String marketName = productOptions.product.marketName;
        if (marketName != null)
            marketView.setText(FormatUtils.capitalize(marketName));
        else
            marketView.setText(R.string.text_no_market);
    }

    /**
     * The market button (android:onClick in activity_product): lists every market.
     */
    public void chooseMarket(View view) {
        closeKeyboard(true);
        Intent intent = new Intent(this, MarketListActivity.class);
        intent.putExtra("show_all", true);
        intent.putExtra("show_check_no_market", false);
        startActivityForResult(intent, CHOOSE_MARKET_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_MARKET_REQUEST && resultCode == RESULT_OK && data != null) {
            Product product = productOptions.product;
            // "No market" comes back as id 0 with a null name.
            product.marketName = data.getStringExtra("market_name");
            // updateListItem finds an edited entry's history row by name and the market it has
            // now, where 0 matches any market; the new market goes there by its name. So only a
            // new product takes the id.
            if (product.id == 0)
                product.marketId = data.getIntExtra("market_id", 0);
            showMarket();
        }
    }

    /**
     * Hides the soft keyboard of the focused field. With clearFocus the field also loses the focus.
     */
    final void closeKeyboard(boolean clearFocus) {
        View focused = getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            if (clearFocus)
                focused.clearFocus();
        }
    }

    /**
     * With no product set there is nothing to keep, so the screen just closes.
     */
    final void hideProduct() {
        finishEditing();
    }

    /**
     * Leaves without saving.
     */
    final void finishEditing() {
        closeKeyboard(false);
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * An empty name is refused with an error on the name field, and so is a new product that is
     * already pending on the list. Otherwise the product is stored and the screen closes.
     */
    final void saveProduct() {
        Product product = productOptions.product;
        String name = nameView.getText().toString().trim();
        if (name.length() == 0) {
            nameView.setError(getString(R.string.error_text_product_name_mandatory));
            nameView.requestFocus();
            return;
        }
        product.name = name;
        String amount = amountView.getText().toString().trim();
        product.amount = amount.length() > 0 ? amount : null;
        product.unitId = unitView.getSelectedItemPosition();

        ShoppingListRepository repository = new ShoppingListRepository(this);
        if (product.id == 0) {
            try {
                repository.addToList(product, false);
            } catch (StorageException e) {
                nameView.setError(getString(R.string.error_text_product_on_list));
                nameView.requestFocus();
                return;
            }
        } else {
            repository.updateListItem(product);
        }
        // The repositories write through the DAOs, so the loaders are told here.
        getContentResolver().notifyChange(ProductContract.productUri, null);
        getContentResolver().notifyChange(ProductHistoryContract.productHistoryUri, null);

        closeKeyboard(false);
        Intent data = new Intent();
        data.putExtra("name", name);
        setResult(RESULT_OK, data);
        finish();
    }
}
