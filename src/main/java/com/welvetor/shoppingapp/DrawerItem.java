/*
 * Pair of resource ids, icon and label, for one drawer row; the activity argument is not kept.
 */
package com.welvetor.shoppingapp;

final class DrawerItem {
    public int iconRes;
    public int textRes;

    DrawerItem(MainActivity activity, int icon, int text){
        this.iconRes = icon;
        this.textRes = text;
    }
}
