package com.selvalin.yjy.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvalin.yjy.AppTestBase;
import com.selvalin.yjy.ui.activity.HomeTabActivity;

/** Helpers of the address and family-member tests: screens opened from the Profile tab, views in list rows. */
public abstract class ProfileListTestBase extends AppTestBase {

    /** Signs in, opens the Profile tab and taps one of its rows. */
    protected static <T extends Activity> T openFromProfile(String phone, int rowId, Class<T> screen) throws Exception {
        signIn(phone);
        HomeTabActivity home = start(HomeTabActivity.class, new Intent());
        openProfile(home).getView().findViewById(rowId).performClick();
        return next(screen);
    }

    protected static View rowView(RecyclerView rows, int position, int id) {
        return row(rows, position).findViewById(id);
    }
}
