/*
 * Wraps Logcat output behind Global.debug() and adds plain-text log files in
 * FileUtil.getCacheDir(). Logcat calls print only when Global.debug() is true. The warning and
 * error overloads, and the one-argument i, also append the bare message to yjy.log whatever the
 * debug state. Every file write goes through writeToFile, which puts a timestamp before each line.
 * fLog builds a block of prefixed lines, with the caller's stack trace after the first ULog frame,
 * and sends it to Logcat, a named file or both. fLog is debug-only.
 */
package com.selvalin.yjy.utils;

import android.text.TextUtils;
import android.util.Log;

import com.selvalin.yjy.app.BaseApplication;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;

public class ULog 
{
    /**
     * Tag used by the one-argument v, d, i, w and e overloads.
     */
    private static final String LOG_TAG = "Log_yjy_dev";

    
	/**
	 * Passed as the append argument of f, so yjy.log is added to rather than replaced on each
	 * write.
	 */
	public static final boolean LOG_FILE = true;//输出日志文件
    
    public static void v(String tag, String msg) {
        if (Global.debug()) {
            Log.v(tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (Global.debug()) {
            Log.v(tag, msg, tr);
        }
    }

    public static void v(String msg) {
        v(LOG_TAG, msg);
    }
    
    public static void d(String tag, String msg) {
    	if (Global.debug()) {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
    	if (Global.debug()) {
            Log.d(tag, msg, tr);
        }
    }

    public static void d(String msg) {
        d(LOG_TAG, msg);
    }
    
    public static void i(String tag, String msg) {
    	if (Global.debug()) {
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
    	if (Global.debug()) {
            Log.i(tag, msg, tr);
            
        }
    }

    public static void i(String msg) {
        i(LOG_TAG, msg);
        // Only this overload writes to yjy.log; i(tag, msg) and i(tag, msg, tr) stay Logcat-only.
        f(msg, "yjy.log", LOG_FILE);
    }
    
    public static void w(String tag, String msg) {
    	if (Global.debug()) {
    		Log.w(tag, msg);
    	}
        // This file write sits outside the debug check, so warnings reach yjy.log in every build;
        // only msg is written, not the tag.
        f(msg, "yjy.log", LOG_FILE);
    }

    public static void w(String tag, String msg, Throwable tr) {
    	if (Global.debug()) {
    		Log.w(tag, msg, tr);
    	}
        f(msg, "yjy.log", LOG_FILE);
    }

    public static void w(String msg) {
        w(LOG_TAG, msg);
    }
    
    public static void e(String tag, String msg) {
    	if (Global.debug()) {
    		Log.e(tag, msg);
    	}

        f(msg, "yjy.log", LOG_FILE);
    }

    public static void e(String tag, String msg, Throwable tr) {
    	if (Global.debug()) {
    		Log.e(tag, msg, tr);
    	}
        
        f(msg, "yjy.log", LOG_FILE);
    }

    public static void e(String msg) {
        e(LOG_TAG, msg);
    }
    
    
    /**
     * Same as f, except that nothing is written when Global.debug() is false.
     */
    public static void fDev(String msg,String filename,boolean append){
    	if (Global.debug()) {
    		f(msg, filename, append);
    	}
    }
    
    public static void f(String msg,String filename,boolean append){
    	 writeToFile(msg,filename,append);
    }
    
    /**
     * Uses append=false, so the file keeps only the most recent message.
     */
    public static void f(String msg,String filename){
    	writeToFile(msg,filename,false);
    }

    
    /**
     * Opens the cache-dir path plus "/" plus filename on each call and writes one line
     * "<TimeUtil.getNowTime()> <msg>\r\n". Any exception, such as a missing directory, is printed
     * and swallowed, so callers never see a failure.
     */
    public static void writeToFile(String msg,String filename,boolean append){
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new FileWriter(FileUtil.getCacheDir()
					+ "/" + filename, append));
			bw.write(TimeUtil.getNowTime() + " " + msg +"\r\n");
			bw.flush();
		} catch (Exception e2) {
			e2.printStackTrace();
		}finally{
			try {
				// Closing in finally releases the file handle even when the write threw.
				if(bw!=null)bw.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
    }
    
    /**
     * Dumps the current thread's stack to Logcat one frame per line between start and end markers.
     * Output goes through v, so it needs Global.debug().
     */
    public static void printCallTraces(String tag){
    	if(Global.debug()){
			Map<Thread, StackTraceElement[]> ts = Thread.getAllStackTraces();
			StackTraceElement[] ste = ts.get(Thread.currentThread());
			v(tag,"======================start============================");
			for(StackTraceElement s : ste) {
				v(tag,s.toString());
			}
			v(tag,"=======================end============================");
    	}
    }
    
    static public void fLog(String tag,String msg,String filename){
    	fLog(tag, msg, filename,true,true,false);
    }
    static public void fLog(String tag,String msg,boolean printStack2Logcat){
    	fLog(tag, msg, null,true,true,printStack2Logcat);
    }
    
    static public void fLog(String tag,String msg,String filename,boolean printStack,boolean printMsgOnLogcat){
    	fLog(tag, msg, filename,printStack,printMsgOnLogcat,false);
    }
    /**
     * The prefix is used both as the Logcat tag and at the start of every line, so file lines from
     * different processes and threads can be told apart. A null or empty filename skips the file
     * step, which is how fLog(tag, msg, boolean) stays Logcat-only.
     */
    static public void fLog(String tag,String msg,String filename,boolean printStack,boolean printMsgOnLogcat,boolean printStack2Logcat){
    	if(Global.debug()){
    		StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
    		StringBuilder sb = new StringBuilder();
    		// Prefix layout: tag, millisecond time, pid, main-process flag in parentheses, "/",
    		// thread name, ",", thread id.
    		String prefix = tag + " " + TimeUtil.getNowTimeMills() + " " + android.os.Process.myPid()+"("+BaseApplication.isMainProcess()+")"+ "/" + Thread.currentThread().getName()
    				+ "," + Thread.currentThread().getId() + " ";
    		sb.append(prefix + " -------->start<--------.\n");
    		sb.append(prefix + "msg:" + msg).append("\n");
    		if(printMsgOnLogcat) d(prefix, prefix + " msg:" + msg);
    		if (printStack) {
    			sb.append(prefix + " info stack:").append("\n");
    			String sLine;
    			// 只输出第一个 ULog 栈帧之后的调用栈
    			boolean bCallerOK = false;
    			// Frames are appended only after the first one whose text contains "ULog", and
    			// that matching frame is itself skipped. Take the chain Caller.run -> fLog(3 args)
    			// -> fLog(6 args): the six-argument frame matches first, then the three-argument
    			// fLog frame and Caller.run are appended.
    			for (StackTraceElement e : stackTraceElements) {
    				sLine = e.toString();
    				if (bCallerOK) {
    					sb.append(prefix + " " + sLine).append("\n");
    				}
    				if (!bCallerOK && sLine.contains("ULog")) {
    					bCallerOK = true;
    				}
    			}
    		}
    		sb.append(prefix + " -------->end<--------." +"\n\n");
    		if (printStack2Logcat) {
    			// The whole block is logged at debug level as one message under the prefix tag.
    			d(prefix,sb.toString());
    		}    	
    		if(!TextUtils.isEmpty(filename)) f(sb.toString(), filename, true);
    	}
    }
    
    /**
     * 输出到p.com.qq.connect tag
     * @param e
     */
    public static void f(Throwable e){
		// Turns the throwable's stack trace into a string and appends it to devtrace.txt through
		// fLog, without echoing the message to Logcat. Because fLog is debug-only, nothing is
		// written when Global.debug() is false.
		Writer writer = null;
		PrintWriter printWriter = null;
		try {
			writer = new StringWriter();
			printWriter = new PrintWriter(writer);
			e.printStackTrace(printWriter);
			String errorInfo = writer.toString();
			fLog("p.com.qq.connect", "exception INFO: " + errorInfo, "devtrace.txt",true,false);
		} catch (Exception e1) {
			return;
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e2) {
					e.printStackTrace();
				}
			}
			if (printWriter != null) {
				printWriter.close();
			}
		}
	}
}
