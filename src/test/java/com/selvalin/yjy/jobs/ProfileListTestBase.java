package com.selvalin.yjy.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvalin.yjy.AppTestBase;
import com.selvalin.yjy.ui.activity.HomeTabActivity;
import com.selvalin.yjy.ui.activity.ProfileFragment;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the address and family-member tests: the Profile tab, list rows, results, dialogs. */
public abstract class ProfileListTestBase extends AppTestBase {

    /** Signs in, opens the Profile tab and taps one of its rows. */
    protected static <T extends Activity> T openFromProfile(String phone, int rowId, Class<T> screen) throws Exception {
        signIn(phone);
        HomeTabActivity home = start(HomeTabActivity.class, new Intent());
        home.getTabHost().getTabWidget().getChildTabViewAt(HomeTabActivity.TAB_IDX_PROFILE).performClick();
        idle();
        Fragment profile = home.getSupportFragmentManager().findFragmentByTag(ProfileFragment.class.getName());
        profile.getView().findViewById(rowId).performClick();
        return next(screen);
    }

    /** Hands a finished screen's result back to the screen that started it. */
    protected static void giveResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        idle();
    }

    /** Taps a button of the dialog on top, after checking its title. */
    protected static void confirm(String title, String button) {
        assertNotNull(title, find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title));
        tap(button);
    }

    /** Taps the view with this text in the dialog (or sheet) on top. */
    protected static void tap(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        view.performClick();
        idle();
    }

    protected static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A list row, after laying the list out as a screen would. */
    protected static View row(RecyclerView rows, int position) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    protected static View rowView(RecyclerView rows, int position, int id) {
        return row(rows, position).findViewById(id);
    }

    protected static String rowText(RecyclerView rows, int position, int id) {
        return ((TextView) rowView(rows, position, id)).getText().toString();
    }

    protected static int count(RecyclerView rows) {
        return rows.getAdapter().getItemCount();
    }
}
