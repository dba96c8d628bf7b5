/*
 * Searches places as the user types and returns the one tapped. Each text change bumps a sequence
 * counter. For non-empty text it also starts an async AMap input-tips query limited to the current
 * city. Only a reply whose sequence is still the latest reaches onGetInputtips, which turns tips
 * into AddrBean rows or offers the typed text instead. The adapter starts empty, and each accepted
 * reply, or clearing the text, replaces its whole list. Tapping a row puts that AddrBean under
 * "item", sets RESULT_OK and finishes.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.selvalin.yjy.R;
import com.selvalin.yjy.adapter.BaseQuickAdapter;
import com.selvalin.yjy.adapter.BaseViewHolder;
import com.selvalin.yjy.datas.AddrBean;
import com.selvalin.yjy.protocol.AMapLBSEngine;
import com.selvalin.yjy.ui.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a place: the typed text is looked up with AMap input tips in the city of the current
 * location, and the tapped tip goes back as an AddrBean under "item" with RESULT_OK.
 */
public class LocationActivity extends BaseActivity implements TextWatcher, Inputtips.InputtipsListener {

    private EditText mEdtSearch;
    private LocationAdapter mAdapter;
    /**
     * Counts text changes. Each query keeps the value it started with, and its reply is dropped if
     * the counter has moved on. Example: typing "a" then "ab" sends queries 1 and 2; if query 1
     * answers last, 1 != 2 and that reply is ignored.
     */
    private int mQuerySeq;

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_location;
    }

    @Override
    protected void init() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.drawable.ic_title_back, "返回", "选择地址", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
        mEdtSearch = (EditText) findViewById(R.id.location_edt_search);
        // The activity itself is the TextWatcher; only afterTextChanged does any work.
        mEdtSearch.addTextChangedListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new LocationAdapter(R.layout.screen_item_location, null);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent data = new Intent();
                // The AddrBean object itself goes into the result Intent for the caller to read
                // under "item".
                data.putExtra("item", mAdapter.getItem(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        // Incremented before the empty check, so a query still pending for earlier text cannot
        // refill the list after it is cleared.
        final int seq = ++mQuerySeq;
        if (TextUtils.isEmpty(text)) {
            mAdapter.setNewData(new ArrayList<AddrBean>());
            return;
        }
        // Uses the city of the current location from AMapLBSEngine; with setCityLimit(true), tips
        // stay inside that city.
        InputtipsQuery query = new InputtipsQuery(text, AMapLBSEngine.getInstance().getLbsData().getAddrInfo().getCity());
        query.setCityLimit(true);
        Inputtips inputtips = new Inputtips(this, query);
        inputtips.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> list, int code) {
                if (seq == mQuerySeq) {
                    // Forwarded to the activity's own onGetInputtips, which reads the search text
                    // again from the field.
                    LocationActivity.this.onGetInputtips(list, code);
                }
            }
        });
        inputtips.requestInputtipsAsyn();
    }

    /**
     * Fills the AddrBean the same way AddOrEditAddressActivity does for its suggestions. Tips
     * without a point (bus lines and the like) are left out. When the lookup fails (no network)
     * or finds nothing, the typed text itself is offered, so the user can still take it.
     */
    @Override
    public void onGetInputtips(List<Tip> list, int code) {
        List<AddrBean> addrs = new ArrayList<>();
        // A failure code or a null list leaves addrs empty, which leads to the typed-text fallback
        // below.
        if (code == AMapException.CODE_AMAP_SUCCESS && list != null) {
            for (Tip tip : list) {
                if (tip.getPoint() == null) {
                    continue;
                }
                AddrBean bean = new AddrBean();
                bean.name = tip.getName();
                // The tip's address is stored as district and its district as street. Since the
                // row shows street + district, the tip's district is printed first.
                bean.district = tip.getAddress();
                bean.street = tip.getDistrict();
                bean.building = tip.getName();
                bean.addrDetail = tip.getName();
                bean.adCode = tip.getAdcode();
                bean.gpsType = tip.getTypeCode();
                bean.lat = tip.getPoint().getLatitude();
                bean.lng = tip.getPoint().getLongitude();
                addrs.add(bean);
            }
        }
        // Read from the field at reply time rather than taken from the query.
        String text = mEdtSearch.getText().toString().trim();
        if (addrs.isEmpty() && !TextUtils.isEmpty(text)) {
            AddrBean bean = new AddrBean();
            bean.name = text;
            bean.building = text;
            bean.addrDetail = text;
            // Empty strings rather than nulls, so the row's street + district shows nothing
            // instead of "nullnull".
            bean.district = "";
            bean.street = "";
            bean.adCode = "";
            addrs.add(bean);
        }
        mAdapter.setNewData(addrs);
    }

    private class LocationAdapter extends BaseQuickAdapter<AddrBean> {

        public LocationAdapter(int layoutResId, List<AddrBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AddrBean item) {
            helper.setText(R.id.item_location_name, item.name);
            helper.setText(R.id.item_location_address, item.street + item.district);
        }
    }
}
