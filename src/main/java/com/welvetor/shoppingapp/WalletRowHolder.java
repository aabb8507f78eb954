package com.welvetor.shoppingapp;

import android.widget.TextView;

/**
 * The views of one wallet_rowlayout row, kept in the row's tag so WalletAdapter fills a recycled
 * row without looking its views up again.
 */
final class WalletRowHolder {

    /**
     * The month name
     */
    public TextView monthNameView;

    /**
     * The budget, the target, the money withdrawn and the wallet money
     */
    public TextView availableView;
    public TextView targetView;
    public TextView withdrawnView;
    public TextView walletMoneyView;

    /**
     * The bars whose heights WalletAdapter sets
     */
    public TextView spentBarView;
    public TextView forecastBarView;

    /**
     * The amounts under the bars
     */
    public TextView availableAmountView;
    public TextView spentAmountView;
    public TextView forecastAmountView;

}
