/*
 * Renders an HTML string in the TextView and makes its links clickable. Each link span that
 * Html.fromHtml produces is replaced by a ClickableSpan over the same range. That span first asks
 * the callback set with callback(), and falls back to the link's own click when there is no
 * callback or it returns false. Both setters return this so calls can be chained.
 */
package com.selvalin.yjy.ui.widget;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 显示 HTML 的 TextView：text(html) 用 Html.fromHtml 渲染，
 * 点击链接先交给 BaseClickCallback.onLinkClick(url)，它返回 false 时按普通链接打开。
 */
public class XRichText extends TextView {

    public interface BaseClickCallback {
        boolean onLinkClick(String url);
    }

    private BaseClickCallback mCallback;

    public XRichText(Context context) {
        super(context);
    }

    public XRichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRichText callback(BaseClickCallback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * 渲染 HTML 文本，null 显示为空。
     */
    public XRichText text(String html) {
        Spanned spanned = Html.fromHtml(html == null ? "" : html);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        // The spans are collected into an array before the loop, so removing and adding spans
        // inside it does not change what is iterated.
        for (final URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            // Keeps the original start, end and flags so the new span covers exactly the link
            // text.
            int flags = builder.getSpanFlags(span);
            builder.removeSpan(span);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // mCallback is read at click time, so a callback set after text() still
                    // applies.
                    if (mCallback == null || !mCallback.onLinkClick(span.getURL())) {
                        span.onClick(widget);
                    }
                }
            }, start, end, flags);
        }
        setText(builder);
        // Without LinkMovementMethod the TextView would not pass taps to the spans.
        setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }
}
