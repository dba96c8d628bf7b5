/*
 * Singleton that keeps the latest LbsData in a volatile field and replaces it wholesale with a
 * newly built protobuf on every change, so getLbsData returns either the old snapshot or the new
 * one without locking. startLocation and the LocationManager callbacks both feed updateLocation.
 * updateLocation writes the coordinates at once under the instance lock, then resolves the address
 * on the network thread and writes city and adcode back under the same lock. mStartedManager
 * records whether updates are subscribed, so startLocation can be called repeatedly and
 * stopLocation can undo it.
 */
package com.selvalin.yjy.protocol;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.selvalin.protocol.LBSProto;
import com.selvalin.yjy.app.BaseApplication;
import com.selvalin.yjy.app.ThreadManager;
import com.selvalin.yjy.utils.ULog;

import java.util.List;
import java.util.Locale;

/**
 * Description: 定位。通过系统 LocationManager 取设备位置：startLocation 先用各定位源最近一次的位置，
 * 再订阅已开启的定位源的更新；stopLocation 取消订阅。
 * getLbsData 返回当前位置（经纬度），以及系统地理编码（Geocoder）给出的城市和地区码（adcode，
 * 取自地址 extras 的 "adcode"，编码服务不提供时为空）。还没有位置时返回空的 LbsData（经纬度为 0）。
 * 没有定位权限时不定位，保持原来的数据。
 */
public class AMapLBSEngine {
    private static final String TAG = "AMapLBSEngine";

    /**
     * Passed to requestLocationUpdates: ask for updates about every 5000 ms at most, and only
     * after moving about 10 m.
     */
    private static final long MIN_TIME_MS = 5000;
    private static final float MIN_DISTANCE_M = 10;

    private static AMapLBSEngine sInstance;

    private volatile LBSProto.LbsData mLbsData = LBSProto.LbsData.getDefaultInstance();
    /**
     * 已订阅更新的 LocationManager，未订阅时为 null
     */
    private LocationManager mStartedManager;

    /**
     * Runs on the main looper, as requested in startLocation; status and provider changes are
     * ignored.
     */
    private final LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            updateLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static synchronized AMapLBSEngine getInstance() {
        if (sInstance == null) {
            sInstance = new AMapLBSEngine();
        }
        return sInstance;
    }

    private AMapLBSEngine() {
    }

    public LBSProto.LbsData getLbsData() {
        return mLbsData;
    }

    public synchronized void startLocation() {
        LocationManager lm = getLocationManager();
        if (lm == null) {
            return;
        }
        try {
            Location last = null;
            // Last known fixes are read from all providers, enabled or not, and the newest by fix
            // time wins; e.g. gps at time 1000 and network at 2000 gives the network fix.
            for (String provider : lm.getProviders(false)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            }
            if (last != null) {
                updateLocation(last);
            }
            // Subscribing only when this manager is not already recorded keeps mListener from
            // being registered twice. mStartedManager is set only if some non-passive provider is
            // enabled, so when none is enabled a later call tries again.
            if (mStartedManager != lm) {
                for (String provider : lm.getProviders(true)) {
                    // The passive provider is skipped; it only relays fixes that others requested.
                    if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                        lm.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, mListener, Looper.getMainLooper());
                        mStartedManager = lm;
                    }
                }
            }
        } catch (SecurityException e) {
            // Without permission the method ends here, and the previous LbsData stays in place.
            ULog.e(TAG, "startLocation: no location permission");
        } catch (Exception e) {
            ULog.e(TAG, "startLocation failed", e);
        }
    }

    /**
     * Clearing mStartedManager lets the next startLocation subscribe again.
     */
    public synchronized void stopLocation() {
        if (mStartedManager != null) {
            mStartedManager.removeUpdates(mListener);
        }
        mStartedManager = null;
    }

    /**
     * 先换上新的经纬度（保留原来的城市和 adcode），再在后台查地址，查到后补上城市和 adcode。
     */
    private void updateLocation(final Location location) {
        // The read-modify-write of mLbsData is locked so it cannot interleave with the geocode
        // write-back below. The city and adcode of the previous place stay until the lookup
        // replaces them.
        synchronized (this) {
            LBSProto.LbsData old = mLbsData;
            mLbsData = old.toBuilder()
                    .setLocation(old.getLocation().toBuilder()
                            .setLatitude(location.getLatitude())
                            .setLongitude(location.getLongitude()))
                    .build();
        }
        final Context context = BaseApplication.getContext();
        if (context == null || !Geocoder.isPresent()) {
            return;
        }
        // Geocoder.getFromLocation blocks on the network, so it runs off the calling thread;
        // lookups may finish in any order.
        ThreadManager.executeOnNetWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> list = new Geocoder(context, Locale.CHINA)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    Address address = list.get(0);
                    // The city falls back to the administrative area when the locality is null; if
                    // both are null, the previous city is kept.
                    String city = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
                    String adCode = address.getExtras() != null ? address.getExtras().getString("adcode") : null;
                    synchronized (AMapLBSEngine.this) {
                        LBSProto.LbsData current = mLbsData;
                        // 期间位置已经变了，就不用这个旧地址
                        if (current.getLocation().getLatitude() != location.getLatitude()
                                || current.getLocation().getLongitude() != location.getLongitude()) {
                            return;
                        }
                        // Only the fields the lookup produced are overwritten; a null adCode
                        // leaves the earlier one in place.
                        LBSProto.LbsData.Builder builder = current.toBuilder();
                        if (city != null) {
                            builder.setAddrInfo(current.getAddrInfo().toBuilder().setCity(city));
                        }
                        if (adCode != null) {
                            builder.setLocation(current.getLocation().toBuilder().setAdCode(adCode));
                        }
                        mLbsData = builder.build();
                    }
                } catch (Exception e) {
                    ULog.e(TAG, "geocode failed", e);
                }
            }
        });
    }

    /**
     * Returns null before the application context exists, which makes startLocation do nothing.
     */
    private LocationManager getLocationManager() {
        Context context = BaseApplication.getContext();
        if (context == null) {
            return null;
        }
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
