/*
 * Checks the Profile tab's long-term-care pages after approvedApplication has set up an approved
 * application. The test goes from the profile to CHInsureListActivity, which lists one person with
 * order count and subsidy balance, then to CHInsureDetailActivity, which shows the balance and one
 * monthly record. The record's month is checked against the current date, formatted as yyyy年MM月.
 */
package com.selvalin.yjy.jobs;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.activity.CHInsureDetailActivity;
import com.selvalin.yjy.ui.activity.CHInsureListActivity;
import com.selvalin.yjy.ui.activity.HomeTabActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

/** Job 19: the LTC-qualified persons and their subsidy account, from the Profile tab. */
public class LtcAccountJobTest extends LtcJobTestBase {

    @Test
    public void qualifiedPersonAndSubsidyAccount() throws Exception {
        signIn("13700001901");
        approvedApplication();
        HomeTabActivity home = homeTab();
        openProfile(home);
        click(home, R.id.profile_changhu);

        CHInsureListActivity list = next(CHInsureListActivity.class);
        RecyclerView persons = list.findViewById(R.id.recycler_view);
        waitFor("qualified persons", () -> count(persons) == 1);
        View row = row(persons, 0);
        // One view holds both the person and the order count, joined by a newline.
        assertEquals("被服务人:  李建国\n服务中的长护险订单:  0单", text(row, R.id.item_insure_man_and_count));
        assertEquals("补贴账户余额: 1500.00 元", text(row, R.id.item_insure_list_progressdesc));
        row.performClick();

        CHInsureDetailActivity detail = next(CHInsureDetailActivity.class);
        RecyclerView records = detail.findViewById(R.id.recycler_view);
        waitFor("subsidy records", () -> count(records) == 1);
        assertEquals("被服务人:  李建国", text(detail, R.id.insure_detail_kins_name));
        assertEquals("1500.00", text(detail, R.id.insure_detail_account));
        View record = row(records, 0);
        // The expected month is built from today's date, so it matches a record the server dates
        // at the time of the run.
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(new Date()), text(record, R.id.tv_month));
        assertEquals("+1500.00元", text(record, R.id.tv_money));
        assertEquals("月度补贴额度", text(record, R.id.tv_calculation_method));
    }
}
