/*
 * Collects stat records in memory, persists them as byte arrays in a database table keyed by
 * getSTTypeName, and uploads them in batches through SystemEngine. mReportIds holds the row ids of
 * the batch in flight. While it is non-null no new batch is loaded, and those rows are deleted
 * only after StatCbk reports success. Every uploaded record is also parsed and sent to StatService
 * by statMTA. Subclasses supply getSTType and may override the buffering and reporting steps.
 */
package com.selvalin.yjy.report;

import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.stat.StatAppMonitor;
import com.tencent.stat.StatService;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.StatProto;
import com.selvalin.yjy.app.BaseApplication;
import com.selvalin.yjy.app.ThreadManager;
import com.selvalin.yjy.datas.CommonDatabaseHelper;
import com.selvalin.yjy.protocol.SystemCallback;
import com.selvalin.yjy.protocol.SystemEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * general stat interface
 */
public abstract class BaseSTManager implements STListener {

    /**
     * Serves both as the row count at which an upload starts and as the maximum number of rows
     * loaded per batch.
     */
    protected static final int LIMIT = 50; // at most load 50 records one time

    protected List<StatProto.StatInterFace> businessLogs;

    // 商业日志数目最多多少
    protected int mLogCount = 20;

    protected CommonDatabaseHelper mTable;

    protected SystemEngine mEngine = new SystemEngine();

    protected StatCbk mStatCbk = new StatCbk();

    /**
     * A non-null value means a batch has been sent and no reply has arrived yet; report and
     * reportStatInfo check it to avoid sending the same rows twice.
     */
    protected List<Long> mReportIds;

    /**
     * 构造函数
     */
    public BaseSTManager() {
        // Registered before anything else so statReport replies reach onStatReportSuccess and
        // onStatReportFail.
        mEngine.register(mStatCbk);
        // Synchronized because the list is written from sub-thread runnables and copied or trimmed
        // by writeToDB.
        businessLogs = Collections.synchronizedList(new ArrayList<StatProto.StatInterFace>());
        mTable = CommonDatabaseHelper.getInstance();
    }

    /**
     * 返回统计的消息结构
     *
     * @return 返回统计的消息结构
     */
    @Override
    public GeneratedMessage getSTStruct() {
        return null;
    }

    @Override
    public void flush() {

    }

    public String getSTTypeName() {
        // The enum name is the key under which rows are saved, counted and loaded.
        return getSTType().name();
    }

    public void writeToDB() {
        try {
            if (businessLogs != null) {
                List<byte[]> byteLogs = new ArrayList<>();

                // Works on a snapshot, so records added meanwhile are neither serialized nor
                // removed; they stay buffered for the next write.
                List<StatProto.StatInterFace> needSaveData = new ArrayList<>(businessLogs);
                for (StatProto.StatInterFace userAction : needSaveData) {
                    byteLogs.add(userAction.toByteArray());
                }

                boolean ret = CommonDatabaseHelper.getInstance().saveStatLog(getSTTypeName(), byteLogs);
                // When the save fails, the records stay in memory and are retried on a later
                // write.
                if (ret) {
                    for (StatProto.StatInterFace saved : needSaveData) {
                        businessLogs.remove(saved);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public void report() {
        ThreadManager.executeOnSubThread(new Runnable() {
            @Override
            public void run() {
                // Uploads only when the stored rows exceed LIMIT and no batch is pending, so at
                // most 50 rows go out per request.
                if (mTable.isStatLogOverLimit(getSTTypeName(), LIMIT) && mReportIds == null) {
                    DataWrapper wrapper = mTable.loadStatLog(getSTTypeName(), LIMIT);
                    List<byte[]> datas = wrapper.dataList;
                    for (byte[] bytes : datas) {
                        statMTA(bytes);
                    }
                    if (datas != null && !datas.isEmpty()) {
                        // The ids are stored before sending so the success callback deletes
                        // exactly these rows.
                        mReportIds = wrapper.idList;
                        mEngine.statReport(getSTType(), datas);
                    }
                }

            }
        });
    }

    public void reportStatInfo(final StatProto.StatInterFace stInfo) {
        if (StatProto.StatInterFace.class.isInstance(stInfo)) {
            ThreadManager.executeOnSubThread(new Runnable() {
                @Override
                public void run() {
                    // Uses > rather than >=, so with mLogCount 20 the buffer can reach 21 records;
                    // the next call then writes them to the database first.
                    if (businessLogs.size() > mLogCount) {
                        writeToDB();
                    }

                    businessLogs.add(stInfo);
                    if (mTable.isStatLogOverLimit(getSTTypeName(), LIMIT) && mReportIds == null) {
                        DataWrapper wrapper = mTable.loadStatLog(getSTTypeName(), LIMIT);
                        List<byte[]> datas = wrapper.dataList;
                        for (byte[] bytes : datas) {
                            statMTA(bytes);
                        }
                        if (datas != null && !datas.isEmpty()) {
                            mReportIds = wrapper.idList;
                            mEngine.statReport(getSTType(), datas);
                        }
                    }
                }
            });
        }
    }

    protected void statMTA(byte[] bytes) {
        try {
            // Bytes that fail to parse are logged and skipped, so one bad row does not stop the
            // loop.
            StatProto.StatInterFace item = StatProto.StatInterFace.parseFrom(bytes);
            StatAppMonitor monitor = new StatAppMonitor(item.getMethod());
            monitor.setMillisecondsConsume(item.getCostTime());
            StatService.reportAppMonitorStat(BaseApplication.getContext(), monitor);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bypasses both the buffer and the database and leaves mReportIds unchanged, so its success
     * reply deletes no rows.
     */
    public void reportRealTime(final GeneratedMessage stInfo) {
        if (stInfo != null) {
            ThreadManager.executeOnSubThread(new Runnable() {
                @Override
                public void run() {
                    List<byte[]> datas = new ArrayList<>();
                    datas.add(stInfo.toByteArray());
                    statMTA(stInfo.toByteArray());
                    mEngine.statReport(getSTType(), datas);
                }
            });
        }
    }

    protected void onStatReportSuccess(InterfaceProto.ResponseItem rsp) {
        if (mReportIds != null) {
            ThreadManager.executeOnSubThread(new Runnable() {
                @Override
                public void run() {
                    mTable.deleteStatLogByIds(mReportIds);
                    // Cleared only after the delete, which allows the next batch to load.
                    mReportIds = null;
                }
            });
        }
    }

    protected void onStatReportFail() {
        ThreadManager.executeOnSubThread(new Runnable() {
            @Override
            public void run() {
                // The rows stay in the database, so the next over-limit check loads and resends
                // them.
                mReportIds = null;
            }
        });
    }

    public static class DataWrapper {
        public List<byte[]> dataList;
        public List<Long> idList;
    }

    /**
     * Adapts SystemCallback replies into this manager's overridable hooks; the error code is
     * dropped on failure.
     */
    private class StatCbk extends SystemCallback.Stub {
        @Override
        public void onStatReportSuccess(InterfaceProto.ResponseItem rsp) {
            BaseSTManager.this.onStatReportSuccess(rsp);
        }

        @Override
        public void onStatReportFail(int errCode) {
            BaseSTManager.this.onStatReportFail();
        }
    }
}
