package com.selvalin.yjy.jobs;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvalin.yjy.AppTestBase;
import com.selvalin.yjy.ui.activity.HomeTabActivity;

import org.robolectric.shadows.ShadowDialog;

/** Helpers of the booking job tests (jobs 8 and 9): finding and tapping shown texts and list rows. */
abstract class BookingJobBase extends AppTestBase {

    /** Signs in; the login screen then opens the home tabs. */
    static HomeTabActivity openHome(String phone) throws Exception {
        signIn(phone);
        final HomeTabActivity home = next(HomeTabActivity.class);
        waitShown(home.getWindow().getDecorView(), "居家照护");
        return home;
    }

    /** The shown TextView under the view whose text contains this text, or null. */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView t = findText(group.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Waits until the text is shown under the view; lets the clock run so lists get laid out. */
    static TextView waitShown(final View root, final String text) throws Exception {
        waitFor("text " + text, () -> {
            idleFor(20);
            return findText(root, text) != null;
        });
        return findText(root, text);
    }

    /** Waits until the text is shown under root, then taps it. */
    static void clickShownText(View root, String text) throws Exception {
        waitShown(root, text).performClick();
        idle();
    }

    /** Taps the list row that shows the text, once the list has it; scrolls the lists to find it. */
    static void clickRow(final View root, final String text) throws Exception {
        waitFor("row " + text, () -> {
            idleFor(20);
            if (findText(root, text) != null) {
                return true;
            }
            scrollLists(root);
            return false;
        });
        View row = findText(root, text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
    }

    private static void scrollLists(View view) {
        if (view instanceof RecyclerView) {
            view.scrollBy(0, 100);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollLists(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static void waitDialog(final String text) throws Exception {
        waitFor("dialog " + text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && findText(d.getWindow().getDecorView(), text) != null;
        });
    }
}
