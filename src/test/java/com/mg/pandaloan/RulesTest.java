/*
 * Tests three app rules using the helpers inherited from AppTestCase: the date tag and overdue
 * flag a CashBookRecord derives from its due time, how CoverCashBookPresenter filters and orders
 * the records it loads from storage, and which navigation tabs UserManager offers. Records are
 * built by one shared helper with only a due date, a paid flag and an amount. The tab test sets
 * the channel in the package's manifest meta-data before each read, so each call reflects the
 * channel just set.
 */
package com.mg.pandaloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.mg.pandaloan.cover.cashbook.fragment.CoverCashBookContract;
import com.mg.pandaloan.cover.cashbook.fragment.CoverCashBookPresenter;
import com.mg.pandaloan.cover.cashbook.model.CashBookRecord;
import com.mg.pandaloan.server.bean.NavigationBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RulesTest extends AppTestCase {

    private static final long MINUTE = 60 * 1000L;
    /**
     * 24 * 60 minutes, or 86,400,000 ms; MINUTE is already long (1000L), so these products never
     * overflow int.
     */
    private static final long DAY = 24 * 60 * MINUTE;

    /**
     * Builds an unsaved record whose due date is dueTime and whose amount per period is always
     * "1"; callers call save() themselves when the record must be stored.
     */
    private static CashBookRecord record(long dueTime, boolean repaid) {
        CashBookRecord record = new CashBookRecord();
        record.setEachPeriodOfRepayment(new Date(dueTime));
        record.setRepayment(repaid);
        record.setAmountOfRepaymentForEachPeriod("1");
        return record;
    }

    @Test
    public void dateTagsAndOverdueAtTheirEdges() {
        // Local midnight of today is the edge between the today tag and the history tag, so each
        // time field below it is zeroed.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long now = System.currentTimeMillis();

        CashBookRecord earlierToday = record(midnight.getTimeInMillis(), false);
        assertEquals(CashBookRecord.TAG_TODAY, earlierToday.getDateTag());
        assertFalse(earlierToday.isOverdue());
        CashBookRecord yesterday = record(midnight.getTimeInMillis() - MINUTE, false);
        assertEquals(CashBookRecord.TAG_HISTORY, yesterday.getDateTag());
        assertTrue(yesterday.isOverdue());
        assertFalse(record(midnight.getTimeInMillis() - MINUTE, true).isOverdue());
        // The 7- and 30-day edges are measured from now, not from midnight: now + 7 days - 1
        // minute gives the seven-days tag, now + 7 days + 1 minute gives thirty-days, and now + 30
        // days + 1 minute gives other.
        assertEquals(CashBookRecord.TAG_SENVER_DAYS, record(now + 7 * DAY - MINUTE, false).getDateTag());
        assertEquals(CashBookRecord.TAG_THIRY_DAYS, record(now + 7 * DAY + MINUTE, false).getDateTag());
        assertEquals(CashBookRecord.TAG_THIRY_DAYS, record(now + 30 * DAY - MINUTE, false).getDateTag());
        assertEquals(CashBookRecord.TAG_OTHER, record(now + 30 * DAY + MINUTE, false).getDateTag());
        // A record with no due date set yields tag 0.
        assertEquals(0, new CashBookRecord().getDateTag());
    }

    @Test
    public void presenterDropsPaidPastRecordsAndSortsByDate() {
        long now = System.currentTimeMillis();
        // Of the four records, only the paid one 3 days in the past should be dropped; the other
        // three should come back sorted by due date: unpaid -2 days (overdue), unpaid +1 day, paid
        // +3 days.
        record(now + 3 * DAY, true).save();
        record(now - 3 * DAY, true).save();
        record(now - 2 * DAY, false).save();
        record(now + DAY, false).save();
        final List<List<CashBookRecord>> shown = new ArrayList<>();
        // The view only collects each list passed to showRecordInfo, and the test polls until one
        // list has arrived, since it may be delivered after loadRecord returns.
        new CoverCashBookPresenter(new CoverCashBookContract.View() {
            public void setPresenter(CoverCashBookContract.Presenter presenter) {
            }

            public void showLoading() {
            }

            public void showContent() {
            }

            public void showEmptyView() {
            }

            public void showErrorView(int errCode, String errorMessage) {
            }

            public void showRecordInfo(List<CashBookRecord> datas) {
                shown.add(datas);
            }
        }).loadRecord();
        waitFor(() -> shown.size() == 1);
        List<CashBookRecord> records = shown.get(0);
        assertEquals(3, records.size());
        assertTrue(records.get(0).isOverdue());
        assertEquals(now + DAY, records.get(1).getEachPeriodOfRepayment().getTime());
        assertTrue(records.get(2).isRepayment());
    }

    /**
     * Writes the channel into the CHANNEL meta-data of the app's package info through the
     * Robolectric package-manager shadow, then returns the ids of the tabs UserManager offers, in
     * order.
     */
    private static List<Integer> tabIds(String channel) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.smcf.enouthpurse").applicationInfo.metaData.putString("CHANNEL", channel);
        List<Integer> ids = new ArrayList<>();
        for (NavigationBean tab : UserManager.ins().getNavigationTabs()) {
            ids.add(tab.getId());
        }
        return ids;
    }

    @Test
    public void defaultTabsDependOnTheChannelUntilServerTabsAreCached() {
        // With no server tabs cached, channels 8 and 15 give the four tabs 1, 2, 4, 3, while
        // channel 9 gives only 4 and 3.
        assertEquals("[1, 2, 4, 3]", tabIds("8").toString());
        assertEquals("[1, 2, 4, 3]", tabIds("15").toString());
        assertEquals("[4, 3]", tabIds("9").toString());
        UserManager.ins().updateNavigationTabValues("{\"data\":{\"tabs\":[]}}");
        assertEquals("[4, 3]", tabIds("1").toString());
        // Once a non-empty tab list is cached, its ids come back in server order (5, 1) even for
        // channel 15, whose default would be four tabs.
        UserManager.ins().updateNavigationTabValues("{\"data\":{\"tabs\":[{\"id\":5},{\"id\":1}]}}");
        assertEquals("[5, 1]", tabIds("15").toString());
    }
}
