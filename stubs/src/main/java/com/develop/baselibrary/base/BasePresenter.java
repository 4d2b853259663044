// Stand-in for the maker's unpublished base library (com.develop.baselibrary): the presenter contract.
package com.develop.baselibrary.base;

public interface BasePresenter {

    void start();

    void cancel();
}
