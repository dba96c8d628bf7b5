/*
 * Lets the user create a new contact address or edit an existing one, then sends it through
 * UserEngine. The intent flag picks the mode, and edit mode fills the fields and the request
 * builder from the passed address. A location can come back from LocationActivity or from a tapped
 * suggestion in the list, and both write area code, coordinates, street and building into the
 * shared builder. Confirm copies the text fields into the builder, checks them and sends an add or
 * update request. AddrCallback is registered only while the activity is resumed; it handles the
 * reply, closes the progress dialog, sets the result and finishes.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.SaasModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.adapter.BaseQuickAdapter;
import com.selvalin.yjy.adapter.BaseViewHolder;
import com.selvalin.yjy.datas.AddrBean;
import com.selvalin.yjy.protocol.AMapLBSEngine;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.widget.ClearEditText;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.ClickUtil;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.ULog;

import java.util.ArrayList;
import java.util.List;

/**
 * The TextWatcher is attached to the location field, and InputtipsListener receives suggestion
 * results from the map search service.
 */
public class AddOrEditAddressActivity extends BaseActivity implements TextWatcher, Inputtips.InputtipsListener {
    /**
     * Matches the LocationActivity result in onActivityResult.
     */
    private static final int REQ_CODE = 101;
    private static final String TAG = "AddOrEditAddressActivity";
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.addr_contact)
    ClearEditText mAddrContact;
    @Bind(R.id.addr_phone)
    ClearEditText mAddrPhone;
    @Bind(R.id.addr_location)
    ClearEditText mAddrLocation;
    @Bind(R.id.addr_detail)
    ClearEditText mAddrDetail;
    @Bind(R.id.add_addr_recyclerview)
    RecyclerView mAddAddrRecyclerview;
    @Bind(R.id.add_addr_comfirm)
    TextView mAddAddrComfirm;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;
    private UserEngine mUserEngine;
    private AddrCallback mCallback;
    /**
     * Filled from the id the server returns after a successful create.
     */
    private long mAddrId;
    private int mVFlag;
    /**
     * Defaults to false, so any key_flag other than 0 sends confirm down the update path.
     */
    private boolean isAddAddress;
    /**
     * Holds the request as it is built up across edit prefill, location picks and confirm. Each
     * send calls build() on it.
     */
    AppInterfaceProto.UserAddressReq.Builder mBuilder = AppInterfaceProto.UserAddressReq.newBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        // The engine and callback must exist before onResume registers the callback. initViews
        // must run before initEvents, because it creates mAdapter, which initEvents attaches its
        // listener to.
        mUserEngine = new UserEngine();
        mCallback = new AddrCallback();
        initViews();
        initDatas();
        initEvents();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_addedit_address_new;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUserEngine.register(mCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUserEngine.unregister(mCallback);
    }

    private void initViews() {
        mAddAddrRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with null data. Suggestion lists are swapped in later with
        // setNewData.
        mAdapter = new RecommendAddrAdapter(R.layout.item_recommed_addrlist, null);
        mAddAddrRecyclerview.setAdapter(mAdapter);
        mTitleBar.setTitle(R.drawable.ic_title_back, "返回", "新增地址", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
        // initDatas runs after this, so edit mode's title replaces the one set here.
        if (getIntent().getIntExtra("ch",-1)==100) {
            mTitleBar.setTitle("新增联系信息");
        }
    }

    private void initDatas() {
        // 0 = add a new address, 1 = edit the address passed in "bean"
        int flag = getIntent().getIntExtra("key_flag", -1);
        if (flag == 0) {
            isAddAddress = true;
        } else if (1 == flag) {
            mTitleBar.setTitle("地址编辑");
            isAddAddress = false;
            // "bean" must hold a UserAddressVO. Only the id, area code, phone and contacts go into
            // the builder here. Building, street and coordinates stay unset until a new location
            // is picked, and detail is read again on confirm.
            SaasModelPROTO.UserAddressVO address = (SaasModelPROTO.UserAddressVO) getIntent().getSerializableExtra("bean");
            mAddrLocation.setText(address.getBuilding());
            // Each setSelection puts the cursor at the end of the text that was just filled in.
            mAddrLocation.setSelection(address.getBuilding().length());
            mAddrDetail.setText(address.getAddrDetail());
            mAddrDetail.setSelection(address.getAddrDetail().length());
            mAddrPhone.setText(address.getPhone());
            mAddrPhone.setSelection(address.getPhone().length());
            mAddrContact.setText(address.getContacts());
            mBuilder.setAddrId(address.getAddrId());
            mBuilder.setAdCode(address.getAdCode());
            mBuilder.setPhone(address.getPhone());
            mBuilder.setContacts(address.getContacts());
        }

    }

    private void initEvents() {
        mAddrLocation.addTextChangedListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Marks the location text as coming from a pick. It is cleared again only when the
                // field becomes empty.
                isSelected = true;
                AddrBean recommedAddrBean = mAdapter.getItem(position);
                mBuilder.setAdCode(recommedAddrBean.adCode);
                mBuilder.setStreet(recommedAddrBean.district);
                mBuilder.setBuilding(recommedAddrBean.building);
                mBuilder.setLat(recommedAddrBean.lat);
                mBuilder.setLng(recommedAddrBean.lng);
                // setText fires this activity's onTextChanged, so the flag set above is seen
                // there.
                mAddrLocation.setText(recommedAddrBean.name);
                mAddrLocation.setSelection(recommedAddrBean.name.length());
                // An empty list hides the suggestions once one has been chosen.
                mAdapter.setNewData(new ArrayList<>());
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    @OnClick({R.id.add_addr_comfirm, R.id.addr_location})
    public void onClick(View v){

        switch (v.getId()) {
            case R.id.add_addr_comfirm://确认
                // The values are trimmed before the checks, so input made only of spaces counts as
                // empty. The checks run in the order contacts, phone, detail, and only the first
                // empty one is reported. The phone check tests only for emptiness.
                mBuilder.setPhone(mAddrPhone.getText().toString().trim());
                mBuilder.setContacts(mAddrContact.getText().toString().trim());
                mBuilder.setAddrDetail(mAddrDetail.getText().toString().trim());
                if (TextUtils.isEmpty(mBuilder.getContacts())) {
                    CustomToast.makeAndShow("请输入联系人");
                } else if (TextUtils.isEmpty(mBuilder.getPhone())) {
                    CustomToast.makeAndShow("请填写正确的联系电话");
                } else if (TextUtils.isEmpty(mBuilder.getAddrDetail())) {
                    CustomToast.makeAndShow("请输入详细地址");
                } else {
                    // AddrCallback dismisses this dialog on success, on a server error and on a
                    // request failure.
                    getProgressDlg().setMessage(R.string.loading_commit).show();
                    if (isAddAddress) {
                        // The request goes out only when ClickUtil reports that this tap was not a
                        // fast repeat.
                        if (ClickUtil.isNotFastDoubleClick())
                            mUserEngine.addUserAddress(mBuilder.build());
                    } else {
                        if (ClickUtil.isNotFastDoubleClick())
                            mUserEngine.updateUserAddress(mBuilder.build());
                    }
                }
                break;
            case R.id.addr_location://搜索定位到的地址
                Intent intent = new Intent(mContext, LocationActivity.class);
                // The picked place comes back in onActivityResult under REQ_CODE.
                startActivityForResult(intent, REQ_CODE);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK, data must carry an AddrBean under "item".
        if (resultCode == RESULT_OK && requestCode == REQ_CODE) {
            // Area code and coordinates are always overwritten. Street is overwritten only when
            // district is non-empty. Building is skipped when it is all digits, and
            // TextUtils.isDigitsOnly also returns true for an empty string. For example, "12" or
            // "" leaves the old building, while "Tower A" replaces it.
            AddrBean item = (AddrBean) data.getSerializableExtra("item");
            mAddrLocation.setText(item.name);
            mBuilder.setAdCode(item.adCode);
            mBuilder.setLat(item.lat);
            mBuilder.setLng(item.lng);
            if (!TextUtils.isEmpty(item.district)) {
                mBuilder.setStreet(item.district);
            }
            if (!TextUtils.isDigitsOnly(item.building)) {
                mBuilder.setBuilding(item.building);
            }
        }
    }

    private boolean isSelected = false;
    private RecommendAddrAdapter mAdapter;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the field resets the pick flag, so the next text counts as typed rather than
        // selected.
        if (s.length() == 0) {
            isSelected = false;
        }
        if (isSelected) {

        }
    }

    /**
     * Builds a suggestion query for the trimmed text, limited to the city of the current location
     * from AMapLBSEngine. The request runs asynchronously, and its results arrive in
     * onGetInputtips.
     */
    private void initLocationData(CharSequence s) {
        String newText = s.toString().trim();
        InputtipsQuery inputquery = new InputtipsQuery(newText, AMapLBSEngine.getInstance().getLbsData().getAddrInfo().getCity());
        inputquery.setCityLimit(true);
        Inputtips inputTips = new Inputtips(this, inputquery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // Results are handled only on the success code. Any other code leaves the current list
        // unchanged.
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            List<AddrBean> recommedAddrList = new ArrayList<>();
            for (int j = 0; j < list.size(); j++) {
                AddrBean recommedAddrBean = new AddrBean();
                Tip tip = list.get(j);
                ULog.d(TAG,tip.toString());
                // Tip fields map across crosswise: the tip's address becomes district and its
                // district becomes street, which the adapter shows as the second line. The tip
                // name fills name, addrDetail and building.
                recommedAddrBean.district = tip.getAddress();
                recommedAddrBean.name = tip.getName();
                recommedAddrBean.adCode = tip.getAdcode();
                recommedAddrBean.lat = tip.getPoint().getLatitude();
                recommedAddrBean.lng = tip.getPoint().getLongitude();
                recommedAddrBean.gpsType = tip.getTypeCode();
                recommedAddrBean.addrDetail = tip.getName();
                recommedAddrBean.building = tip.getName();
                recommedAddrBean.street = tip.getDistrict();
                recommedAddrList.add(recommedAddrBean);
            }
            // The whole list is replaced, so an empty result clears the suggestions.
            mAdapter.setNewData(recommedAddrList);
        }
    }

    /**
     * Receives UserEngine results while registered. Each success passes the raw response to a
     * ResponseEngine, which calls onError or onComplete.
     */
    private class AddrCallback extends UserCallback.Stub {

        @Override
        public void onAddUserAddressSuccess(InterfaceProto.ResponseItem rsp) {
            super.onAddUserAddressSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE errCode, String message, ByteString binary) {
                    CustomToast.makeAndShow(message);
                    getProgressDlg().dismiss();
                }

                @Override
                public void onComplete(ByteString binary) {
                    getProgressDlg().dismiss();
                    // The result is set and the activity finished after the try block. If parsing
                    // throws, the activity still returns RESULT_OK with whatever vo holds by then,
                    // which may be empty.
                    SaasModelPROTO.UserAddressVO.Builder vo = SaasModelPROTO.UserAddressVO.newBuilder();
                    try {
                        AppInterfaceProto.CreateAddressRsp rsp = AppInterfaceProto.CreateAddressRsp.parseFrom(binary);
                        String addressInfo = rsp.getAddressInfo();
                        mAddrId = rsp.getAddrId();
                        vo.setAddrId(mAddrId);
                        vo.setAddressInfo(addressInfo);
                        // Phone and contacts come from the builder as sent, not from the response.
                        vo.setPhone(mBuilder.getPhone());
                        vo.setContacts(mBuilder.getContacts());
                        CustomToast.makeText(AddOrEditAddressActivity.this, CustomToast.ICON_SUCCESS, R.string.add_success, Toast.LENGTH_SHORT).show();
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                    ULog.d(binary.toString());
                    Intent data = new Intent();
                    // The caller gets the new address under "address", holding id, address info,
                    // phone and contacts.
                    data.putExtra("address", vo.build());
                    setResult(RESULT_OK, data);
                    mContext.finish();
                }
            });
            engine.response(rsp);
        }

        @Override
        public void onUpdateUserAddressSuccess(InterfaceProto.ResponseItem rsp) {
            super.onUpdateUserAddressSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE errCode, String message, ByteString binary) {
                    ULog.d(TAG, message);
                    CustomToast.makeAndShow(message);
                    getProgressDlg().dismiss();
                }

                @Override
                public void onComplete(ByteString binary) {
                    CustomToast.makeText(AddOrEditAddressActivity.this, CustomToast.ICON_SUCCESS, R.string.edit_success, Toast.LENGTH_SHORT).show();
                    // An update returns RESULT_OK with no data, so the caller has to reload the
                    // address itself.
                    setResult(RESULT_OK);
                    mContext.finish();
                    getProgressDlg().dismiss();
                }
            });
            engine.response(rsp);
        }

        @Override
        public void onUniversalRequestFail(int errCode) {
            super.onUniversalRequestFail(errCode);
            getProgressDlg().dismiss();
            // ResultMessage turns the numeric failure code into the text shown to the user.
            String errorCodeMessage = ResultMessage.getErrorCodeMessage(mContext, errCode);
            CustomToast.makeAndShow(errorCodeMessage);
        }
    }

    /**
     * Each suggestion row shows the name and the street, which holds the tip's district.
     */
    private class RecommendAddrAdapter extends BaseQuickAdapter<AddrBean> {

        public RecommendAddrAdapter(int layoutResId, List<AddrBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AddrBean item) {
            helper.setText(R.id.item_recomm_address, item.name);
            helper.setText(R.id.item_recomm_detail, item.street);

        }
    }
}
