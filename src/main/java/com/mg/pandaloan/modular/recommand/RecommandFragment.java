/*
 * Tab fragment that shows a title from UserManager and posts a GoOptionalEvent on the default
 * EventBus when its more button is tapped. The view is inflated once and reused across
 * onCreateView calls.
 */
package com.mg.pandaloan.modular.recommand;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mg.pandaloan.R;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.base.BaseFragment;
import com.mg.pandaloan.event.GoOptionalEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The recommend tab. Its "more" button asks the main screen for the optional tab.
 */
public class RecommandFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recommand, null);
            ((TextView) rootView.findViewById(R.id.tvTitle)).setText(UserManager.ins().getRecommandName());
            // The listener is set only on first build, so later rebuilds reuse it rather than
            // adding it again.
            rootView.findViewById(R.id.btMore).setOnClickListener(this);
        }
        // Remove the view from any former parent before returning, because a view can have only
        // one parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btMore:
                EventBus.getDefault().post(new GoOptionalEvent());
                break;
        }
    }
}
