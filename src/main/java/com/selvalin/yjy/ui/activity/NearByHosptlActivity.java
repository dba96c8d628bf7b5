/*
 * Plays a rotating search animation while it fetches nearby medical organisations for the device's
 * location, then shows the nearest one and how many were found. init binds the views, registers a
 * Callback with UserEngine, starts three rotating animators and asks for permissions. Once they
 * are granted, the request builder is filled from AMapLBSEngine's location data and searchOrgList
 * is sent. The Callback parses the reply into mOrgListList and calls refreshUI, which waits 2 s,
 * stops the animators, fills the text and enables the two rows. A click on the nearest row posts
 * the first organisation on EventBus; a click on the nearby row opens HosptlListActivity. Both
 * clicks finish this screen.
 */
package com.selvalin.yjy.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.LBSProto;
import com.selvalin.protocol.SaasModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.protocol.AMapLBSEngine;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.DialogUtil;
import com.selvalin.yjy.utils.ULog;
import com.selvalin.yjy.utils.XPermissionUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NearByHosptlActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.anim_innner)
    ImageView mAnimInnner;
    @Bind(R.id.anim_center)
    ImageView mAnimCenter;
    @Bind(R.id.anim_outer)
    ImageView mAnimOuter;
    @Bind(R.id.anim_text)
    TextView mAnimText;
    @Bind(R.id.tv_nearest_hosp)
    TextView mTvNearestHosp;
    @Bind(R.id.nearest_hosp)
    LinearLayout mNearestHosp;
    @Bind(R.id.tv_nearby_hosp)
    TextView mTvNearbyHosp;
    @Bind(R.id.nearby_hosp)
    LinearLayout mNearbyHosp;
    @Bind(R.id.data_layout)
    LinearLayout mDataLayout;
    /**
     * The three animators are kept in fields so that stopAllAnimation can cancel them. initView
     * creates all three before any request is sent, so no cancel call finds them null.
     */
    private ObjectAnimator mAnimation;
    private ObjectAnimator mOutAnimation;
    private ObjectAnimator mCenterAnimation;
    private Callback mCallback;
    /**
     * A single builder is reused. Each permission grant overwrites the location and paging fields
     * before sending.
     */
    AppInterfaceProto.GetOrgListReq.Builder mBuilder = AppInterfaceProto.GetOrgListReq.newBuilder();
    private UserEngine mEngine;
    private static final String TAG = "NearByHosptlActivity";
    /**
     * This stays null until the first successful reply. onClick reads it, which is why both rows
     * start disabled and are enabled only after the list has arrived.
     */
    private List<SaasModelPROTO.OrgDistanceModel> mOrgListList;
    @Override
    protected void init() {
        // Binding must come before initView, because initView uses the bound fields at once.
        ButterKnife.bind(this);
        mCallback = new Callback();
        mEngine = new UserEngine();
        // The callback is registered before requestDatas runs, so the search reply has a receiver.
        // onDestroy removes it again.
        mEngine.register(mCallback);
        initView();
    }

    private void initView() {
        mTitleBar.setTitle(R.drawable.ic_title_back,"","附近医院",0,"",new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NearByHosptlActivity.this.finish();
            }
        },null);
        startCenterAnim();
        startInnerAnim();
        startOuterAnim();
        requestDatas();
        // The rows stay disabled until refreshUI finds a non-empty list. On an empty list or an
        // error they never become clickable.
        mNearbyHosp.setEnabled(false);
        mNearestHosp.setEnabled(false);
    }

    private void requestDatas() {
        // The retry dialog passes the same request code 10 to requestPermissionsAgain, so a
        // retried grant follows the same path as the first one.
        XPermissionUtils.requestPermissions(this, 10, new String[]{
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE},
                new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // The request uses whatever location AMapLBSEngine currently holds,
                        // including its adcode.
                        LBSProto.LbsData lbsData = AMapLBSEngine.getInstance().getLbsData();
                        mBuilder.setLat(lbsData.getLocation().getLatitude());
                        mBuilder.setLng(lbsData.getLocation().getLongitude());
                        mBuilder.setAdcode(lbsData.getLocation().getAdCode());
                        // Only the first page is asked for, with a page size of 10.
                        mBuilder.setPageNo(1).setPageSize(10);
                        mEngine.searchOrgList(mBuilder);
                    }

                    @Override
                    public void onPermissionDenied(final String[] deniedPermissions, boolean alwaysDenied) {
                        // If the user chose never to be asked again, a dialog points them to the
                        // permission settings, using "位置" (location) as its label. Otherwise a
                        // prompt explains the need and offers to ask again.
                        if (alwaysDenied) {
                            DialogUtil.showPermissionManagerDialog(NearByHosptlActivity.this, "位置");
                        } else {
                            new AlertDialog.Builder(NearByHosptlActivity.this)
                                    .setTitle("温馨提示")
                                    .setMessage("我们需要位置权限才能正常使用该功能")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("验证权限", new DialogInterface.OnClickListener() {
                                        @Override
                                        @RequiresApi(api = Build.VERSION_CODES.M)
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Only the permissions that were denied are requested
                                            // again.
                                            XPermissionUtils.requestPermissionsAgain(
                                                    NearByHosptlActivity.this, deniedPermissions, 10);
                                        }
                                    }).show();
                        }
                    }
                });
    }

    private void startOuterAnim() {
        // The outer ring turns once every 1800 ms, against 2000 ms for the inner and centre rings,
        // so the rings drift out of step with each other.
        mOutAnimation = ObjectAnimator.ofFloat(mAnimOuter, "rotation", 0.0F, 360.0F);
        mOutAnimation.setRepeatCount(ValueAnimator.INFINITE);
        mOutAnimation.setDuration(1800);
        mOutAnimation.setInterpolator(new LinearInterpolator());
        mOutAnimation.start();
    }

    private void startInnerAnim() {
        mAnimation = ObjectAnimator.ofFloat(mAnimInnner, "rotation", 0.0F, 360.0F);
        mAnimation.setRepeatCount(ValueAnimator.INFINITE);
        mAnimation.setDuration(2000);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.start();

    }

    private void startCenterAnim() {
        // Going from 360 to 0 makes the centre ring turn the opposite way to the two rings around
        // it.
        mCenterAnimation = ObjectAnimator.ofFloat(mAnimCenter, "rotation", 360.0F, 0.0F);
        mCenterAnimation.setRepeatCount(ValueAnimator.INFINITE);
        mCenterAnimation.setDuration(2000);
        mCenterAnimation.setInterpolator(new LinearInterpolator());
        mCenterAnimation.start();

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_nearby_hosptl;
    }

    @OnClick({R.id.nearest_hosp, R.id.nearby_hosp})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nearest_hosp:
                // On an empty list, nothing is posted but the screen still closes.
                if (mOrgListList.size() != 0) {
                    SaasModelPROTO.OrgVO orgVO = mOrgListList.get(0).getOrgVO();
                    // The first entry is the same one refreshUI shows as the nearest organisation.
                    EventBus.getDefault().post(orgVO);
                }
                finish();
                break;
            case R.id.nearby_hosp:
                Intent intent = new Intent(mContext, HosptlListActivity.class);
                intent.putExtra("flag", 2);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Handles two outcomes: a search reply, which may still carry an error, and a transport-level
     * request failure.
     */
    private class Callback extends UserCallback.Stub {
        @Override
        public void onSearchOrgSuccess(InterfaceProto.ResponseItem rsp) {
            super.onSearchOrgSuccess(rsp);
            // ResponseEngine sends the reply to onError or onComplete. On error, the message is
            // logged and toasted and the animators stop, while the rows stay disabled.
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error,
                                    ByteString binBody) {
                    ULog.d(TAG, error);
                    CustomToast.makeAndShow(error);
                    stopAllAnimation();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    AppInterfaceProto.GetOrgListRsp orgListRsp = null;
                    try {
                        // If parsing fails, only the stack trace is printed. The animators keep
                        // spinning and the rows stay disabled.
                        orgListRsp = AppInterfaceProto.GetOrgListRsp.parseFrom(binBody);
                        // The list is stored before refreshUI runs, so the click handler reads the
                        // same list the screen shows.
                        mOrgListList = orgListRsp.getOrgListList();
                        refreshUI(orgListRsp);
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }

        @Override
        public void onUniversalRequestFail(int errCode) {
            super.onUniversalRequestFail(errCode);
            // Dismisses the progress dialog provided by the base activity before the error code is
            // turned into a message.
            getProgressDlg().dismiss();
            ULog.e("onGetUserAddrListFail", "" + errCode);
            String msg = ResultMessage.getErrorCodeMessage(mContext, errCode);
            CustomToast.makeAndShow(msg);
            stopAllAnimation();
        }
    }

    /**
     * Called from both error paths, from refreshUI and from onDestroy, so it can run more than
     * once for the same animators.
     */
    private void stopAllAnimation() {
        mAnimation.cancel();
        mOutAnimation.cancel();
        mCenterAnimation.cancel();

    }

    private void refreshUI(final AppInterfaceProto.GetOrgListRsp orgListRsp) {
        // The 2000 ms delay keeps the search animation on screen for at least 2 s after the reply
        // arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopAllAnimation();
                // views are unbound once the activity has been destroyed
                if (mTvNearestHosp == null) {
                    return;
                }
                // With three organisations, for example, the nearest name comes from entry 0 and
                // the count text reads "附近有3家相关医院机构". With none, the text shows "无可用数据" (no data
                // available) and the rows remain disabled.
                if(orgListRsp.getOrgListCount()!=0){
                    mTvNearestHosp.setText(orgListRsp.getOrgList(0).getOrgVO().getOrgName());
                    mTvNearbyHosp.setText("附近有"+orgListRsp.getOrgListCount()+"家相关医院机构");
                    mAnimText.setText("");
                    animaToshowDataViews();
                    mNearbyHosp.setEnabled(true);
                    mNearestHosp.setEnabled(true);
                }else{
                    if(mAnimText!=null){
                        mAnimText.setText("无可用数据");
                    }
                }
            }
        }, 2000);
    }

    private void animaToShowHouse() {
    }

    private void animaToshowDataViews() {
        // The layout is hidden first. Because fillAfter is set, it keeps the alpha and scale of
        // the animation's end instead of snapping back.
        mDataLayout.setVisibility(View.INVISIBLE);
        // Passing true makes the alpha and scale animations share the set's linear interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        //缩放比例从0到1，以自身中心为缩放中心
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setInterpolator(new LinearInterpolator());
        //设置动画时间
        animationSet.setDuration(500);
        //设置动画在结束后保持结束的所在状态
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(false);
        //翻转方式：反复循环
        animationSet.setRepeatMode(Animation.REVERSE);
        //重复播放的次数：无限循环
        animationSet.setRepeatCount(Animation.INFINITE);
        //动画开始偏移值
        animationSet.setStartOffset(0);
        // Cancelling and resetting clears any earlier state from the set before it is started on
        // the layout.
        animationSet.cancel();
        animationSet.reset();

        mDataLayout.startAnimation(animationSet);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unregistering, a late search reply no longer reaches this activity.
        mEngine.unregister(mCallback);
        stopAllAnimation();
        // Unbinding nulls the view fields. A refreshUI task that is still pending then stops at
        // its null check instead of touching the views.
        ButterKnife.unbind(this);
    }
}
