/*
 * Loads cash book records from the local LitePal database on a new thread and hands the filtered
 * list to the view. loadRecord sorts by repayment date, drops past-due records that are already
 * repaid, and calls showRecordInfo from that background thread, so the view has to move the result
 * onto the UI thread itself.
 */
package com.mg.pandaloan.cover.cashbook.fragment;

import android.support.annotation.NonNull;

import com.mg.pandaloan.cover.cashbook.model.CashBookRecord;
import com.mg.pandaloan.net.NetworkInterface;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class CoverCashBookPresenter implements CoverCashBookContract.Presenter {

    final String TAG = "CoverCashBookPresenter";

    CoverCashBookContract.View cashBookView;

    public CoverCashBookPresenter(@NonNull CoverCashBookContract.View cashBookView) {
        this.cashBookView = cashBookView;

        // Registers itself with the view; the fragment's setPresenter ignores it.
        cashBookView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void cancel() {
        // Cancels network requests that carry this presenter's TAG.
        NetworkInterface.ins().cancelTag(TAG);
    }

    @Override
    public void loadRecord() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // LitePal's order applies SQL ordering on that column, ascending by default, so
                // the earliest due date comes first.
                List<CashBookRecord> records = DataSupport.order("eachPeriodOfRepayment").find(CashBookRecord.class);
                List<CashBookRecord> datas = new ArrayList<>();
                for (int i = 0; i < records.size(); i++) {
                    // A record due yesterday and unpaid is kept as overdue, while one due
                    // yesterday and paid is dropped. Anything due today or later, or with no date,
                    // is kept whatever its paid flag.
                    if (records.get(i).getDateTag() == CashBookRecord.TAG_HISTORY) {
                        if (!records.get(i).isRepayment()) {
                            datas.add(records.get(i));
                        }
                    } else {
                        datas.add(records.get(i));
                    }
                }
                cashBookView.showRecordInfo(datas);
            }
        }).start();
    }
}
