/*
 * Turns touch gestures on shopping-list rows into list changes. A long press opens a remove dialog
 * whose action runs animateRowRemoval; opening a row toggles its check box, where unchecking
 * starts the removal animation and shows an undo snack bar, and re-checking cancels the pending
 * item and dismisses the bar. The snack bar's action id marks the pending removal: -1 means none,
 * any other value is the row position being removed. The animation listener classes finish each
 * removal once its animation ends.
 */
package com.welvetor.shoppingapp.productlist;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.os.Build;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welvetor.shoppingapp.R;
import com.welvetor.shoppingapp.data.ProductContract;
import com.welvetor.shoppingapp.models.Product;
import com.welvetor.shoppingapp.repository.ShoppingListRepository;
import com.welvetor.shoppingapp.touch.ItemTouchCallback;

/**
 * Handles row gestures for the shopping list. It reads and changes the fragment's adapter, snack bar
 * and recycler view directly, so it is only usable while the fragment has an activity.
 */
final class ShoppingRowActionListener implements ItemTouchCallback {
    final ShoppingListFragment fragment;

    ShoppingRowActionListener(ShoppingListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Picks property animators from Ice Cream Sandwich on and view animations below it; either way
     * the product is committed and the row removed only when the animation ends, so the list still
     * holds the row meanwhile.
     */
    final void animateRowRemoval(final View view, final int index) {
        // With no view nothing is animated, so the product is neither committed nor removed.
        if (view == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Animator animator = AnimatorInflater.loadAnimator(fragment.getActivity(), R.animator.row_deleted);
            animator.setTarget(view);
            animator.addListener(new RowDeleteAnimatorListener(this, index));
            animator.start();
        } else {
            Animation animation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.row_deleted);
            animation.setAnimationListener(new RowDeleteAnimationListener(this, index));
            view.startAnimation(animation);
        }
    }

    /**
     * Shows the product dialog offering to remove the touched row.
     */
    @Override
    public void onItemLongClick(View view, int position) {
        Product product;
        product = (Product) fragment.adapter.products.get(position);

        ProductDialog dialog = ProductDialog.newInstance(product.name, product.id, product.photo, ProductAction.Remove);
        // The row view and position are captured now, so the list must not change before the
        // dialog's action is clicked.
        dialog.setActionListener(new RemoveRowClickListener(this, view, position));
        dialog.show(fragment.getFragmentManager(), "fragment_product_dialog");
    }

    @Override
    public void onItemClick(View currentView, int position) {

    }

    @Override
    public void onItemSelect(View currentView, int position) {

    }
    @Override
    public void onItemOpen(View currentView, int position) {
        // An action id of -1 means the snack bar has no pending action
        if (!((AppCompatCheckBox) currentView).isChecked()) {
            // Re-checking an unchecked row is the undo path: the pending product comes from the
            // snack bar payload and, if an action is pending, its list commit is cancelled and
            // observers are notified.
            Product product = (Product) fragment.snackBar.getPayload();
            int actionId = fragment.snackBar.getActionId();
            if (product != null && actionId != -1) {
                ShoppingListRepository repository = new ShoppingListRepository(fragment.getActivity());
                repository.cancelListItem(product);
                fragment.getActivity().getContentResolver().notifyChange(ProductContract.productUri, null);
            }

            ((AppCompatCheckBox) currentView).setChecked(true);

            // The bar is dismissed whether or not anything was cancelled.
            fragment.snackBar.dismissPermanently();
        } else {
            ((AppCompatCheckBox) currentView).setChecked(false);

            int actionId = fragment.snackBar.getActionId();
            if (actionId != -1) {
                // A removal still pending from an earlier gesture has its bar hidden first.
                fragment.snackBar.hide();
            }
            // The id is read again after hide, and a new removal is set up only if it is now -1;
            // e.g. position 3 becomes the action id and its product the payload.
            if (fragment.snackBar.getActionId() == -1) {
                fragment.snackBar.setActionId(position);
                fragment.snackBar.setPayload(fragment.adapter.products.get(position));
                fragment.snackBar.setCallback(new UndoCheckCallback(this, currentView, (AppCompatCheckBox)currentView));
                // The holder is looked up by adapter position to get the visible row view to
                // animate.
                ProductListViewHolder vh = (ProductListViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(position);
                animateRowRemoval(vh.itemView, position);
                fragment.snackBar.showMessage(R.string.text_snack_bar_move_shoppinglist);
            }
        }
    }
}
