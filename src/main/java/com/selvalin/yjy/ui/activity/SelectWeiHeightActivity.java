/*
 * Lets the user pick a height and a weight on two RulerViews, starting from the "height" and
 * "weight" string extras, and echoes each ruler's value into a text view. Those text views hold
 * the chosen values: returnDatas reads their text rather than the rulers. Leaving through the
 * title-bar back button or the back key sets result code 200 with both values as strings.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.RulerView;
import com.selvalin.yjy.ui.widget.TitleBar;

public class SelectWeiHeightActivity extends BaseActivity {


    @Bind(R.id.iv_down)
    ImageView mIvDown;
    @Bind(R.id.tv_weight_value)
    TextView mRulerValue;
    @Bind(R.id.tv_height_value)
    TextView mRulerValue1;
    @Bind(R.id.iv_down_1)
    ImageView mIvDown1;
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_wei_height;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        mTitleBar.setTitle(R.drawable.white_back, "", "身高体重", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish so the caller receives the current values.
                returnDatas();
                finish();
            }
        }, null);
        mTitleBar.setTitleColor(Color.WHITE);


        String height = getIntent().getStringExtra("height");
        String weight = getIntent().getStringExtra("weight");


        // These defaults apply when an extra is missing, empty or exactly "0.0"; a value such as
        // "0" still passes the check and parses to 0, and a non-numeric string makes Float.valueOf
        // throw NumberFormatException.
        float heightValue = 170;
        float weightValue = 65;

        if (!TextUtils.isEmpty(height) && !height.equals("0.0")) {
            heightValue = Float.valueOf(height);
        }

        if (!TextUtils.isEmpty(weight) && !weight.equals("0.0")) {
            weightValue = Float.valueOf(weight);
        }


        // This is the same view as mRulerValue1, so the text written by the ruler listener is what
        // returnDatas sends back.
        final TextView mTvHeight = (TextView) findViewById(R.id.tv_height_value);
        mTvHeight.setText(String.valueOf(heightValue));

        RulerView mRulerViewHeight = (RulerView) findViewById(R.id.ruler_height);

        mRulerViewHeight.setValue(0, 0, 250, 1);

        mRulerViewHeight.setDefValue(heightValue);
        mRulerViewHeight.setTextSize(14);
        mRulerViewHeight.setTextMarginTop(15f);
        mRulerViewHeight.setTextColor(Color.WHITE);
        mRulerViewHeight.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // Concatenating a float gives text such as "172.0", which is the format returned
                // and the one the "0.0" check expects when a value is passed back in.
                mTvHeight.setText(value + "");
            }
        });
        final TextView mTvWeight = (TextView) findViewById(R.id.tv_weight_value);
        mTvWeight.setText(String.valueOf(weightValue));
        RulerView mRulerViewWeight = (RulerView) findViewById(R.id.ruler_weight);
        mRulerViewWeight.setValue(0, 0, 300, 1);
        mRulerViewWeight.setDefValue(weightValue);
        mRulerViewWeight.setTextSize(14);
        mRulerViewWeight.setTextMarginTop(15f);
        mRulerViewWeight.setTextColor(Color.WHITE);
        mRulerViewWeight.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                mTvWeight.setText(value + "");
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The result is set on the back key too; super.onKeyDown then handles the key as
            // usual.
            returnDatas();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void returnDatas() {
        Intent intent = new Intent();
        // mRulerValue1 is the height text and mRulerValue the weight text, so each key is read
        // from its matching view.
        intent.putExtra("height", mRulerValue1.getText().toString().trim());
        intent.putExtra("weight", mRulerValue.getText().toString().trim());
        setResult(200, intent);
    }


}
