package com.welvetor.shoppingapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;

import com.valtalix.widget.ColorPicker;
import com.valtalix.widget.OpacityBar;
import com.valtalix.widget.SaturationBar;

/**
 * Asks for a new color to associate to the market
 */
public class ColorPickerActivity extends AppCompatActivity {

    /**
     * The color picker
     */
    ColorPicker colorPicker;

    /**
     * The opacity bar
     */
    private OpacityBar opacityBar;

    /**
     * The saturation bar
     */
    private SaturationBar saturationBar;

    /**
     * The id of the market
     */
    int marketId = 0;

    /**
     * The color assigned previously to the market
     */
    private int oldColor = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_picker);

        // Read the old color and the market id
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras the picker starts from color 0 and market id 0.
        if ( extras != null ) {
            this.oldColor = extras.getInt("OldColor");
            this.marketId = extras.getInt("MarketId");
        }

        // Recover the graphical elements:
        // Color picker
        colorPicker = (ColorPicker)findViewById(R.id.colorPickerMarket);
        // The picker is seeded with the market's previous color, which is 0 when the intent
        // carried none.
        colorPicker.setOldColor(this.oldColor);
        // opacity bar
        opacityBar = (OpacityBar) findViewById(R.id.opacityBarMarket);
        // saturation bar
        saturationBar = (SaturationBar) findViewById(R.id.saturationBarMarket);
        // The bars are linked to the picker only after both have been found in the layout.
        colorPicker.addOpacityBar(opacityBar);
        colorPicker.addSaturationBar(saturationBar);

        // Register click listener to the button
        AppCompatButton button = (AppCompatButton) findViewById(R.id.buttonOk);
        // The listener is handed this activity, whose colorPicker and marketId fields are
        // package-visible while the bars stay private.
        button.setOnClickListener(new ColorPickerOkListener(this));

    }

}
