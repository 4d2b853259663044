/*
 * Defines the view and presenter pair for the cash book screen. The presenter's loadRecord fetches
 * records, and the view receives them through showRecordInfo or through the loading, content,
 * empty and error states.
 */
package com.mg.pandaloan.cover.cashbook.fragment;

import com.develop.baselibrary.base.BasePresenter;
import com.develop.baselibrary.base.BaseView;
import com.mg.pandaloan.cover.cashbook.model.CashBookRecord;

import java.util.List;

public interface CoverCashBookContract {

    interface View extends BaseView<Presenter> {

        void showLoading();

        void showContent();

        void showEmptyView();

        void showErrorView(int errCode,String errorMessage);

        void showRecordInfo(List<CashBookRecord> datas);

    }

    interface Presenter extends BasePresenter {
        void loadRecord();

    }
}
