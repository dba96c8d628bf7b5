package com.selvalin.yjy.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvalin.yjy.AppTestBase;
import com.selvalin.yjy.ui.activity.HomeTabActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the booking job tests (jobs 8 and 9): finding and tapping texts, list rows and dialog buttons. */
abstract class BookingJobBase extends AppTestBase {
    /** Screens opened by the test, closed after it so none stays subscribed to the shared EventBus. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() throws Exception {
        // Replies still on their way reach the screens while they are open.
        settle();
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
    }

    /** As AppTestBase.next, keeping the screen so that it is closed after the test. */
    protected static <T extends Activity> T next(Class<T> cls) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(cls, started(cls)).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    /** Signs in; the login screen then opens the home tabs. */
    static HomeTabActivity openHome(String phone) throws Exception {
        signIn(phone);
        final HomeTabActivity home = next(HomeTabActivity.class);
        waitShown(home.getWindow().getDecorView(), "居家照护");
        return home;
    }

    /** Waits for the next start of that screen and returns its intent, without opening it. */
    static Intent started(final Class<? extends Activity> cls) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor("start of " + cls.getSimpleName(), () -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static TextView findText(View view, String text) {
        return findText(view, text, false);
    }

    static TextView findText(View view, String text, boolean exact) {
        if (view instanceof TextView && view.isShown() && (exact
                ? ((TextView) view).getText().toString().equals(text)
                : ((TextView) view).getText().toString().contains(text))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView t = findText(group.getChildAt(i), text, exact);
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

    static void clickText(View root, String text) throws Exception {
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

    /** Taps the button with this text in the dialog on top. */
    static void clickInDialog(String text) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView button = findText(dialog.getWindow().getDecorView(), text, true);
        assertNotNull("no button " + text, button);
        button.performClick();
        idle();
    }
}
