/*
 * Stores one loan repayment entry through LitePal and classifies it by how far its due date is
 * from now. getDateTag recomputes the bucket on each call from the current clock, so the same
 * record moves from the seven-day bucket to today and then to history as time passes. isOverdue,
 * the presenter's filter and the fragment's summary all build on that tag.
 */
package com.mg.pandaloan.cover.cashbook.model;

import com.develop.baselibrary.util.TimeUtil;

import java.io.Serializable;
import java.util.Date;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class CashBookRecord extends DataSupport implements Serializable {

    /**
     * Buckets returned by getDateTag; a record with no due date gets 0, which matches none of
     * them.
     */
    public static final int TAG_HISTORY = -1;
    public static final int TAG_TODAY = 1;
    public static final int TAG_SENVER_DAYS = 2;
    public static final int TAG_THIRY_DAYS = 3;
    public static final int TAG_OTHER = 4;

    /**
     * Values stored in repaymentMethod.
     */
    public static final int REPAYMENT_TYPE_DISPOSABLE = 1;
    public static final int REPAYMENT_TYPE_BY_STAGES = 2;

    /**
     * Marked unique and not null in the table.
     */
    @Column(unique = true, nullable = false)
    private long id;              //数据库id
    private String creditSide;    //贷款方
    private String purpose;       //贷款用途
    private int repaymentMethod;  //还款方式（1=一次性还款、2=分期还款）
    private String terms;         //分期还款的期数
    private Date eachPeriodOfRepayment;  //每期还款日
    private String amountOfRepaymentForEachPeriod;  //每期还款额
    private String earlyRemindDay;      //提前提醒的天数
    private boolean isRepayment;        //是否已还款

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCreditSide() {
        return creditSide;
    }

    public void setCreditSide(String creditSide) {
        this.creditSide = creditSide;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public int getRepaymentMethod() {
        return repaymentMethod;
    }

    public void setRepaymentMethod(int repaymentMethod) {
        this.repaymentMethod = repaymentMethod;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public Date getEachPeriodOfRepayment() {
        return eachPeriodOfRepayment;
    }

    public void setEachPeriodOfRepayment(Date eachPeriodOfRepayment) {
        this.eachPeriodOfRepayment = eachPeriodOfRepayment;
    }

    public String getAmountOfRepaymentForEachPeriod() {
        return amountOfRepaymentForEachPeriod;
    }

    public void setAmountOfRepaymentForEachPeriod(String amountOfRepaymentForEachPeriod) {
        this.amountOfRepaymentForEachPeriod = amountOfRepaymentForEachPeriod;
    }

    public String getEarlyRemindDay() {
        return earlyRemindDay;
    }

    public void setEarlyRemindDay(String earlyRemindDay) {
        this.earlyRemindDay = earlyRemindDay;
    }

    public boolean isRepayment() {
        return isRepayment;
    }

    public void setRepayment(boolean repayment) {
        isRepayment = repayment;
    }

    /**
     * True only when the due date falls on an earlier day and the record is not repaid. A payment
     * due earlier today is not overdue, because it is tagged TAG_TODAY.
     */
    public boolean isOverdue() {
        boolean isOverdue = false;
        if (getDateTag() == TAG_HISTORY) {
            if (!isRepayment()) {
                isOverdue = true;
            }
        }
        return isOverdue;
    }

    public int getDateTag() {
        int dateTag = 0;
        if (getEachPeriodOfRepayment() != null) {
            long currentTime = System.currentTimeMillis();
            long dateTime = getEachPeriodOfRepayment().getTime();
            // The same-day check comes first, so a time earlier today still counts as today rather
            // than history.
            if (TimeUtil.isInSameDay(currentTime, dateTime)) {
                dateTag = TAG_TODAY;
            } else {
                if (currentTime > dateTime) {
                    dateTag = TAG_HISTORY;
                } else {
                    long diff = dateTime - currentTime;
                    // The seven-day product, 604,800,000 ms, fits in an int, but the thirty-day
                    // bound, 2,592,000,000 ms, does not, hence the long literal. For example, a
                    // date 10 days ahead gives 864,000,000 ms, which is above seven days and below
                    // thirty, so the tag is TAG_THIRY_DAYS. A date exactly 30 days ahead falls to
                    // TAG_OTHER.
                    if (diff <= (7 * 24 * 60 * 60 * 1000)) {
                        dateTag = TAG_SENVER_DAYS;
                    } else if (diff > (7 * 24 * 60 * 60 * 1000) && diff < (30L * 24 * 60 * 60 * 1000)) {
                        dateTag = TAG_THIRY_DAYS;
                    } else {
                        dateTag = TAG_OTHER;
                    }
                }
            }

        }
        return dateTag;
    }
}
