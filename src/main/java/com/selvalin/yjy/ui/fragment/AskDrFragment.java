/*
 * Shows the ask-doctor tab: it inflates its layout, binds views with ButterKnife, sets the title
 * to 问诊, and opens ForksActivity when the tips view is tapped. Views are unbound in onDestroyView,
 * so they can only be used between onCreateView and that call.
 */
package com.selvalin.yjy.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.activity.ForksActivity;
import com.selvalin.yjy.ui.activity.HomeTabActivity;
import com.selvalin.yjy.ui.widget.TitleBar;

public class AskDrFragment extends HomeTabFragment {
    private static final String TAG = "AskDrFragment";
    @Bind(R.id.btn)
    Button mBtn;
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.title_bar_root_1)
    LinearLayout mTitleBarRoot1;

    @Override
    public int tabIndex() {
        // The host activity uses this index to identify the fragment among its tabs.
        return HomeTabActivity.TAB_IDX_ADK_DR;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ask_dr;
    }

    @Override
    public String tag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout inflated here is the same one getLayoutId reports to the base class.
        View rootView = inflater.inflate(R.layout.fragment_ask_dr, container, false);
        ButterKnife.bind(this, rootView);
        initView();

        return rootView;
    }

    private void initView() {
        mTitleBar.setTitle("问诊");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * The click is wired by the generated binder, which routes only tv_tips here; the switch
     * dispatches by view id.
     */
    @OnClick({R.id.tv_tips})
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.tv_tips:
            startActivity(new Intent(getActivity(), ForksActivity.class));
            break;
        }
    }
}
