/*
 * Turns touch gestures on the product history list into actions. A tap toggles a row while in
 * selection mode, and a select gesture toggles it outside that mode; both keep the toolbar count
 * and the selection mode in step with the adapter. A long press opens ProductDialog, whose action
 * replays the removal animation through UndoClickListener. Opening a row ticks its checkbox,
 * stores the item as the snack bar's pending payload and animates the row away, while a second
 * open of a ticked box takes the pending item back off the shopping list.
 */
package com.welvetor.shoppingapp.productlist;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.os.Build;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welvetor.shoppingapp.ActionModeActivity;
import com.welvetor.shoppingapp.R;
import com.welvetor.shoppingapp.models.ShoppingItem;
import com.welvetor.shoppingapp.data.ProductHistoryContract;
import com.welvetor.shoppingapp.repository.ShoppingListRepository;
import com.welvetor.shoppingapp.touch.ItemTouchCallback;

final class ProductItemListener implements ItemTouchCallback {
   final MyProductsFragment fragment;

   ProductItemListener(MyProductsFragment myproductsfragment) {
      fragment = myproductsfragment;
   }

   /**
    * With a null view nothing is animated, added or removed.
    */
   final void animateRowRemoval(View view, int i) {
      if (view != null) {
         // Property animators are used from Ice Cream Sandwich on, and older platforms fall back
         // to a view Animation; either listener adds the item and removes the row when it
         // finishes.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Animator animator = AnimatorInflater.loadAnimator(fragment.getActivity(), R.animator.row_deleted);
            animator.setTarget(view);
            animator.addListener(new DeleteAnimatorListener(this, i, view));
            animator.start();
            return;
         }
         Animation loadAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.row_deleted);
         loadAnimation.setAnimationListener(new DeleteAnimationListener(this, i));
         view.startAnimation(loadAnimation);
      }
   }

   @Override
   public final void onItemClick(View view, int i) {
      if (fragment.selectionMode) {
         fragment.adapter.toggleSelection(i);
         if (fragment.adapter.isSelected(i)) {
            view.setBackgroundResource(R.drawable.list_row_background_selected);
         } else {
            view.setBackgroundResource(R.drawable.list_row_background);
         }
         boolean hasSelection = fragment.adapter.getSelectedCount() > 0;
         ActionModeActivity actionModeActivity = (ActionModeActivity) fragment.getActivity();
         // selectionMode is true inside this branch, so only the endSelection path can run,
         // once the count drops to 0.
         if (hasSelection && !fragment.selectionMode) {
            actionModeActivity.startSelection(new MultiSelectCallback(fragment));
         } else if (!hasSelection && fragment.selectionMode) {
            actionModeActivity.endSelection();
         }
         if (fragment.selectionMode) {
            // Example: with two rows marked, the title becomes 2 followed by the textSelected
            // string.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(String.valueOf(fragment.adapter.getSelectedCount()));
            stringBuilder.append(" ");
            stringBuilder.append(fragment.getResources().getString(R.string.textSelected));
            actionModeActivity.getToolbar().setTitle(stringBuilder.toString());
         }
      }
   }

   @Override
   public final void onItemLongClick(View view, int i) {
      ShoppingItem shoppingItem = (ShoppingItem) fragment.adapter.products.get(i);
      ProductDialog dialog = ProductDialog.newInstance(shoppingItem.name, shoppingItem.itemId, shoppingItem.photo, ProductAction.Add);
      dialog.setActionListener(new UndoClickListener(this, view, i));
      dialog.show(fragment.getFragmentManager(), "fragment_product_dialog");
   }

   @Override
   public final void onItemOpen(View view, int i) {
      AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) view;
      // A second open of a ticked box undoes the pending move: the snack bar's item is taken back
      // off the shopping list and history observers are notified.
      if (appCompatCheckBox.isChecked()) {
         ShoppingItem shoppingItem = (ShoppingItem) fragment.snackBar.getPayload();
         int actionId = fragment.snackBar.getActionId();
         // Nothing is reverted when the snack bar holds no payload or its actionId is -1.
         if (!(shoppingItem == null || actionId == -1)) {
            new ShoppingListRepository(fragment.getActivity()).removeProductItems(shoppingItem.itemId);
            fragment.getActivity().getContentResolver().notifyChange(ProductHistoryContract.productHistoryUri, null);
         }
         appCompatCheckBox.setChecked(false);
         fragment.snackBar.dismissPermanently();
         return;
      }
      appCompatCheckBox.setChecked(true);
      // A snack bar still holding an earlier action is hidden first; the next check reads actionId
      // again, so a new move starts only if that field is -1 by then.
      if (fragment.snackBar.getActionId() != -1) {
         fragment.snackBar.hide();
      }
      if (fragment.snackBar.getActionId() == -1) {
         fragment.snackBar.setActionId(i);
         // The payload is the item object itself, read later by the undo callback and by a second
         // open.
         fragment.snackBar.setPayload(fragment.adapter.products.get(i));
         fragment.snackBar.setCallback(new SnackBarUndoListener(this, view, appCompatCheckBox));
         // The animated view comes from the view holder at this position, not from the checkbox
         // passed in.
         animateRowRemoval(((ProductViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(i)).itemView, i);
         fragment.snackBar.showMessage(R.string.text_snack_bar_move_myproduct);
      }
   }

   @Override
   public final void onItemSelect(View view, int i) {
      // This gesture acts only outside selection mode, so here only the start branch below can
      // run.
      if (!fragment.selectionMode && view != null) {
         fragment.adapter.toggleSelection(i);
         if (fragment.adapter.isSelected(i)) {
            view.setBackgroundResource(R.drawable.list_row_background_selected);
         } else {
            view.setBackgroundResource(R.drawable.list_row_background);
         }
         boolean hasSelection = fragment.adapter.getSelectedCount() > 0;
         ActionModeActivity actionModeActivity = (ActionModeActivity) fragment.getActivity();
         if (hasSelection && !fragment.selectionMode) {
            actionModeActivity.startSelection(new MultiSelectCallback(fragment));
         } else if (!hasSelection && fragment.selectionMode) {
            actionModeActivity.endSelection();
         }
         if (fragment.selectionMode) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(String.valueOf(fragment.adapter.getSelectedCount()));
            stringBuilder.append(" ");
            stringBuilder.append(fragment.getResources().getString(R.string.textSelected));
            actionModeActivity.getToolbar().setTitle(stringBuilder.toString());
         }
      }
   }
}
