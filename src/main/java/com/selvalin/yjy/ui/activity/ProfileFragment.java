/*
 * Shows the user's profile tab (name, phone, avatar, message badge, money-count view and coupon
 * count) and opens the matching screens when its rows are tapped. initDatas draws cached
 * AccountManager data when the view is created, after login and after a successful profile edit. A
 * fresh copy is requested through UserEngine on resume, when the tab is shown, on pull-to-refresh
 * and when a message is read. UserCallback receives the reply, redraws the views and saves the
 * user back into AccountManager. EventBus is unregistered in onDestroyView but the UserEngine
 * callback stays registered, so reply handlers check mSpringview for null before touching views.
 */
package com.selvalin.yjy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.SaasModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.event.LoginSuccessEvent;
import com.selvalin.yjy.event.OnMessageRead;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.fragment.HomeTabFragment;
import com.selvalin.yjy.ui.widget.ActionSheet;
import com.selvalin.yjy.ui.widget.BadgeView;
import com.selvalin.yjy.ui.widget.DefaultHeader;
import com.selvalin.yjy.ui.widget.IconTextView;
import com.selvalin.yjy.ui.widget.SpringView;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.GlideUtils;
import com.selvalin.yjy.utils.Global;
import com.selvalin.yjy.utils.ULog;
import com.selvalin.yjy.utils.UmengUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProfileFragment extends HomeTabFragment {

    public static final String TAG = "ProfileFragment";

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.profile_user_icon)
    ImageView mProfileUserIcon;
    @Bind(R.id.profile_user_camera)
    ImageView mProfileUserCamera;
    @Bind(R.id.profile_user_name)
    TextView mProfileUserName;
    @Bind(R.id.profile_user_phone)
    TextView mProfileUserPhone;
    @Bind(R.id.my_item_order_icon)
    IconTextView mMyItemOrderIcon;
    @Bind(R.id.my_money_text)
    TextView mMyMoneyText;
    @Bind(R.id.money_count)
    TextView mMoneyCount;
    @Bind(R.id.iconTextView)
    TextView mIconTextView;
    @Bind(R.id.user_count_layout)
    RelativeLayout mUserCountLayout;
    @Bind(R.id.my_item_coupon_icon)
    IconTextView mMyItemCouponIcon;
    @Bind(R.id.my_coupon_text)
    TextView mMyCouponText;
    @Bind(R.id.iconTextView1)
    TextView mIconTextView1;
    @Bind(R.id.user_coupon_layout)
    RelativeLayout mUserCouponLayout;
    @Bind(R.id.my_item_message_icon)
    IconTextView mMyItemMessageIcon;
    @Bind(R.id.my_message_text)
    TextView mMyMessageText;
    @Bind(R.id.iconTextView2)
    TextView mIconTextView2;
    @Bind(R.id.user_message_layout)
    RelativeLayout mUserMessageLayout;
    @Bind(R.id.profile_settings)
    TextView mProfileSettings;
    @Bind(R.id.profile_heal_plan)
    RelativeLayout mProfileHealPlan;
    @Bind(R.id.profile_address)
    RelativeLayout mProfileAddress;
    @Bind(R.id.user_scollview)
    ScrollView mUserScollview;
    @Bind(R.id.profile_edit_info)
    RelativeLayout mProfileEditInfo;
    @Bind(R.id.coupon_account)
    TextView mCouponAccount;
    @Bind(R.id.title_bar_root_1)
    LinearLayout mTitleBarRoot1;
    @Bind(R.id.profile_changhu)
    RelativeLayout mProfileChanghu;
    @Bind(R.id.springview)
    SpringView mSpringview;
    @Bind(R.id.message_count_dot)
    BadgeView mMessageCountDot;
    @Bind(R.id.dev_layout)
    RelativeLayout mDevLayout;

    /**
     * Sends user-info requests; replies reach mUserCallback, which onCreate registers once.
     */
    private UserEngine mUserEngine;
    private UserCallback mUserCallback;

    private ActionSheet mActionSheet;

    private String mPhotoTargetPath;
    private EventBus mEventBus;

    /**
     * Tells the hosting tab activity which tab slot this fragment fills.
     */
    @Override
    public int tabIndex() {
        return HomeTabActivity.TAB_IDX_PROFILE;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only signed-in users trigger the analytics event and the refresh request; for signed-out
        // users the screen keeps whatever initDatas last drew.
        if (AccountManager.getInstance().isLogined()){
            UmengUtils.onEvent(getActivity(), "event_profile");
            mUserEngine.getUserInfo();
        }
    }

    @Override
    public String tag() {
        return TAG;
    }

    /**
     * Inflates the layout once and keeps it in mView, so repeated calls return the same root.
     * Binding still runs on every call and points the fields at that root again.
     */
    @Override protected View inflateView(LayoutInflater inflater) {
        if (mView == null) {
            mView = inflater.inflate(getLayoutId(), null);
        }
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_profile_new;
    }


    /**
     * Showing the tab again requests fresh user info; unlike onResume, this path does not check
     * the login state first.
     */
    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ULog.d("debuglog", "onHiddenChanged");
        if (!hidden) {
            mUserEngine.getUserInfo();
        }
    }


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Engine and callback are created before any view exists, so mUserEngine is non-null by
        // the time onResume, onHiddenChanged or the event handlers run.
        mUserEngine = new UserEngine();
        mUserCallback = new UserCallback();
        mUserEngine.register(mUserCallback);

        // Registering here lets login and message events arrive from the start. onDestroyView
        // unregisters, so onViewCreated registers again when the view is rebuilt.
        mEventBus = EventBus.getDefault();
        mEventBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binds the fields to this new root each time the view is created; these are the views
        // that onDestroyView later unbinds.
        View rootView = inflater.inflate(R.layout.fragment_profile_new, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws if the same subscriber registers twice, and on the first creation
        // onCreate has already registered this fragment.
        if (!mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
        // The fields must already be bound here; initView ends in initDatas, so the first draw
        // uses cached AccountManager data before any reply arrives.
        initView();
        initEvent();
    }

    private void initEvent() {
        // Pull-to-refresh only reloads user info. UserCallback stops the indicator on success, on
        // error and on request failure, and onLoadmore does nothing.
        mSpringview.setHeader(new DefaultHeader(getContext()));
        mSpringview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                mUserEngine.getUserInfo();
            }

            @Override
            public void onLoadmore() {

            }
        });
    }

    private void initView() {

        // The settings icon opens SettingActivity, the same screen as the profile_settings row.
        mTitleBar.setTitle(0, "", "我的", R.drawable.icon_setting, "", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });

        if (Global.debug()) {

        }

        initDatas();
    }

    /**
     * Draws only from cached state. The phone is set first and then cleared again when the user is
     * signed out. A signed-in user with no cached user, or with an empty cached name, gets a fetch
     * instead, and UserCallback draws the result. Example: a cached name of "" with msgNum 3
     * leaves the badge untouched and sends one getUserInfo request.
     */
    private void initDatas() {
        String phone = AccountManager.getInstance().getPhone();
        mProfileUserPhone.setText(phone);
        if (AccountManager.getInstance().isLogined()) {
            if (AccountManager.getInstance().getUserInfo() != null && !TextUtils.isEmpty(
                AccountManager.getInstance().getUserInfo().getName())) {
                SaasModelPROTO.UserVO userVO = AccountManager.getInstance().getUserInfo();
                setMessageCount(userVO);
                if (TextUtils.isEmpty(userVO.getName())) {
                    mProfileUserName.setText("");
                } else {
                    mProfileUserName.setText(userVO.getName());
                }
                GlideUtils.loadRoundCornerImage(getActivity(), userVO.getHeadImgUrl(), mProfileUserIcon);
            } else {
                // 如果拿不到返回值试着去获取一次
                mUserEngine.getUserInfo();
            }
        } else {
            // Signed-out view shows a placeholder name and a blank phone; the avatar and badge
            // keep their previous state.
            mProfileUserName.setText("未登陆");
            mProfileUserPhone.setText("");
        }
    }

    /**
     * After login, redraws from the cache; this may itself request user info if the cached name is
     * empty.
     */
    @Subscribe
    public void onEvent(LoginSuccessEvent event) {
        initDatas();
    }

    /**
     * A read message changes the unread count, so fresh user info is fetched and its msgNum
     * redraws the badge.
     */
    @Subscribe
    public void onEvent(OnMessageRead event) {
        mUserEngine.getUserInfo();
    }

    @OnClick({R.id.profile_user_icon, R.id.profile_user_camera, R.id.profile_user_name,
        R.id.user_count_layout, R.id.user_coupon_layout, R.id.user_message_layout
        , R.id.profile_settings, R.id.profile_address, R.id.profile_heal_plan,
        R.id.profile_edit_info, R.id.dev_layout, R.id.profile_changhu})
    public void onClick(View view) {
        // All tap routing goes through this one switch keyed by view id; most rows send signed-out
        // users to LoginActivity instead of their own screen.
        switch (view.getId()) {
            case R.id.profile_user_icon:
            case R.id.profile_user_camera:
            case R.id.profile_user_name:
            case R.id.profile_edit_info:
                // Only this edit path starts an activity for a result, so onActivityResult can
                // redraw when EditUserProfileActivity returns RESULT_OK.
                if (AccountManager.getInstance().isLogined()) {
                    AccountManager.getInstance().getUserInfo();
                    Intent intent = new Intent(getActivity(), EditUserProfileActivity.class);
                    startActivityForResult(intent, REQ_CODE);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            // The account, coupon, message, address and health-plan rows share this same login
            // gate.
            case R.id.user_count_layout:
                if (AccountManager.getInstance().isLogined()) {
                    startActivity(new Intent(getActivity(), MyAccountActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.user_coupon_layout:
                if (AccountManager.getInstance().isLogined()) {
                    startActivity(new Intent(getActivity(), CouponActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.user_message_layout:
                if (AccountManager.getInstance().isLogined()) {
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.profile_settings:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.profile_address:
                if (AccountManager.getInstance().isLogined()) {
                    startActivity(new Intent(getActivity(), AddressListActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.profile_heal_plan:
                if (AccountManager.getInstance().isLogined()) {
                    Intent intent = new Intent(getActivity(), HealthPlanActivity.class);
                    intent.putExtra("jump_health", 0);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            // The row is clickable in every build but opens EnvironmentActivity only when
            // Global.isDev() is true; otherwise the tap is ignored.
            case R.id.dev_layout:
                if (Global.isDev()) {
                    startActivity(new Intent(getActivity(), EnvironmentActivity.class));
                }
                break;
            // Opens the list without a login check, as profile_settings does.
            case R.id.profile_changhu:
                startActivity(new Intent(getActivity(), CHInsureListActivity.class));
                break;
        }
    }

    /**
     * Request code for EditUserProfileActivity, which onActivityResult matches.
     */
    private static final int REQ_CODE = 100;

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only RESULT_OK with REQ_CODE triggers a redraw; canceled results and other request codes
        // change nothing. The redraw reads AccountManager and ignores the returned intent.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == REQ_CODE) {
                    initDatas();
                }
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every view field, and the mSpringview null checks in UserCallback depend
        // on that when a reply arrives after the view is gone.
        ButterKnife.unbind(this);

        // Stops login and message events from reaching the unbound views; the UserEngine callback
        // is not unregistered here.
        mEventBus.unregister(this);

    }

    /**
     * Inner class, so it reaches the fragment's view fields and helpers directly when UserEngine
     * reports a result.
     */
    private class UserCallback extends com.selvalin.yjy.protocol.UserCallback.Stub {

        @Override
        public void onGetUserProfileSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetUserProfileSuccess(rsp);

            // The listener below receives either onError or onComplete for rsp once
            // engine.response(rsp) dispatches it.
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    // Shows the server's message, then stops the refresh indicator only if the
                    // views are still bound.
                    CustomToast.makeAndShow(error);
                    if (mSpringview != null) {
                        mSpringview.onFinishFreshAndLoad();
                    }
                }

                @Override
                public void onComplete(ByteString binBody) {
                    // A null mSpringview means onDestroyView has already unbound the views, so the
                    // whole reply is dropped, including the save to AccountManager below.
                    if (mSpringview == null) {
                        return;
                    }
                    mSpringview.onFinishFreshAndLoad();
                    // The indicator is stopped before parsing, so a malformed body only prints a
                    // stack trace and leaves the previous values on screen.
                    try {
                        AppInterfaceProto.GetUserInfoRsp res =
                            AppInterfaceProto.GetUserInfoRsp.parseFrom(binBody);
                        SaasModelPROTO.UserVO userVO = res.getUserVO();
                        String name = res.getUserVO().getName();
                        if (!TextUtils.isEmpty(name)) {
                            mProfileUserName.setText(name);
                        } else {
                            mProfileUserName.setText("");
                        }
                        GlideUtils.loadRoundCornerImage(getActivity(), userVO.getHeadImgUrl(),
                            mProfileUserIcon);
                        // Once saved, later initDatas calls, such as after login or an edit, draw
                        // this copy.
                        AccountManager.getInstance().saveUserInfo(userVO);

                        setMessageCount(userVO);

                        // INVISIBLE rather than GONE keeps the view's space in the layout when
                        // getIsReal() is false.
                        mMoneyCount.setVisibility(userVO.getIsReal() ? View.VISIBLE : View.INVISIBLE);

                        // Example: a couponNum of 3 shows "3 张".
                        mCouponAccount.setText((userVO.getCouponNum()) + " 张");
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }

        /**
         * Request failures also stop the indicator, then dismiss the progress dialog and show the
         * message mapped from errCode. Unlike onComplete, the dialog dismissal and the toast run
         * even when the views are unbound.
         */
        @Override public void onUniversalRequestFail(int errCode) {
            super.onUniversalRequestFail(errCode);
            if (mSpringview != null) {
                mSpringview.onFinishFreshAndLoad();
            }
            getProgressDlg().dismiss();
            String message = ResultMessage.getErrorCodeMessage(getContext(), errCode);
            CustomToast.makeAndShow(message);
        }


    }

    /**
     * Any non-zero count shows the badge with that number, for example 5 shows 5; zero uses GONE
     * so the badge takes no space.
     */
    private void setMessageCount(SaasModelPROTO.UserVO userVO) {
        int msgCount = userVO.getMsgNum();
        if (msgCount != 0) {
            mMessageCountDot.setVisibility(View.VISIBLE);
            mMessageCountDot.setBadgeCount(msgCount);
        } else {
            mMessageCountDot.setVisibility(View.GONE);
        }
    }


}
