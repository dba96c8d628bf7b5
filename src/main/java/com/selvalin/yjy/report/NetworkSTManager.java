/*
 * A singleton for interface-call stats that replaces the database path of BaseSTManager with an
 * in-memory batch. Once mLogCount records (10) are buffered, each one is sent to StatService and
 * the buffer is cleared. report and flush are no-ops.
 */
package com.selvalin.yjy.report;

import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.StatProto;
import com.selvalin.yjy.app.ThreadManager;
import com.selvalin.yjy.utils.ULog;

import java.util.ArrayList;
import java.util.List;

public class NetworkSTManager extends BaseSTManager {

    private static final String TAG = "NetworkSTManager";

    private static NetworkSTManager sInstance;

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized NetworkSTManager getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkSTManager();
        }
        return sInstance;
    }

    private NetworkSTManager() {
        // Overrides the base threshold of 20; here the check is >=, so the tenth record triggers
        // the batch.
        mLogCount = 10;
    }

    @Override
    public StatProto.STAT_TYPE getSTType() {
        return StatProto.STAT_TYPE.ST_InterFace;
    }

    @Override
    public void flush() {
    }

    @Override
    public void report() {
    }

    @Override
    public void reportStatInfo(final StatProto.StatInterFace stInfo) {
        if (StatProto.StatInterFace.class.isInstance(stInfo)) {
            ThreadManager.executeOnSubThread(new Runnable() {
                @Override
                public void run() {
                    businessLogs.add(stInfo);
                    if (businessLogs.size() >= mLogCount) {
                        List<StatProto.StatInterFace> dataList = new ArrayList<>(businessLogs);

                        List<byte[]> datas = new ArrayList<>(dataList.size());
                        for (StatProto.StatInterFace gm : dataList) {
                            datas.add(gm.toByteArray());
                            statMTA(gm.toByteArray());
                        }
                        businessLogs.clear();
                    }
                }
            });
        }
    }

    @Override
    protected void onStatReportSuccess(InterfaceProto.ResponseItem rsp) {
        // Calls super first, which deletes any pending rows and clears mReportIds; then it logs
        // the response's error field.
        super.onStatReportSuccess(rsp);
        InterfaceProto.AppError error = rsp.getErr();
        ULog.i(TAG, "onStatReportSuccess, error: " + error.toString());
    }

    @Override
    protected void onStatReportFail() {
        super.onStatReportFail();
    }
}
