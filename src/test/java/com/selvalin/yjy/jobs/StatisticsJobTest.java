package com.selvalin.yjy.jobs;

import android.content.Intent;

import com.selvalin.protocol.StatProto;
import com.selvalin.yjy.AppTestBase;
import com.selvalin.yjy.app.ThreadManager;
import com.selvalin.yjy.datas.CommonDatabaseHelper;
import com.selvalin.yjy.report.NetworkSTManager;
import com.selvalin.yjy.report.UserActionSTManager;
import com.selvalin.yjy.ui.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 21: usage statistics kept in CommonDatabaseHelper and sent with StatReport. */
public class StatisticsJobTest extends AppTestBase {
    private static final String TYPE = StatProto.STAT_TYPE.ST_UserAction.name();

    /**
     * The managers are singletons that keep the database of the app they were made in; each test
     * runs a new app, so they are made anew.
     */
    @Before
    public void newManagers() throws Exception {
        for (Class<?> cls : new Class<?>[]{UserActionSTManager.class, NetworkSTManager.class}) {
            Field f = cls.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Rows left from an earlier run are sent when the splash starts the delayed init, 50 at a time, then deleted. */
    @Test
    public void appStartSendsStoredRows() throws Exception {
        List<byte[]> rows = records(1, 55);
        CommonDatabaseHelper.getInstance().saveStatLog(TYPE, rows);
        int before = server.statRows().size();

        start(SplashActivity.class, new Intent());
        waitFor("a batch at the stand-in", () -> server.statRows().size() == before + 50);
        assertEquals(expected(rows.subList(0, 50)), server.statRows().subList(before, before + 50));
        waitFor("sent rows deleted", () -> stored() == 5);
    }

    /**
     * Records are buffered and written in groups of 21; once 50 rows are stored the oldest 50 go
     * out in one report; fewer than 50 stay.
     */
    @Test
    public void recordsAreBatched() throws Exception {
        UserActionSTManager manager = UserActionSTManager.getInstance();
        int before = server.statRows().size();
        List<byte[]> rows = records(1, 64);
        for (int i = 0; i < 21; i++) {
            manager.reportStatInfo(StatProto.StatInterFace.parseFrom(rows.get(i)));
        }
        drainStatThread();
        assertEquals(0, stored());
        for (int i = 21; i < 63; i++) {
            manager.reportStatInfo(StatProto.StatInterFace.parseFrom(rows.get(i)));
        }
        drainStatThread();
        assertEquals(42, stored());
        assertEquals(before, server.statRows().size());

        manager.reportStatInfo(StatProto.StatInterFace.parseFrom(rows.get(63)));
        waitFor("a batch at the stand-in", () -> server.statRows().size() == before + 50);
        assertEquals(expected(rows.subList(0, 50)), server.statRows().subList(before, before + 50));
        waitFor("sent rows deleted", () -> stored() == 13);

        manager.report();
        drainStatThread();
        Thread.sleep(500);
        idle();
        assertEquals(before + 50, server.statRows().size());
        assertEquals(13, stored());
    }

    // ---- helpers ----

    private static List<byte[]> records(int from, int to) {
        List<byte[]> rows = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            rows.add(StatProto.StatInterFace.newBuilder().setMethod("action" + i).setCostTime(i).build().toByteArray());
        }
        return rows;
    }

    private static List<String> expected(List<byte[]> rows) {
        List<String> list = new ArrayList<>();
        for (byte[] row : rows) {
            list.add(TYPE + ":" + Base64.getEncoder().encodeToString(row));
        }
        return list;
    }

    private static int stored() {
        return CommonDatabaseHelper.getInstance().loadStatLog(TYPE, 1000).idList.size();
    }

    /** Waits until the statistics thread has done what was handed to it so far. */
    private static void drainStatThread() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        ThreadManager.executeOnSubThread(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        idle();
    }
}
