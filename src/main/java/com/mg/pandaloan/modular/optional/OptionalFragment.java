/*
 * Tab fragment whose view is inflated once, titled from UserManager, and reused on later
 * onCreateView calls.
 */
package com.mg.pandaloan.modular.optional;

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

/**
 * The optional products tab.
 */
public class OptionalFragment extends BaseFragment {

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_optional, null);
            ((TextView) rootView.findViewById(R.id.tvTitle)).setText(UserManager.ins().getOptioncalName());
        }
        // Detach the cached view from any old parent first, because a view can be added to only
        // one container.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
}
