/*
 * Shows the account screen: the logged-in user's masked phone and name, plus rows for settings,
 * about, bank card and identity verification. onCreateView inflates the layout once and reuses it.
 * initData creates the presenter, then asks UserManager to load user info. In that callback, a
 * user who already has a name is shown directly through updateUserInfo. Otherwise the phone is
 * masked and the presenter is asked to load by user id, and it reports back through updateUserInfo
 * or getUserInfoFailed. Each row click logs a statistics event and then navigates or shows a
 * toast.
 */
package com.mg.pandaloan.modular.person_center;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.develop.baselibrary.util.ChannelUtil;
import com.develop.baselibrary.util.PackageUtil;
import com.develop.baselibrary.util.StringUtil;
import com.mg.pandaloan.BuildConfig;
import com.mg.pandaloan.R;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.base.BaseFragment;
import com.mg.pandaloan.callback.LoadUserInfoCallback;
import com.mg.pandaloan.server.bean.UserBean;
import com.mg.pandaloan.ui.activity.SettingActivity;
import com.mg.pandaloan.util.StatisticsUtil;
import com.mg.pandaloan.util.ToastUtil;
import com.mg.pandaloan.util.ViewGT;

public class PersonCenterFragment extends BaseFragment implements View.OnClickListener,PersonCenterContract.View {

    private View rootView;
    private RelativeLayout rlSetting;
    private RelativeLayout rlAbout;
    private TextView tvPhoneNumber, tvUserName;
    private LinearLayout llUserName;
    private RelativeLayout rlBankCard,rlAuthentication;
    /**
     * Assigned only in initData, because setPresenter leaves it unchanged.
     */
    private PersonCenterContract.Presenter mPresenter;

    /**
     * 创建Fragment的布局，已创建时复用
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views and data are set up on the first call only; later calls reuse the cached root
        // after detaching it from any old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_me, null);
            initView(rootView, savedInstanceState);
            initData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    protected void initView(View view, Bundle savedInstanceState) {
        // Reassigns the same view that onCreateView just inflated.
        rootView = view;
        rlSetting = view.findViewById(R.id.rlSetting);
        rlAbout = view.findViewById(R.id.rlAbout);
        rlBankCard = view.findViewById(R.id.rlBankCard);
        rlAuthentication = view.findViewById(R.id.rlAuthentication);
        tvPhoneNumber = view.findViewById(R.id.tvPhoneNumber);
        tvUserName = view.findViewById(R.id.tvUserName);
        llUserName = view.findViewById(R.id.llUserName);
        rlSetting.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        rlBankCard.setOnClickListener(this);
        rlAuthentication.setOnClickListener(this);
    }

    protected void initData() {
        // Created before the load starts, because the callback may call mPresenter.loadUserInfo.
        mPresenter = new PersonCenterPresenter(this);
        UserManager.ins().loadUserInfo(new LoadUserInfoCallback() {
            @Override
            public void onComlpete() {
                UserBean user = UserManager.ins().getLoginUser();
                // With no cached user, nothing is shown and the presenter is not asked.
                if (user != null) {
                    if (!TextUtils.isEmpty(user.getName())) {
                        updateUserInfo(user);
                    } else {
                        if (!TextUtils.isEmpty(user.getPhone())) {
                            // Keeps the first four characters and everything from index 7 on, so
                            // "01234567890" becomes "0123****7890"; the phone needs at least seven
                            // characters.
                            String showText = user.getPhone().substring(0, 4) + "****" + user.getPhone().substring(7, user.getPhone().length());
                            tvPhoneNumber.setText(showText);
                        }
                        // With no cached name, the presenter fetches the full record by id, and
                        // the result arrives in updateUserInfo or getUserInfoFailed.
                        String userId = UserManager.ins().getUserId();
                        mPresenter.loadUserInfo(userId);
                    }
                }
            }
        });
    }
    @Override
    public void setPresenter(PersonCenterContract.Presenter presenter) {

    }

    @Override
    public void getUserInfoFailed() {
        // On failure, only the name row is hidden; any phone text already set stays.
        llUserName.setVisibility(View.GONE);
    }

    @Override
    public void updateUserInfo(UserBean userBean) {
        // A null result is treated like a failure and hides the name row.
        if (userBean == null) {
            llUserName.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(userBean.getPhone())) {
                // Same masking as in initData, so both paths show the phone alike.
                String showText = userBean.getPhone().substring(0, 4) + "****" + userBean.getPhone().substring(7, userBean.getPhone().length());
                tvPhoneNumber.setText(showText);
            }
            if (!StringUtil.isEmpty(userBean.getName())) {
                // Keeps the first character. A name of one or two characters gets one "*". For
                // longer names, every middle character becomes "*" and the last character is
                // kept, so "ABCD" becomes "A**D".
                if (userBean.getName().length() > 0) {
                    String showText = userBean.getName().substring(0, 1);
                    if (userBean.getName().length() <= 2) {
                        showText += "*";
                    } else {
                        for (int i = 0; i < userBean.getName().length() - 2; i++) {
                            showText += "*";
                        }
                        showText += userBean.getName().substring(userBean.getName().length() - 1, userBean.getName().length());
                    }
                    tvUserName.setText(showText);
                }
                // The name row is visible only when a non-empty name was received.
                llUserName.setVisibility(View.VISIBLE);
            } else {
                llUserName.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean isActive() {
        // Reports the view as active only while the fragment is attached to its activity.
        return isAdded();
    }

    /**
     * 当Activity中的onCreate方法执行完后调用
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the account-page event on every resume, not just on first display.
        StatisticsUtil.addEvent("myaccount");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 销毁Fragment中的布局
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * 销毁Fragment
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlSetting:
                // Each row logs its own statistics event alongside its action.
                StatisticsUtil.addEvent("myaccount_set");
                SettingActivity.start(getActivity());
                break;
            case R.id.rlAbout:
                StatisticsUtil.addEvent("myaccount_about");
                // Query for the about page: version name, the application id, the channel read
                // from meta-data, and the version code.
                String param = "?version=" + PackageUtil.getVersionName(getActivity()) + "&packageName=" +
                        BuildConfig.APPLICATION_ID + "&channelId=" + ChannelUtil.getMetaData(getContext(),
                        "") + "&versionCode=" + String.valueOf(PackageUtil.getVersionCode(getContext()));
                // The query built above is appended to the about-page address and opened in the
                // general web screen.
                ViewGT.gotoGeneralWebActivity(getActivity(), "http://www.about-page.example:83/#/about" + param);
                break;
            case R.id.rlBankCard:
                // The bank-card row only shows a toast; there is no navigation.
                ToastUtil.showToast("你还没有绑定银行卡");
                StatisticsUtil.addEvent("myaccount_bankcard");
                break;
            case R.id.rlAuthentication:
                // A non-empty name of the cached user counts as verified; no user counts as not
                // verified.
                if (UserManager.ins().getLoginUser() != null && !TextUtils.isEmpty(UserManager.ins().getLoginUser().getName())) {
                    ToastUtil.showToast("你已经进行实名认证了");
                }else{
                    ToastUtil.showToast("你还未进行实名认证");
                }
                // The event is logged whichever toast was shown.
                StatisticsUtil.addEvent("myaccount_verify");
                break;
            default:
                break;
        }
    }
}
