/*
 * Form step that collects two text fields. Once both hold text, it posts a NextEvent on the
 * default EventBus for whichever subscriber drives the steps. Its view is built once and reused.
 */
package com.mg.pandaloan.cover.loan.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.mg.pandaloan.R;
import com.mg.pandaloan.base.BaseFragment;
import com.mg.pandaloan.event.NextEvent;
import com.mg.pandaloan.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Step two: the applicant's name and ID number.
 */
public class CoverLoanDetailTwoFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private EditText etName, etIdNumber;
    private Button btNext;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and its field references survive across onCreateView calls, so the same
        // EditText instances, with their text, come back when the page is rebuilt.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cover_loan_two, null);
            etName = rootView.findViewById(R.id.etName);
            etIdNumber = rootView.findViewById(R.id.etIdNumber);
            btNext = rootView.findViewById(R.id.btNext);
            btNext.setOnClickListener(this);
        }
        // A reused view may still sit in its previous container. It is detached here because a
        // view can have only one parent, and adding it again would fail.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btNext:
                // Only emptiness is checked. A field holding only spaces counts as filled, since
                // the text is not trimmed.
                if (TextUtils.isEmpty(etName.getText().toString()) || TextUtils.isEmpty(etIdNumber.getText().toString())) {
                    ToastUtil.showToast("请填写完整信息");
                } else {
                    // Index 2 moves the wizard to step three.
                    EventBus.getDefault().post(new NextEvent(2));
                }
                break;
        }
    }
}
