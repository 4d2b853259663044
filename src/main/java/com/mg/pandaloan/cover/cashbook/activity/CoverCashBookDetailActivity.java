/*
 * Presents one cash book repayment record and lets the user add, modify or delete such records,
 * storing them through LitePal. The screen opens in view mode only when the launching intent
 * carries a "cashBookRecord" extra. View mode fills the read-only svShowReocrd panel, while add
 * and modify share the svAddReocrd form, and isModtify decides whether confirm updates the loaded
 * record or creates new ones. Choosing one-time or instalment repayment changes the form labels
 * and which picker fills the repayment date field. Each successful save or delete posts a
 * RefreshEvent on EventBus and closes the activity.
 */
package com.mg.pandaloan.cover.cashbook.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.NumberPicker;

import com.develop.baselibrary.util.TimeUtil;
import com.mg.pandaloan.R;
import com.mg.pandaloan.base.BaseActivity;
import com.mg.pandaloan.cover.cashbook.model.CashBookRecord;
import com.mg.pandaloan.event.RefreshEvent;
import com.mg.pandaloan.util.ToastUtil;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

/**
 * Form views come first, then read-only views. Both sets live in the same layout, and only their
 * ScrollView containers are switched between GONE and VISIBLE.
 */
public class CoverCashBookDetailActivity extends BaseActivity implements View.OnClickListener {

    //1一次性还款
    //2分期


    TextView tvTitle;

    ImageButton ib_back;

    //添加记录
    private ScrollView svAddReocrd;
    //债权人
    private EditText etCrediteSide;
    //购买目的
    private EditText etPurpose;
    //还款方式
    private RadioButton rbOneTimeRepaying;
    private RadioButton rbHirePurchase;
    private RadioGroup rgRepaymentMethod;
    //借款期限
    private NiceSpinner nsLoanPeriod;
    //每期还款日
    private TextView tvPeriodOfRepayment;
    private TextView tvPeriodOfRepaymentValue;
    //还款日
    private RelativeLayout rlPeriodOfRepayment;
    //每期应还金额
    private TextView tvAmountPayable;
    private EditText etAmountPayable;
    private RelativeLayout rlAmountPayable;
    //提前提醒的时间
    private NiceSpinner nsRemindingDay;

    private TextView tvConfirm;

    // show the user's cashbook info

    private ScrollView svShowReocrd;

    private TextView tvCrediteSide;
    private TextView tvPurpose;
    private TextView tvRepaymentMethod;
    private TextView tvShowPeriodOfRepayment;
    private TextView tvShowAmountPayable;
    private TextView tvRemindingDay;
    private TextView tvModtify;
    private TextView tvDelete;


    /**
     * True when the intent carried the record key; it is set once in initData and read only there.
     */
    private boolean isShow;
    /**
     * Full year/month/day picker, created on first use and then reused, so its last selection
     * stays when it is reopened.
     */
    DatePicker lastRepatmentDatePicker;
    /**
     * Day-of-month picker used when adding an instalment record; createRecord reads its selected
     * value directly to build every instalment date.
     */
    NumberPicker repaymentDatePicker;
    /**
     * Record received from the intent; modify, update and delete all act on this same instance,
     * keyed by its id.
     */
    CashBookRecord cashBookRecord;

    /**
     * Set when the user switches from view to edit. From then on confirm updates instead of
     * creating, the date field opens the full date picker even for instalments, and the instalment
     * labels keep the one-time wording.
     */
    private boolean isModtify;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_cover_cash_book;
    }

    /**
     * Binds the views of both panels and registers this activity as click listener for back,
     * confirm, modify, delete and the date field. The spinners get list copies of the string
     * arrays, and the same arrays are read again later to turn a selected index back into text, so
     * both must keep the same order.
     */
    @Override
    public void initView() {

        tvTitle = findViewById(R.id.tvTitle);
        ib_back = findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);

        svAddReocrd = findViewById(R.id.svAddReocrd);
        etCrediteSide = findViewById(R.id.etCrediteSide);
        etPurpose = findViewById(R.id.etPurpose);
        rbOneTimeRepaying = findViewById(R.id.rbOneTimeRepaying);
        rbHirePurchase = findViewById(R.id.rbHirePurchase);
        rgRepaymentMethod = findViewById(R.id.rgRepaymentMethod);
        nsLoanPeriod = findViewById(R.id.nsLoanPeriod);
        tvPeriodOfRepayment = findViewById(R.id.tvPeriodOfRepayment);
        tvPeriodOfRepaymentValue = findViewById(R.id.tvPeriodOfRepaymentValue);
        tvPeriodOfRepaymentValue.setOnClickListener(this);
        rlPeriodOfRepayment = findViewById(R.id.rlPeriodOfRepayment);
        tvAmountPayable = findViewById(R.id.tvAmountPayable);
        etAmountPayable = findViewById(R.id.etAmountPayable);
        rlAmountPayable = findViewById(R.id.rlAmountPayable);
        nsRemindingDay = findViewById(R.id.nsRemindingDay);
        tvConfirm = findViewById(R.id.tvConfirm);
        tvConfirm.setOnClickListener(this);

        svShowReocrd = findViewById(R.id.svShowReocrd);
        tvCrediteSide = findViewById(R.id.tvCrediteSide);
        tvPurpose = findViewById(R.id.tvPurpose);
        tvRepaymentMethod = findViewById(R.id.tvRepaymentMethod);
        tvShowPeriodOfRepayment = findViewById(R.id.tvShowPeriodOfRepayment);
        tvShowAmountPayable = findViewById(R.id.tvShowAmountPayable);
        tvRemindingDay = findViewById(R.id.tvRemindingDay);
        tvModtify = findViewById(R.id.tvModtify);
        tvDelete = findViewById(R.id.tvDelete);

        tvModtify.setOnClickListener(this);
        tvDelete.setOnClickListener(this);

        List<String> period = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.terms)));
        nsLoanPeriod.attachDataSource(period);

        List<String> remindingDays = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.remindinDays)));
        nsRemindingDay.attachDataSource(remindingDays);

    }


    @Override
    public void initData() {


        // Only the presence of the key matters here; its value is read later and may still be
        // null.
        if (getIntent().hasExtra("cashBookRecord")){
            isShow = true;
        }


        // Registered before any setChecked call below, so the programmatic check in add mode and
        // in showModtifyRecord goes through this listener and lays out the matching form.
        rgRepaymentMethod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==R.id.rbOneTimeRepaying){
                    showOneTimeRepayingView();
                }else if (checkedId==R.id.rbHirePurchase){
                    showHirePurchaseView();
                }
            }
        });


        if (isShow){
            tvTitle.setText(getString(R.string.BookRecordTitle));
            cashBookRecord = (CashBookRecord) getIntent().getSerializableExtra("cashBookRecord");
            showCashBookRecord(cashBookRecord);
        }else{
            tvTitle.setText(getString(R.string.addBookRecordTitle));
            // Checking the one-time button fires the listener above, which hides the instalment
            // row and resets the date field text.
            rbOneTimeRepaying.setChecked(true);
        }

    }

    /**
     * Fills the read-only panel from the record and shows it instead of the form. A null record
     * returns before any visibility change. Empty text fields and a null date are skipped, so
     * those views keep whatever text they already had.
     */
    private void showCashBookRecord(CashBookRecord cashBookRecord) {

        if (cashBookRecord==null){
            return;
        }

        svAddReocrd.setVisibility(View.GONE);
        svShowReocrd.setVisibility(View.VISIBLE);

        if(!TextUtils.isEmpty(cashBookRecord.getCreditSide())){
            tvCrediteSide.setText(cashBookRecord.getCreditSide());
        }

        if(!TextUtils.isEmpty(cashBookRecord.getPurpose())){
            tvPurpose.setText(cashBookRecord.getPurpose());
        }

        // A repayment method matching neither constant leaves the method text unchanged.
        if(cashBookRecord.getRepaymentMethod() ==CashBookRecord.REPAYMENT_TYPE_DISPOSABLE){
            tvRepaymentMethod.setText(R.string.oneTimeRepaying);
        }else if(cashBookRecord.getRepaymentMethod() ==CashBookRecord.REPAYMENT_TYPE_BY_STAGES){
            tvRepaymentMethod.setText(R.string.hirePurchase);
        }

        // Shown as yyyy/MM/dd, the same pattern that createRecord and updateRecord use to parse
        // the field back.
        if (cashBookRecord.getEachPeriodOfRepayment()!=null){
            tvShowPeriodOfRepayment.setText(TimeUtil.toStrDateFromUtilDateByFormat(cashBookRecord.getEachPeriodOfRepayment(), "yyyy/MM/dd"));
        }

        if(!TextUtils.isEmpty(cashBookRecord.getAmountOfRepaymentForEachPeriod())){
            tvShowAmountPayable.setText(cashBookRecord.getAmountOfRepaymentForEachPeriod());
        }

        if(!TextUtils.isEmpty(cashBookRecord.getEarlyRemindDay())){
            tvRemindingDay.setText(cashBookRecord.getEarlyRemindDay());
        }

    }

    /**
     * Switches from the read-only panel to the form and preloads it with the record, so the next
     * confirm leads to updateRecord.
     */
    private void showModtifyRecord(CashBookRecord cashBookRecord) {

        // Set before a radio button is checked below, so the checked-change listener already sees
        // modify mode and showHirePurchaseView picks the one-time labels.
        isModtify = true;

        svAddReocrd.setVisibility(View.VISIBLE);
        svShowReocrd.setVisibility(View.GONE);

        if(!TextUtils.isEmpty(cashBookRecord.getCreditSide())){
            etCrediteSide.setText(cashBookRecord.getCreditSide());
        }

        if(!TextUtils.isEmpty(cashBookRecord.getPurpose())){
            etPurpose.setText(cashBookRecord.getPurpose());
        }

        if(cashBookRecord.getRepaymentMethod() ==CashBookRecord.REPAYMENT_TYPE_DISPOSABLE){
            rbOneTimeRepaying.setChecked(true);
        }else if(cashBookRecord.getRepaymentMethod() ==CashBookRecord.REPAYMENT_TYPE_BY_STAGES){
            rbHirePurchase.setChecked(true);
        }

        // Must follow the radio button check, because the checked-change handlers reset this field
        // to the default picker text. If the method did not change, the listener does not fire and
        // only this line sets the field.
        if (cashBookRecord.getEachPeriodOfRepayment()!=null){
            tvPeriodOfRepaymentValue.setText(TimeUtil.toStrDateFromUtilDateByFormat(cashBookRecord.getEachPeriodOfRepayment(), "yyyy/MM/dd"));
        }

        if(!TextUtils.isEmpty(cashBookRecord.getAmountOfRepaymentForEachPeriod())){
            etAmountPayable.setText(cashBookRecord.getAmountOfRepaymentForEachPeriod());
        }

        // The stored term text is matched against the array by exact equality; when no entry
        // matches, the spinner keeps its current selection.
        if (!TextUtils.isEmpty(cashBookRecord.getTerms())){
            List<String> period = Arrays.asList(getResources().getStringArray(R.array.terms));
            for (int i = 0; i < period.size(); i++) {
                if (cashBookRecord.getTerms().equals(period.get(i))) {
                    nsLoanPeriod.setSelectedIndex(i);
                    break;
                }
            }
        }

        // Same lookup for the reminder day; the index chosen here is what getSelectRemindingDay
        // turns back into text on save.
        if(!TextUtils.isEmpty(cashBookRecord.getEarlyRemindDay())){
            List<String> remindingDays = Arrays.asList(getResources().getStringArray(R.array.remindinDays));
            for (int i = 0; i < remindingDays.size(); i++) {
                if (cashBookRecord.getEarlyRemindDay().equals(remindingDays.get(i))) {
                    nsRemindingDay.setSelectedIndex(i);
                    break;
                }
            }
        }

    }


    /**
     * Dispatches by view id. Confirm validates before writing, and the date field opens a picker
     * chosen by repayment method and mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                onBackPressed();
                break;
            case R.id.tvConfirm:
                // Index 0 of the reminder spinner counts as no choice, so any one of these five
                // conditions blocks the save with a toast.
                if (TextUtils.isEmpty(tvPeriodOfRepaymentValue.getText().toString()) || nsRemindingDay.getSelectedIndex()==0 || TextUtils.isEmpty(etCrediteSide.getText().toString())
                        || TextUtils.isEmpty(etAmountPayable.getText().toString()) || TextUtils.isEmpty(etPurpose.getText().toString())){
                    ToastUtil.showToast("请填写完整信息");
                }else{
                    // The loan period is required only for instalments; its index 0 likewise
                    // counts as no choice.
                    if (rbHirePurchase.isChecked() && nsLoanPeriod.getSelectedIndex()==0){
                        ToastUtil.showToast("请填写完整信息");
                    }else{
                        if (isModtify){
                           updateRecord();
                        }else{
                            createRecord();
                        }
                    }

                }
                break;
            case R.id.tvDelete:
                deleteRecord();
                break;

            case R.id.tvModtify:
                showModtifyRecord(cashBookRecord);
                break;

            // One-time repayment and every modify use the full date picker, whose text
            // createRecord and updateRecord parse as a date. Only adding instalments uses the
            // day-only picker, whose "日"-suffixed text is never parsed, because createRecord
            // builds those dates from the picker itself.
            case R.id.tvPeriodOfRepaymentValue:
                if (rbOneTimeRepaying.isChecked()){
                    showLastRepaymentDatePicker();
                }else if(rbHirePurchase.isChecked()){
                    if (isModtify){
                        showLastRepaymentDatePicker();
                    }else{
                        showRepaymentDatePicker();
                    }

                }
                break;
        }
    }

    /**
     * Called only for instalments, which the confirm check has already kept off index 0.
     */
    private String getSelectTerm(){
        List<String> period = Arrays.asList(getResources().getStringArray(R.array.terms));
        return period.get(nsLoanPeriod.getSelectedIndex());

    }

    /**
     * Reminder text stored with each record; confirm has already rejected index 0.
     */
    private String getSelectRemindingDay(){
        List<String> remindingDays = Arrays.asList(getResources().getStringArray(R.array.remindinDays));
        return remindingDays.get(nsRemindingDay.getSelectedIndex());
    }

    /**
     * Hides rlPeriodOfRepayment and resets the labels and the date field to their default texts.
     * It also runs when showModtifyRecord checks the one-time button.
     */
    private void showOneTimeRepayingView() {

        rlPeriodOfRepayment.setVisibility(View.GONE);
        tvPeriodOfRepayment.setText(R.string.periodOfRepayment);
        tvAmountPayable.setText(R.string.amountPayable);
        tvPeriodOfRepaymentValue.setText(R.string.defaultPickerInfo);
    }

    /**
     * Shows rlPeriodOfRepayment. In add mode the labels switch to per-instalment wording; in
     * modify mode they keep the single-payment wording, matching that each stored instalment is
     * its own record with one date and amount.
     */
    private void showHirePurchaseView() {
        rlPeriodOfRepayment.setVisibility(View.VISIBLE);
        if (isModtify){
            tvPeriodOfRepayment.setText(R.string.periodOfRepayment);
            tvAmountPayable.setText(R.string.amountPayable);
        }else{
            tvPeriodOfRepayment.setText(R.string.eachPeriodOfRepayment);
            tvAmountPayable.setText(R.string.eachAmountPayable);
        }
        tvPeriodOfRepaymentValue.setText(R.string.defaultPickerInfo);
    }

    /**
     * 显示还款日期选择
     */
    private void showLastRepaymentDatePicker() {
        // Built and configured only on the first call; later calls just show the same picker.
        if (lastRepatmentDatePicker == null) {
            lastRepatmentDatePicker = new DatePicker(this);
            View headerView = View.inflate(this, R.layout.picker_header, null);
            ((TextView) headerView.findViewById(R.id.picker_title)).setText("选择还款日");
            headerView.findViewById(R.id.picker_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lastRepatmentDatePicker.dismiss();
                }
            });
            headerView.findViewById(R.id.picker_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // The text uses slashes so that the yyyy/MM/dd parse in createRecord and
                   // updateRecord can turn it back into a Date.
                   tvPeriodOfRepaymentValue.setText(lastRepatmentDatePicker.getSelectedYear()+"/"+lastRepatmentDatePicker.getSelectedMonth() + "/" + lastRepatmentDatePicker.getSelectedDay());
                   lastRepatmentDatePicker.dismiss();
                }
            });
            lastRepatmentDatePicker.setHeaderView(headerView);
            lastRepatmentDatePicker.setCycleDisable(true);
            // Years outside 2018 to 2049 cannot be chosen.
            lastRepatmentDatePicker.setRange(2018, 2049);//年份范围
            lastRepatmentDatePicker.setOffset(3);//偏移量
        }
        lastRepatmentDatePicker.show();
    }

    /**
     * Day-of-month picker for new instalments, built once and reused.
     */
    private void showRepaymentDatePicker() {

        if (repaymentDatePicker == null) {
            repaymentDatePicker = new NumberPicker(this);
            repaymentDatePicker.setItemWidth(200);
            View headerView = View.inflate(this, R.layout.picker_header, null);
            ((TextView) headerView.findViewById(R.id.picker_title)).setText("选择每期还款日");
            headerView.findViewById(R.id.picker_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    repaymentDatePicker.dismiss();
                }
            });
            headerView.findViewById(R.id.picker_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvPeriodOfRepaymentValue.setText(repaymentDatePicker.getSelectedItem().intValue() + "日");
                    repaymentDatePicker.dismiss();
                }
            });
            repaymentDatePicker.setHeaderView(headerView);
            repaymentDatePicker.setCycleDisable(true);
            repaymentDatePicker.setOffset(4);//偏移量
            // Days stop at 28, so every month contains the chosen day; the default on first build
            // is 15.
            repaymentDatePicker.setRange(1, 28, 1);//数字范围
            repaymentDatePicker.setSelectedItem(15);
            repaymentDatePicker.setLabel("日");
        }
        repaymentDatePicker.show();
    }


    /**
     * Saves on a worker thread and reports back on the UI thread. One-time repayment yields one
     * record; instalments yield one record per term, each due on the picked day in consecutive
     * months. result holds the outcome of the last save only, and a true result posts
     * RefreshEvent, shows a toast and finishes.
     */
    private void createRecord() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = false;
                // One-time branch: an unparsable date text is swallowed, and the record is saved
                // without a due date.
                if (rbOneTimeRepaying.isChecked()) {

                    CashBookRecord cashBookRecord = new CashBookRecord();
                    cashBookRecord.setRepayment(false);
                    cashBookRecord.setCreditSide(etCrediteSide.getText().toString());
                    cashBookRecord.setPurpose(etPurpose.getText().toString());
                    cashBookRecord.setAmountOfRepaymentForEachPeriod(etAmountPayable.getText().toString());
                    cashBookRecord.setEarlyRemindDay(getSelectRemindingDay());
                    // The id is the current time in milliseconds; updateRecord and deleteRecord
                    // later find the record by this value.
                    cashBookRecord.setId(System.currentTimeMillis());
                    cashBookRecord.setRepaymentMethod(CashBookRecord.REPAYMENT_TYPE_DISPOSABLE);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                    String dstr = tvPeriodOfRepaymentValue.getText().toString();
                    try {
                        Date date = sdf.parse(dstr);
                        cashBookRecord.setEachPeriodOfRepayment(date);
                    } catch (Exception e) {
                    }
                    result = cashBookRecord.save();

                } else if (rbHirePurchase.isChecked()) {

                    /*分期*/
                    String termsInfo = getSelectTerm();
                    // The term text must end with "期". Otherwise nothing is saved and result stays
                    // false, which gives the failure toast.
                    if (termsInfo.endsWith("期")){
                        // The number before the first "期" is taken as the count of instalments to
                        // create.
                        int terms = Integer.valueOf(termsInfo.substring(0,termsInfo.indexOf("期")));

                        Calendar curDate = Calendar.getInstance();
                        curDate.setTime(new Date());
                        int currentYear = curDate.get(Calendar.YEAR);
                        int currentMonth = curDate.get(Calendar.MONTH)+1;//从0开始的
                        int currentDay = curDate.get(Calendar.DAY_OF_MONTH);
                        // The first instalment falls in the current month when the picked day is
                        // today or later, otherwise in the next month. Example: today is day 20 of
                        // month 12 and the picker holds 15, so the month becomes 13, wraps to 1
                        // and the year goes up by one.
                        if (repaymentDatePicker.getSelectedItem().intValue()<currentDay){
                            currentMonth = currentMonth+1;
                            if (currentMonth>12){
                                currentYear++;
                                currentMonth =1;
                            }
                        }

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

                        // Each pass saves one instalment and then advances the month. Continuing
                        // the example with 3 terms, the due dates fall on day 15 of months 1, 2
                        // and 3 of the next year.
                        for(int i = 0;i<terms;i++){
                            try {
                                /*分多期的数据*/
                                CashBookRecord cashBookRecord = new CashBookRecord();
                                cashBookRecord.setRepayment(false);
                                cashBookRecord.setCreditSide(etCrediteSide.getText().toString());
                                cashBookRecord.setPurpose(etPurpose.getText().toString());
                                cashBookRecord.setAmountOfRepaymentForEachPeriod(etAmountPayable.getText().toString());
                                cashBookRecord.setEarlyRemindDay(getSelectRemindingDay());

                                cashBookRecord.setRepaymentMethod(CashBookRecord.REPAYMENT_TYPE_BY_STAGES);
                                cashBookRecord.setTerms(termsInfo);

                                // Built without zero padding, such as year/1/15. SimpleDateFormat
                                // ignores the letter count of numeric fields when parsing, so
                                // yyyy/MM/dd still accepts it.
                                String dstr = currentYear+"/"+currentMonth + "/" + repaymentDatePicker.getSelectedItem().intValue();
                                Logger.e("date==="+dstr);
                                Date date = sdf.parse(dstr);
                                cashBookRecord.setId(System.currentTimeMillis());
                                cashBookRecord.setEachPeriodOfRepayment(date);

                                result = cashBookRecord.save();

                                //添加之后更新
                                currentMonth++;
                                // Same month-12-to-month-1 rollover as before the loop.
                                if (currentMonth>12){
                                    currentYear++;
                                    currentMonth =1;
                                }

                            } catch (Exception e) {
                                // Any parse or save exception stops further instalments; those
                                // already saved stay saved.
                                break;
                            }

                        }
                    }

                }
                // Posted from the worker thread, before switching to the UI thread for the toast
                // and finish.
                if (result) {
                    EventBus.getDefault().post(new RefreshEvent());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast("添加成功");
                            finish();
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast("添加失败");
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Runs on the UI thread, writes the form back into the loaded record and saves it under its
     * existing id. Terms are rewritten only for instalments, so a one-time update keeps whatever
     * terms the record already had.
     */
    private void updateRecord() {
        cashBookRecord.setRepayment(false);

        cashBookRecord.setCreditSide(etCrediteSide.getText().toString());
        cashBookRecord.setPurpose(etPurpose.getText().toString());
        cashBookRecord.setAmountOfRepaymentForEachPeriod(etAmountPayable.getText().toString());
        cashBookRecord.setEarlyRemindDay(getSelectRemindingDay());

        if (rbOneTimeRepaying.isChecked()){
            cashBookRecord.setRepaymentMethod(CashBookRecord.REPAYMENT_TYPE_DISPOSABLE);
        }else if (rbHirePurchase.isChecked()){
            cashBookRecord.setRepaymentMethod(CashBookRecord.REPAYMENT_TYPE_BY_STAGES);
            String termsInfo = getSelectTerm();
            cashBookRecord.setTerms(termsInfo);
        }
        // In modify mode the date field holds full date picker text. If it still shows the default
        // text, the parse fails and the previous due date is kept.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String dstr = tvPeriodOfRepaymentValue.getText().toString();
        try {
            Date date = sdf.parse(dstr);
            cashBookRecord.setEachPeriodOfRepayment(date);
        } catch (Exception e) {
        }
        // LitePal saveOrUpdate with this id condition updates the matching row, or inserts a new
        // one when no row matches.
        boolean result = cashBookRecord.saveOrUpdate(" id ="+cashBookRecord.getId());
        if (result) {
            EventBus.getDefault().post(new RefreshEvent());
            ToastUtil.showToast("修改成功");
            finish();
        } else {
            ToastUtil.showToast("修改失败");
        }
    }

    /**
     * Deletes the loaded record by its id on a worker thread.
     */
    private void deleteRecord() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                int rows = DataSupport.delete(CashBookRecord.class, cashBookRecord.getId());
                // Counts as success only when exactly one row was removed. Zero rows, such as for
                // a record already gone, shows the failure toast and keeps the screen open.
                if (rows == 1){
                    EventBus.getDefault().post(new RefreshEvent());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast("删除成功");
                            finish();
                        }
                    });

                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast("删除失败");
                        }
                    });
                }


            }
        }).start();


    }

    /**
     * Adds nothing to the superclass; the header back button reaches it through onClick.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
