/*
 * Hosts the navigation bar: a CoverFlow backed by NavigationAdapter over the items list, with
 * select and click listeners that pass positions on to the host activity through itemListener.
 * onAttach checks that the host implements NavigationListener. setItems refills items in place and
 * re-selects the remembered item near the middle of the adapter's range, using the same offset
 * that onActivityCreated uses for the first selection.
 */
package com.veldanix.launcher;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.veldanix.amlogic_launcher2.R;
import com.veldanix.launcher.bean.ActionAppInfo;
import com.veldanix.launcher.view.CoverFlow;

import java.util.ArrayList;

/**
 * Navigation items container.
 */
public class NavigationFragment extends Fragment {

    /**
     * Visualize scrolling bar.
     */
    private CoverFlow coverFlow;
    /**
     * Adapter between this and dynamic data.
     */
    BaseAdapter navigationAdapter;
    /**
     * Navigation items.
     */
    ArrayList<ActionAppInfo> items = new ArrayList<ActionAppInfo>();
    /**
     * {@link #items} on-select listener.
     */
    private AdapterView.OnItemSelectedListener itemSelectedListener = new NavigationSelectedListener(this);
    /**
     * Throw callback to parent activity.
     */
    NavigationListener itemListener;
    /**
     * {@link #items} on-click listener.
     */
    private AdapterView.OnItemClickListener itemClickListener = new NavigationClickListener(this);
    /**
     * Item whose selection is restored when the items are refreshed.
     */
    ActionAppInfo selectedItem;

    /**
     * Refresh navigation bar data.
     *
     * @param newItems Dynamic items to add.
     */
    public void setItems(ArrayList<ActionAppInfo> newItems) {
        Log.d("NavigationFragment", "refresh");
        items.clear();
        items.addAll(newItems);
        navigationAdapter.notifyDataSetChanged();
        // A null selectedItem selects item 0. Otherwise its index is found with ActionAppInfo
        // equality, and -1 (no longer present) leaves the current selection as it is.
        int current = selectedItem != null ? items.indexOf(selectedItem) : 0;
        if (current != -1) {
            // Adds the middle offset count/(2k)*k for k items: with a count of 1000 and 4 items
            // that is 1000/8 = 125, times 4 = 500, so index 1 becomes 501. There must be at least
            // one item, or the division by zero throws.
            current += navigationAdapter.getCount() / (items.size() * 2) * items.size();
            Log.d("NavigationFragment", "refresh last != -1 reset selection=" + current);
            coverFlow.setSelection(current);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the host's onCreate; LauncherActivity has already supplied at least three
        // items by then, so the divisor below is nonzero.
        coverFlow.requestFocus();
        // start in the middle of the looping adapter.
        int selection = navigationAdapter.getCount() / (items.size() * 2)
                * items.size();
        coverFlow.setSelection(selection);
        Log.d("NavigationFragment", "navigation selection=" + selection);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.i("NavigationFragment", "onAttach");
        try {
            // Fails fast on a host that does not implement NavigationListener.
            itemListener = (NavigationListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnItemListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before onCreateView hands it to the CoverFlow. It is given this
        // fragment's items list, which setItems refills in place before notifying it.
        navigationAdapter = new NavigationAdapter(getActivity(), items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_navigation,
                container, false);
        coverFlow = (CoverFlow) rootView.findViewById(R.id.navigation);
        coverFlow.setOnItemSelectedListener(itemSelectedListener);
        coverFlow.setOnItemClickListener(itemClickListener);
        coverFlow.setAdapter(navigationAdapter);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i("NavigationFragment", "onDetach");
        // Drops the activity reference once detached.
        itemListener = null;
    }
}
