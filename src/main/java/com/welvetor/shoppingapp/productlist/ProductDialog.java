package com.welvetor.shoppingapp.productlist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvetor.shoppingapp.R;

/**
 * Shows a product's name and photo with one button, Add or Remove. The button runs the action
 * listener and closes the dialog.
 */
public final class ProductDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Not kept in the arguments, so a dialog recreated by the system only closes on its button.
     */
    private View.OnClickListener actionListener = null;

    /**
     * The id is not kept: the dialog shows only name and photo, and the listener knows its row.
     */
    public static ProductDialog newInstance(String name, int id, String photo, ProductAction action) {
        ProductDialog dialog = new ProductDialog();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("photo", photo);
        args.putString("action", action.name());
        dialog.setArguments(args);
        return dialog;
    }

    public final void setActionListener(View.OnClickListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_product, container, false);
        Bundle args = getArguments();

        ImageView photoView = (ImageView) view.findViewById(R.id.imageProductDialogPhoto);
        String photo = args.getString("photo");
        Bitmap bitmap = null;
        if (photo != null) {
            // The photo is a file name in the app's external Pictures directory, as in the rows.
            bitmap = BitmapFactory.decodeFile(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/" + photo);
        }
        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
        } else {
            photoView.setImageResource(R.drawable.ic_photo_red);
        }

        TextView nameView = (TextView) view.findViewById(R.id.textProductDialogName);
        nameView.setText(args.getString("name"));

        Button actionButton = (Button) view.findViewById(R.id.buttonProductDialogAction);
        if (ProductAction.valueOf(args.getString("action")) == ProductAction.Add) {
            actionButton.setText(R.string.product_dialog_add);
        } else {
            actionButton.setText(R.string.product_dialog_remove);
        }
        actionButton.setOnClickListener(this);
        return view;
    }

    /**
     * The action button: the listener gets the button, then the dialog closes.
     */
    @Override
    public void onClick(View view) {
        if (actionListener != null) {
            actionListener.onClick(view);
        }
        dismiss();
    }
}
