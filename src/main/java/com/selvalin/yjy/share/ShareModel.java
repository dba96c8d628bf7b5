/*
 * Serializable bundle of share content whose image defaults to the launcher icon and whose target
 * defaults to a chat rather than the timeline.
 */
package com.selvalin.yjy.share;

import com.selvalin.yjy.R;

import java.io.Serializable;

public class ShareModel implements Serializable {
	public String title;
	public String text;
	public String imageUrl;
	public String actionUrl;
	public int imageResId = R.drawable.ic_launcher;
	public boolean isTimeline = false;
}
