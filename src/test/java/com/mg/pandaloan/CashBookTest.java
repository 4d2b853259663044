/*
 * Drives the cash book tab (tab 2) of one MainActivity end to end. It adds a one-off record and a
 * three-term instalment record through the detail form, marks a repayment, then opens, modifies
 * and deletes a record. Last, it hands the fragment a result after its activity is gone. The
 * helpers read the list through its RecyclerView, where records sit between one leading and one
 * trailing item, and read the stored records from LitePal ordered by repayment date.
 */
package com.mg.pandaloan;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.mg.pandaloan.cover.cashbook.activity.CoverCashBookDetailActivity;
import com.mg.pandaloan.cover.cashbook.fragment.CoverCashBookFragment;
import com.mg.pandaloan.cover.cashbook.model.CashBookRecord;
import com.mg.pandaloan.event.RefreshEvent;
import com.mg.pandaloan.ui.activity.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CashBookTest extends AppTestCase {

    private MainActivity main;
    private RecyclerView list;

    private View row(int index) {
        // Runs pending main-looper work so the latest data is bound before the holder is looked
        // up.
        idleFor(0);
        // index + 1 skips the leading item, so row(0) is the earliest record.
        return list.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    private List<CashBookRecord> records() {
        // In date order, the record added first comes before the three instalments, whose day is
        // picked weeks ahead.
        return DataSupport.order("eachPeriodOfRepayment").find(CashBookRecord.class);
    }

    private CoverCashBookDetailActivity openAddForm() {
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();
        return follow(main, CoverCashBookDetailActivity.class);
    }

    private void fillAndConfirm(CoverCashBookDetailActivity detail, String amount) {
        ((EditText) detail.findViewById(R.id.etCrediteSide)).setText("招商银行");
        ((EditText) detail.findViewById(R.id.etPurpose)).setText("购物");
        ((EditText) detail.findViewById(R.id.etAmountPayable)).setText(amount);
        ((NiceSpinner) detail.findViewById(R.id.nsRemindingDay)).setSelectedIndex(2);
        detail.findViewById(R.id.tvConfirm).performClick();
    }

    private void awaitListSize(int size) {
        waitFor(() -> list.getAdapter().getItemCount() == size + 2);
    }

    @Test
    public void addsMarksOpensModifiesAndDeletesRecords() throws Exception {
        main = launch(MainActivity.class);
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        idleFor(0);
        list = main.findViewById(R.id.wrvCashRecord);
        // Waits for the fragment's first load to show rlSampleView before the list is used.
        waitFor(() -> main.findViewById(R.id.rlSampleView).getVisibility() == View.VISIBLE);

        CoverCashBookDetailActivity detail = openAddForm();
        fillAndConfirm(detail, "100");
        // Every field but the repayment date is filled, and confirm is refused until a date is
        // picked.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.tvPeriodOfRepaymentValue).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.picker_confirm).performClick();
        detail.findViewById(R.id.tvConfirm).performClick();
        waitFor(detail::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        awaitListSize(1);

        // Hire purchase over 3 terms on a day of the month that is at least 3 weeks away.
        Calendar today = Calendar.getInstance();
        // The day is yesterday's day of the month capped at 28, or 28 on the 1st. For example, on
        // the 15th the day is 14, and on the 31st or the 1st it is 28.
        int day = today.get(Calendar.DAY_OF_MONTH) > 1 ? Math.min(today.get(Calendar.DAY_OF_MONTH) - 1, 28) : 28;
        detail = openAddForm();
        detail.findViewById(R.id.rbHirePurchase).performClick();
        ((NiceSpinner) detail.findViewById(R.id.nsLoanPeriod)).setSelectedIndex(1);
        fillAndConfirm(detail, "50");
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.tvPeriodOfRepaymentValue).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Picker value day - 1 is shown as day, as the label check below confirms: value 13 gives
        // 14.
        find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(day - 1);
        picker.findViewById(R.id.picker_confirm).performClick();
        assertEquals(day + "日", text(detail, R.id.tvPeriodOfRepaymentValue));
        fillAndConfirm(detail, "50");
        waitFor(detail::isFinishing);
        // One instalment form with loan period index 1 stores three records, making four in all.
        awaitListSize(4);

        List<CashBookRecord> records = records();
        Calendar first = Calendar.getInstance();
        first.setTime(records.get(1).getEachPeriodOfRepayment());
        assertEquals(day, first.get(Calendar.DAY_OF_MONTH));
        // Each later term falls exactly one calendar month after the one before, compared as full
        // dates.
        for (int i = 2; i < 4; i++) {
            first.add(Calendar.MONTH, 1);
            assertEquals(first.getTime(), records.get(i).getEachPeriodOfRepayment());
        }
        // Only the 100 record counts toward the seven-day total, because the instalments are weeks
        // away.
        assertEquals("100.0", text(main, R.id.tvAmountForLastServenDays));
        assertEquals(new SimpleDateFormat("MM月dd日").format(new Date()), text(main, R.id.tvLastRecentRepaymentDay));
        assertEquals("提前1天", text(row(0), R.id.tvRemindingDay));
        assertEquals("未还款", text(row(0), R.id.tvState));

        row(0).findViewById(R.id.tvState).performClick();
        assertEquals("已还款", text(row(0), R.id.tvState));
        EventBus.getDefault().post(new RefreshEvent());
        // The state is rechecked after a RefreshEvent reload, so the paid state must have been
        // stored and not only drawn.
        awaitListSize(4);
        assertEquals("已还款", text(row(0), R.id.tvState));

        row(1).performClick();
        detail = follow(main, CoverCashBookDetailActivity.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.svShowReocrd).getVisibility());
        assertEquals("招商银行", text(detail, R.id.tvCrediteSide));
        assertEquals("分期还款", text(detail, R.id.tvRepaymentMethod));
        // Modify swaps the read-only view for the form, prefilled with the record's period.
        detail.findViewById(R.id.tvModtify).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.svAddReocrd).getVisibility());
        assertEquals("3期", text(detail, R.id.nsLoanPeriod));
        ((EditText) detail.findViewById(R.id.etAmountPayable)).setText("60");
        detail.findViewById(R.id.tvConfirm).performClick();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        awaitListSize(4);
        // The list reloads later, so the test polls for the new amount.
        waitFor(() -> text(row(1), R.id.tvShouldBeReturnVale).equals("60"));
        assertEquals(4, records().size());

        row(1).performClick();
        detail = follow(main, CoverCashBookDetailActivity.class);
        detail.findViewById(R.id.tvDelete).performClick();
        waitFor(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        awaitListSize(3);
        // With the first instalment deleted, row 1 is the next one, still at 50.
        assertEquals("50", text(row(1), R.id.tvShouldBeReturnVale));

        // A load that ends after the screen is gone.
        CoverCashBookFragment fragment = (CoverCashBookFragment) main.getSupportFragmentManager().findFragmentByTag("2");
        close(main);
        // Passes if the fragment takes the result without throwing after its activity is
        // destroyed.
        fragment.showRecordInfo(records());
    }
}
