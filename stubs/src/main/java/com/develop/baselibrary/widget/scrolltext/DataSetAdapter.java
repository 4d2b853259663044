// Stand-in for the maker's unpublished base library (com.develop.baselibrary): the texts that a
// VerticalScrollTextView rolls through.
package com.develop.baselibrary.widget.scrolltext;

import java.util.List;

public abstract class DataSetAdapter<T> {

    private final List<T> mDatas;

    public DataSetAdapter(List<T> datas) {
        mDatas = datas;
    }

    protected abstract String text(T t);

    int getCount() {
        return mDatas.size();
    }

    String getText(int position) {
        return text(mDatas.get(position));
    }
}
