package com.selvalin.yjy.jobs;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.selvalin.protocol.SaasModelPROTO;
import com.selvalin.yjy.AppTestBase;
import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.activity.ApplicationDetailActivity;
import com.selvalin.yjy.ui.activity.CHSelfCarePlanActivity;
import com.selvalin.yjy.ui.activity.HomeTabActivity;
import com.selvalin.yjy.ui.activity.JieSuanListActivity;
import com.selvalin.yjy.ui.activity.MessageActivity;
import com.selvalin.yjy.ui.activity.MsgDetailActivity;
import com.selvalin.yjy.ui.activity.MyApplicationListActivity;
import com.selvalin.yjy.ui.activity.OrderDetailActivityNew;
import com.selvalin.yjy.ui.activity.ServiceRecordDetailsActivity;
import com.selvalin.yjy.ui.activity.SubMessageActivity;
import com.selvalin.yjy.ui.activity.TeachServiceDetailActivity;
import com.selvalin.yjy.ui.widget.XRichText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: the user reads messages from the Profile tab and follows their yjy:// links. */
public class MessagesJobTest extends AppTestBase {

    @Test
    public void readMessagesAndFollowLink() throws Exception {
        signIn("13900001501");
        String orderId = bookOrder("王秀英");
        Fragment profile = openProfile(start(HomeTabActivity.class, new Intent()));
        TextView badge = profile.getView().findViewById(R.id.message_count_dot);
        // The badge counts 3 unread messages: two of the booking's type and one of the seed's LTC
        // type, as the row badges below show.
        waitFor("unread badge", () -> badge.getVisibility() == View.VISIBLE && "3".equals(badge.getText().toString()));

        // One row per type, newest first: the booking's message (with the welcome one) and the seed's LTC one.
        profile.getView().findViewById(R.id.user_message_layout).performClick();
        MessageActivity messages = next(MessageActivity.class);
        RecyclerView types = messages.findViewById(R.id.recycler_view);
        waitFor("message types", () -> types.getAdapter().getItemCount() == 2);
        assertEquals("订单已提交", rowText(types, 0, R.id.item_msg_title));
        // Each row's badge counts the unread messages of that one type.
        assertEquals("2", rowText(types, 0, R.id.badgeview));
        assertEquals("长护险申请已开放", rowText(types, 1, R.id.item_msg_title));

        // Opening the type reads its messages: both badges follow.
        row(types, 0).performClick();
        SubMessageActivity sub = next(SubMessageActivity.class);
        RecyclerView list = sub.findViewById(R.id.recycler_view);
        waitFor("messages of the type", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("欢迎使用陪护服务", rowText(list, 1, R.id.item_sub_msg_title));
        // Reading the booking type's two messages lowers the Profile badge from 3 to 1, which
        // leaves only the LTC message unread.
        waitFor("badge follows", () -> "1".equals(badge.getText().toString()));
        waitFor("type read", () -> row(types, 0).findViewById(R.id.badgeview).getVisibility() == View.GONE);

        row(list, 0).performClick();
        MsgDetailActivity detail = next(MsgDetailActivity.class);
        XRichText content = detail.findViewById(R.id.content);
        // The message text names the order, and its first link carries the same order id.
        assertTrue(content.getText().toString().contains("订单号" + orderId));
        Intent link = follow(content, 0);
        assertEquals(JieSuanListActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(orderId, link.getStringExtra("orderId"));
    }

    /** Each yjy:// host opens its screen with the extras that screen reads; a link without a host opens nothing. */
    @Test
    public void linkRouting() throws Exception {
        // Each row holds a link, then the expected activity or null, then pairs of extra name and
        // expected value. &amp; is the HTML escape for & inside an href, so the parsed URL keeps
        // both query parameters.
        Object[][] links = {
                {"yjy://order/detail?orderId=YJ1", JieSuanListActivity.class, "orderId", "YJ1"},
                {"yjy://order", HomeTabActivity.class},
                {"yjy://insure/detail?insreNO=IN1", ApplicationDetailActivity.class, "insure_no", "IN1"},
                {"yjy://insure/list", MyApplicationListActivity.class},
                {"yjy://insureOrder?orderId=CH1", OrderDetailActivityNew.class, "orderId", "CH1"},
                {"yjy://orderTend?orderId=CH1&amp;tendId=5", CHSelfCarePlanActivity.class, "orderId", "CH1", "tendId", 5L},
                {"yjy://insureOrderVisitDetail?orderId=CH1&amp;visitId=7", ServiceRecordDetailsActivity.class, "orderId", "CH1", "visitId", 7L},
                {"yjy://insureOrderTeach?teachId=9", TeachServiceDetailActivity.class, "record_id", 9L},
                {"yjy:///order/detail?orderId=YJ1", null},
                {"order/detail?orderId=YJ1", null},
                {"yjy://msgDetail?type=1", null},
                {"yjy://msgDetail", null},
        };
        // All the links go into one message, so the i-th span in the text is the link in row i.
        StringBuilder html = new StringBuilder();
        for (Object[] l : links) {
            html.append("<a href=\"").append(l[0]).append("\">link</a> ");
        }
        SaasModelPROTO.SystemMessage bean = SaasModelPROTO.SystemMessage.newBuilder().setTitle("t")
                .setContent(html.toString()).setCreateTimeStr("2026-12-16 10:00").build();
        MsgDetailActivity detail = start(MsgDetailActivity.class, new Intent().putExtra("bean", bean));
        XRichText content = detail.findViewById(R.id.content);
        // For the orderTend row, the inner loop checks orderId against CH1 at k=2 and tendId
        // against 5L at k=4.
        for (int i = 0; i < links.length; i++) {
            Intent intent = follow(content, i);
            String url = (String) links[i][0];
            if (links[i][1] == null) {
                assertNull(url, intent);
                continue;
            }
            assertNotNull(url, intent);
            assertEquals(url, ((Class<?>) links[i][1]).getName(), intent.getComponent().getClassName());
            for (int k = 2; k < links[i].length; k += 2) {
                // Extras are compared with equals, so the types must match as well: tendId has to
                // be the long 5L, not the int 5.
                assertEquals(url, links[i][k + 1], intent.getExtras().get((String) links[i][k]));
            }
            // Every screen a link opens also receives the message itself as the bean extra.
            assertEquals(bean, intent.getSerializableExtra("bean"));
        }
    }

    // ---- helpers ----

    /** Taps the n-th link of the rich text; the activity the app started for it, or null. */
    private static Intent follow(XRichText content, int n) {
        Application app = RuntimeEnvironment.getApplication();
        // Earlier starts are cleared, so only the starts caused by this tap are read below.
        forgetStarts();
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // The spans are sorted by their start offset, so n counts links in the order they appear
        // in the text.
        Arrays.sort(spans, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        spans[n].onClick(content);
        idle();
        // The last start is the link's; a screen listening to the link's event may start one before it.
        Intent last = null;
        // All recorded starts are drained and only the last one is kept.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }
}
