package com.selvalin.yjy.report;

import com.selvalin.protocol.StatProto;

public class UserActionSTManager extends BaseSTManager {

    private static UserActionSTManager sInstance;

    /**
     * Lazily creates the single instance. It inherits buffering, database storage and batched
     * reporting, with a buffer threshold of 20.
     */
    public static UserActionSTManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserActionSTManager();
        }
        return sInstance;
    }

    @Override
    public StatProto.STAT_TYPE getSTType() {
        return StatProto.STAT_TYPE.ST_UserAction;
    }

    @Override
    public void flush() {
        //leave it empty intentionally to avoid flushing
        //don't worry the buffered data will be saved to db and reported to server in the report() method
    }
}
