/*
 * Finds, launches and tracks a native executable stored under CONNECT_FILE_NAME in the app's
 * native library folder, and records the app version code it was last handled for. Callers check
 * versionChanged, do their work, then call updateToCurrentVersion so the stored code matches the
 * installed one. getAbsoluteWatchFilePath resolves the executable path, startConnectProcess runs
 * it, and getProcessIdByLibName parses `ps` output to find processes whose name ends with a given
 * name. The nested Version class keeps the stored code as decimal text in a private file.
 */
package com.selvalin.yjy.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.selvalin.yjy.app.BaseApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;

public class ConnectUtil {

    public static final String CONNECT_FILE_NAME = "libconnect.so";
    private static final String TAG = "ConnectUtil";
    private static final String REGEX_SPACE = "\\s+";

    /**
     * Column positions in a `ps` line after each run of whitespace becomes one comma; the ninth
     * field is read as the process name and the second as the PID.
     */
    private static final int INDEX_PROCESS_NAME = 8;
    private static final int INDEX_PID = 1;


    /**
     * Returns true when no usable code is stored (getLastVersionCode gives 0 for a missing, empty
     * or unparsable file) or when the stored code differs from the installed one, e.g. stored 12
     * and installed 13.
     */
    public static boolean versionChanged(Context cxt) {
        int lastVer = Version.getLastVersionCode(cxt);
        int curVer = Version.getCurrentVersionCode(cxt);
        return (lastVer == 0 || lastVer != curVer);
    }

    /**
     * Call this after handling a version change, otherwise versionChanged keeps returning true.
     */
    public static void updateToCurrentVersion(Context cxt) {
        Version.setVersionCode(cxt, Version.getCurrentVersionCode(cxt));
    }

    /**
     * Returns an empty list for an empty name; any failure while running or reading `ps` is
     * swallowed and the list holds only the PIDs collected before it.
     */
    public static List<Integer> getProcessIdByLibName(String soLibName) {
        List<Integer> result = new ArrayList<Integer>();
        if (!TextUtils.isEmpty(soLibName)) {
            ByteArrayOutputStream baos = null;
            InputStream is = null;
            BufferedReader br = null;
            Process p = null;
            try {
                ProcessBuilder builder = new ProcessBuilder("ps");
                // stderr stays separate, so only stdout is parsed, and the error stream is closed
                // in finally.
                builder.redirectErrorStream(false);
                p = builder.start();
                baos = new ByteArrayOutputStream();
                is = p.getInputStream();
                // All of stdout is read into memory before parsing, so the command has finished
                // writing when lines are examined.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                String str = baos.toString();
                br = new BufferedReader(new StringReader(str));
                String line;
                while ((line = br.readLine()) != null) {
                    int pid = getIdByFormatedLine(line, soLibName);
                    // getIdByFormatedLine returns 0 for non-matching or unparsable lines, so only
                    // real PIDs are kept.
                    if (pid > 0) {
                        result.add(pid);
                    }
                }
            } catch (Exception e) {
            } finally {
                Closer.close(br);
                Closer.close(is);
                Closer.close(baos);
                // The process streams are closed and the process destroyed even when reading
                // failed part way.
                if (p != null) {
                    Closer.close(p.getErrorStream());
                    Closer.close(p.getOutputStream());
                    p.destroy();
                }
            }
        }

        return result;
    }

    /**
     * Turns whitespace runs into commas and splits, so "u0_a1  1234  99 ... /x/libconnect.so"
     * gives array[1]="1234" and the name in array[8]. Lines with fewer than nine fields, names not
     * ending with soLibName, or a PID column that is not a number (such as a header) yield 0.
     */
    private static int getIdByFormatedLine(String line, String soLibName) {
        int pid = 0;
        if (!TextUtils.isEmpty(line)) {
            Pattern pattern = Pattern.compile(REGEX_SPACE);
            Matcher matcher = pattern.matcher(line);
            if (matcher.find()) {
                line = matcher.replaceAll(",");
            }
            String[] array = line.split(",");
            if (array != null && array.length != 0) {
                if (array.length > INDEX_PROCESS_NAME) {
                    String processName = array[INDEX_PROCESS_NAME];
                    if (!TextUtils.isEmpty(processName) && processName.endsWith(soLibName)) {
                        try {
                            pid = Integer.parseInt(array[INDEX_PID]);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        return pid;
    }

    /**
     * Returns null when the executable is absent or exec throws; otherwise the caller owns the
     * returned Process.
     */
    public static Process startConnectProcess(Context cxt) {
        try {
            String path = getAbsoluteWatchFilePath(cxt);
            if (path != null) {
                ULog.d(TAG, "start connect path = " + path);
                return Runtime.getRuntime().exec(path);
            } else {
                ULog.e(TAG, "connect file may not exists !!!");
            }
        } catch (Throwable t) {
            ULog.e(TAG, "connect", t);
        }
        return null;
    }

    /**
     * On API 9 and later, reads ApplicationInfo.nativeLibraryDir by reflection; if that fails or
     * the API is older, falls back to dataDir plus "/lib". Returns the full path to
     * CONNECT_FILE_NAME only when that file exists, else null.
     */
    public static String getAbsoluteWatchFilePath(Context cxt) {
        String lib = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            ApplicationInfo info = cxt.getApplicationInfo();
            try {
                Field field = ApplicationInfo.class.getField("nativeLibraryDir");
                if (field != null) {
                    lib = (String) field.get(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (lib == null) {
            lib = cxt.getApplicationInfo().dataDir + "/lib";
        }
        String path = lib + File.separator + CONNECT_FILE_NAME;
        if (!new File(path).exists()) {
            path = null;
        }
        return path;
    }

    /**
     * Matches processName exactly against the running app processes. A null list from
     * getRunningAppProcesses or a null processName raises a NullPointerException that is caught,
     * giving false.
     */
    public static boolean isProcessAlive(String processName) {
        boolean isRuning = false;
        try {
            ActivityManager am = (ActivityManager) BaseApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (processName.equals(info.processName)) {
                    isRuning = true;
                    break;
                }
            }
        } catch (NullPointerException e) {
        }
        return isRuning;
    }

    /**
     * Both file methods are synchronized on this class, so a read never interleaves with a write.
     */
    static class Version {
        private static final String CONNECT_VERSION = "connect.ver";

        private static synchronized void setVersionCode(Context cxt, int versionCode) {
            FileOutputStream fos = null;
            try {
                fos = cxt.openFileOutput(CONNECT_VERSION, Context.MODE_PRIVATE);
                if (fos != null) {
                    // The code is stored as decimal text, e.g. 13 becomes the bytes of "13", which
                    // getLastVersionCode parses back.
                    byte[] bytes = String.valueOf(versionCode).getBytes();
                    if (bytes.length > 0) {
                        fos.write(bytes);
                        fos.flush();
                    }
                }
            } catch (Exception e) {
            } finally {
                Closer.close(fos);
            }
        }

        /**
         * Returns 0 when the file is missing, empty or holds text that does not parse as an int;
         * versionChanged treats 0 as no stored version.
         */
        private static synchronized int getLastVersionCode(Context cxt) {
            FileInputStream fis = null;
            try {
                fis = cxt.openFileInput(CONNECT_VERSION);
                if (fis != null) {
                    // available() is taken as the whole file length for this small private file,
                    // and one read fills the buffer.
                    int length = fis.available();
                    if (length > 0) {
                        byte[] buffer = new byte[length];
                        fis.read(buffer);
                        return Integer.parseInt(EncodingUtils.getString(buffer, "UTF-8"));
                    }
                }
            } catch (Exception e) {
            } finally {
                Closer.close(fis);
            }
            return 0;
        }

        /**
         * Returns the installed package's versionCode, or 0 if the package lookup fails.
         */
        private static int getCurrentVersionCode(Context cxt) {
            int code = 0;
            try {
                PackageManager pm = cxt.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(cxt.getPackageName(), 0);
                code = pi.versionCode;
            } catch (Exception e) {
            }
            return code;
        }
    }
}
