// Stand-in for the maker's unpublished base library (com.develop.baselibrary): the view contract.
package com.develop.baselibrary.base;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
