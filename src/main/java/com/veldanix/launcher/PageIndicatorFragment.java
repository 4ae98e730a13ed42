/*
 * Keeps the page count from its creation arguments, builds the adapter in onCreate and attaches it
 * to a GridView in onCreateView. After the first layout pass, a one-shot listener calls
 * updateLayout. updateLayout left-pads the grid so the dots sit centred, or hides the grid when
 * there is at most one page. setPageCount replaces the count and reruns that layout, and
 * highlightPage checks only the indicator at the given index. Both need onCreateView to have run,
 * since gridView is null before that.
 */
package com.veldanix.launcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import com.veldanix.amlogic_launcher2.R;

/**
 * Shows one indicator per page in a centered grid and highlights the
 * current page.
 */
public class PageIndicatorFragment extends Fragment {
    private static final String TAG = "PageIndicatorFragment";
    private static final String ARG_ITEM_COUNT = "item_count";
    private PageIndicatorAdapter adapter;
    private GridView gridView;
    private int pageCount;

    /**
     * Use this factory method to create a new instance of this fragment using
     * the provided parameters.
     * 
     * @return A new instance of fragment PageIndicatorFragment.
     */
    public static PageIndicatorFragment newInstance(int itemCount) {
        PageIndicatorFragment fragment = new PageIndicatorFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ITEM_COUNT, itemCount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mandatory constructor for instantiating the fragment.
     */
    public PageIndicatorFragment() {
    }

    @SuppressLint("NewApi")
    final void updateLayout() {
        // One page or none needs no indicator, so the grid is hidden but keeps its space
        // (INVISIBLE, not GONE).
        if (pageCount > 1) {
            gridView.setVisibility(View.VISIBLE);
            int totalWidth = gridView.getWidth();
            // Fallback column width and spacing for API levels below 16, where GridView offers no
            // getters for them.
            int columnWidth = 20;
            int horizontalSpacing = 10;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                columnWidth = gridView.getColumnWidth();
                horizontalSpacing = gridView.getHorizontalSpacing();
            }
            // The left padding centres the row. For width 300, column 20, spacing 10 and 4 pages:
            // (300 - 80 - 30) / 2 = 95.
            int padding = (totalWidth - columnWidth * pageCount - horizontalSpacing * (pageCount - 1)) / 2;
            Log.d(TAG, "totalWidth=" + totalWidth + ", padding=" + padding);
            gridView.setPadding(padding, 0, 0, 0);
        } else {
            gridView.setVisibility(View.INVISIBLE);
        }
        // Every relayout resets the highlight to the first page.
        highlightPage(0);
    }

    /**
     * Sets the number of pages and refreshes the indicators.
     * 
     * @param pageCount
     */
    public void setPageCount(int pageCount) {
        Log.d(TAG, "refresh");
        // Both the field and the adapter are updated. The field drives the padding calculation,
        // and the adapter decides how many rows the grid draws.
        this.pageCount = pageCount;
        this.adapter.setPageCount(pageCount);
        adapter.notifyDataSetChanged();
        updateLayout();
    }

    public void highlightPage(int page) {
        // Walks only the children the grid has built and treats child index as page number, with
        // the first indicator at child 0.
        for (int i = 0; i < gridView.getChildCount(); ++i) {
            View child = gridView.getChildAt(i);
            if (child != null) {
                PageIndicatorViewHolder viewHolder = (PageIndicatorViewHolder) child.getTag();
                if (viewHolder != null) {
                    viewHolder.indicator.setChecked(i == page);
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.i(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Without arguments, pageCount stays 0 and the grid starts hidden.
            pageCount = getArguments().getInt(ARG_ITEM_COUNT);
        }

        adapter = new PageIndicatorAdapter(getActivity(), pageCount);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_page_indicator, container, false);

        gridView = (GridView) view.findViewById(R.id.page_indicator);
        gridView.setAdapter(adapter);
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer.isAlive()) {
            // Widths are only known after layout, so the padding is computed from a global layout
            // callback rather than here.
            observer.addOnGlobalLayoutListener(new PageIndicatorLayoutListener(this, view));
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, "onDetach");
    }
}
