/*
 * Shows one system message, its creation time and rich-text content, taken from the "bean" extra
 * of the starting intent. Taps on links inside the content become intents through
 * HttpUtil.getPushClass; when one comes back, the same message is passed on under "bean".
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selvalin.protocol.SaasModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.ui.widget.XRichText;
import com.selvalin.yjy.utils.HttpUtil;

public class MsgDetailActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.content)
    XRichText mContent;
    @Bind(R.id.item_msg_time)
    TextView mItemMsgTime;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_msg_detail;
    }

    @Override
    protected void init() {
        super.init();
        ButterKnife.bind(this);
        // The starting intent must carry a SystemMessage under "bean", since the lines below call
        // methods on it.
        final SaasModelPROTO.SystemMessage messageVO = (SaasModelPROTO.SystemMessage) getIntent().getSerializableExtra("bean");

        mTitleBar.setTitleColor(getResources().getColor(R.color.textC2));
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "消息详情", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);

        mItemMsgTime.setText(messageVO.getCreateTimeStr());
        String msgContent = messageVO.getContent();

        mContent.callback(new XRichText.BaseClickCallback() {
            @Override
            public boolean onLinkClick(String url) {
                // A null intent means the link maps to no screen, and the tap then does nothing.
                Intent intent = HttpUtil.getPushClass(mContext, url);
                if (intent != null) {
                    intent.putExtra("bean", messageVO);
                    startActivity(intent);
                }
                // Returns true whether or not an intent was found.
                return true;
            }
        }).text(msgContent);
    }
}
