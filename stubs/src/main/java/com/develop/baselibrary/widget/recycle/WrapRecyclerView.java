// Stand-in for the maker's unpublished base library (com.develop.baselibrary): a RecyclerView that
// shows its header views, then the adapter's rows, then its footer views.
package com.develop.baselibrary.widget.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class WrapRecyclerView extends RecyclerView {

    private static final int HEADER_TYPE = -1000;
    private static final int FOOTER_TYPE = -2000;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFootViews = new ArrayList<>();

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
    }

    public void addFootView(View view) {
        mFootViews.add(view);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(new WrapAdapter(adapter));
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            int rows = inner.getItemCount();
            if (position < mHeaderViews.size()) {
                return HEADER_TYPE + position;
            } else if (position < mHeaderViews.size() + rows) {
                return inner.getItemViewType(position - mHeaderViews.size());
            }
            return FOOTER_TYPE + position - mHeaderViews.size() - rows;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + mHeaderViews.size()) {
                return new ViewHolder(mHeaderViews.get(viewType - HEADER_TYPE)) { };
            } else if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + mFootViews.size()) {
                return new ViewHolder(mFootViews.get(viewType - FOOTER_TYPE)) { };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int index = position - mHeaderViews.size();
            if (index >= 0 && index < inner.getItemCount()) {
                inner.onBindViewHolder(holder, index);
            }
        }

        @Override
        public int getItemCount() {
            return mHeaderViews.size() + inner.getItemCount() + mFootViews.size();
        }
    }
}
