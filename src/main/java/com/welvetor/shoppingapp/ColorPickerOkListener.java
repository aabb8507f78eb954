/*
 * Click handler that returns the picked colour and the activity's market id to the caller, in the
 * extras CurrentColor and MarketId with RESULT_OK, then closes the picker.
 */
package com.welvetor.shoppingapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class ColorPickerOkListener implements View.OnClickListener{

    private ColorPickerActivity activity;

    ColorPickerOkListener(ColorPickerActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent data = new Intent();
        int newColor = this.activity.colorPicker.getColor();
        data.putExtra("CurrentColor", newColor);
        data.putExtra("MarketId", this.activity.marketId);
        this.activity.setResult(Activity.RESULT_OK, data);
        this.activity.finish();
    }

}
