/*
 * Runs the Home tab through Robolectric against the test backend, once signed in with a booked
 * order and once signed out. Signed in, it checks that the service grid, nearby hospital, news row
 * and current-order card come from the server. It then checks that a grid item, each banner page
 * and the order card start the right screens with the right extras. Signed out, the grid and
 * booking entries must lead to login. locateAt sets the device position before the home screen
 * starts, so the nearby hospital can be looked up.
 */
package com.selvalin.yjy.jobs;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.selvalin.yjy.AppTestBase;
import com.selvalin.yjy.R;
import com.selvalin.yjy.protocol.AMapLBSEngine;
import com.selvalin.yjy.share.ShareModel;
import com.selvalin.yjy.ui.activity.HomeServeIntroActivity;
import com.selvalin.yjy.ui.activity.HomeServiceActivity;
import com.selvalin.yjy.ui.activity.HomeTabActivity;
import com.selvalin.yjy.ui.activity.JieSuanListActivity;
import com.selvalin.yjy.ui.activity.LoginActivity;
import com.selvalin.yjy.ui.activity.NewsDetailActivity;
import com.selvalin.yjy.ui.widget.LoopView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the Home tab shows the settings and the current order, and its entries open their screens. */
public class HomePageJobTest extends AppTestBase {

    private static final String PHONE = "13700000301";

    @Test
    public void homeShowsSettingsAndCurrentOrder() throws Exception {
        // The position is set before the home screen starts, so the location engine already has a
        // fix when the screen loads.
        locateAt(23.1290, 113.2645);
        signIn(PHONE);
        String orderId = bookOrder("王秀英");
        // The order's status is changed on the server before the home screen starts, so the first
        // load shows it as the current order.
        server.setOrderStatus(orderId, 2);

        HomeTabActivity home = start(HomeTabActivity.class, new Intent());
        GridView grid = home.findViewById(R.id.gridview);
        // The grid and the order card load separately, so each is polled on its own.
        waitFor("settings", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        waitFor("current order", () -> home.findViewById(R.id.my_order_layout).getVisibility() == View.VISIBLE);

        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("滨江第一人民医院", text(home, R.id.home_nearby_hosp));
        ViewGroup news = home.findViewById(R.id.horizontal_container);
        assertEquals(3, news.getChildCount());
        assertEquals("服务项目: 一对一专护(全天)", text(home, R.id.home_curorder_taotao));

        // a service of the grid opens its booking screen
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        HomeServiceActivity service = next(HomeServiceActivity.class);
        assertEquals("家庭护士", service.getIntent().getStringExtra("title"));

        // banners: the insurance intro, and a web page shown without the share button
        ViewGroup pages = (ViewGroup) ((LoopView) home.findViewById(R.id.loop_view)).getBanner().getChildAt(0);
        // The banner's first child holds one view per page; two pages are expected, and each is
        // tapped in turn.
        assertEquals(2, pages.getChildCount());
        pages.getChildAt(0).performClick();
        assertEquals(1, next(HomeServeIntroActivity.class).getIntent().getIntExtra("flag", 0));
        pages.getChildAt(1).performClick();
        NewsDetailActivity page = next(NewsDetailActivity.class);
        assertEquals(View.GONE, page.findViewById(R.id.bottom_btn).getVisibility());
        assertEquals("冬季老人护理须知", ((ShareModel) page.getIntent().getSerializableExtra("share")).title);

        click(home, R.id.my_order_layout);
        JieSuanListActivity order = next(JieSuanListActivity.class);
        assertEquals(orderId, order.getIntent().getStringExtra("orderId"));
    }

    @Test
    public void servicesNeedLogin() throws Exception {
        HomeTabActivity home = start(HomeTabActivity.class, new Intent());
        GridView grid = home.findViewById(R.id.gridview);
        waitFor("settings", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // Signed out, the current-order card stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.my_order_layout).getVisibility());

        // With no signIn, the first grid service and both entry buttons below each start the login
        // screen instead of their own screens.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertNotNull(next(LoginActivity.class));
        click(home, R.id.home_item2_yuyue);
        assertNotNull(next(LoginActivity.class));
        click(home, R.id.home_ch_applicate);
        assertNotNull(next(LoginActivity.class));
    }

    /** The device's last known position, as the location engine reads it. */
    static void locateAt(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // The fix is stamped with the current time so it reads as a fresh position.
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        // startLocation runs after the last known position is set, so the engine reads this fix
        // and not an empty one.
        AMapLBSEngine.getInstance().startLocation();
    }
}
