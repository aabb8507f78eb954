package com.welvetor.shoppingapp.cross;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps the shopping mode and the chosen market in the default SharedPreferences, so both survive
 * the activity that set them.
 */
public final class ActionModeManager {

    private static ActionModeManager instance = null;

    private boolean active = false;

    private ActionModeManager() {
    }

    public static synchronized ActionModeManager getInstance() {
        if (instance == null) {
            instance = new ActionModeManager();
        }
        return instance;
    }

    public final boolean isShoppingMode(Context context) {
        return preferences(context).getBoolean("shopping_mode", false);
    }

    public final void setShoppingMode(Context context, boolean shoppingMode) {
        preferences(context).edit().putBoolean("shopping_mode", shoppingMode).apply();
    }

    /**
     * Id 0 with a null name means shopping with no market.
     */
    public final void setMarket(Context context, int marketId, String marketName) {
        preferences(context).edit().putInt("market_id", marketId).putString("market_name", marketName).apply();
    }

    /**
     * The id of the market being shopped in, 0 for none.
     */
    public final int getShoppingListId(Context context) {
        return preferences(context).getInt("market_id", 0);
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final boolean isActionModeActive(Context context) {
        return active;
    }

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
