/*
 * Lists the committed items, filled by loader 1. onActivityCreated sets up the RecyclerView and
 * starts the loader. onCreateLoader tells the listener that a refresh began, and onLoadFinished
 * reports the row count, installs a fresh ProductListAdapter and shows or hides the empty image.
 * The listener is optional and must be set before the loader starts if it is to hear about the
 * first load.
 */
package com.welvetor.shoppingapp.productlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvetor.shoppingapp.R;
import com.welvetor.shoppingapp.cross.ActionListener;
import com.welvetor.shoppingapp.loader.ProductLoader;

import java.util.List;

/**
 * The basket page of shopping mode: the committed items, read-only, with an empty-state image
 * when there are none.
 */
public class BasketFragment extends Fragment implements LoaderManager.LoaderCallbacks {
    private RecyclerView recyclerView;
    /**
     * This stays null until setListener is called, so every use checks it first.
     */
    private ActionListener listener = null;

    public final void setListener(ActionListener actionListener) {
        listener = actionListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_basket, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view exists here because onCreateView runs before onActivityCreated.
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerViewBasket);
        // The RecyclerView's own size does not depend on its adapter's contents.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RowSpacingDecoration(this));
        // No touch listener: the rows cannot be changed here.
        getLoaderManager().initLoader(1, null, this);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // LoaderManager calls this only when loader 1 does not yet exist, so reconnecting after a
        // configuration change skips this refresh call.
        if (listener != null) {
            listener.onRefresh();
        }
        // Mode 5 loads the committed items.
        return new ProductLoader(getActivity(), 5);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // A null result is handled below the same way as an empty list.
        List items = (List) data;
        // The listener gets the row count, which also ends the refresh started in onCreateLoader.
        if (listener != null) {
            listener.onItemAction(items != null ? items.size() : 0, null);
        }
        // Each result gets a new adapter, so the rows always match the latest data.
        recyclerView.setAdapter(new ProductListAdapter(this, items));
        ImageView emptyImage = (ImageView) getView().findViewById(R.id.imageViewEmptyList);
        if (items == null || items.size() == 0) {
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // The adapter is dropped so the list no longer holds data the loader is invalidating.
        recyclerView.setAdapter(null);
    }
}
