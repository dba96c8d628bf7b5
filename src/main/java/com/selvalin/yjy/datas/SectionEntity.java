/*
 * The two constructors leave a row in one of two states: a header with t set to null, or a content
 * row with header set to null. The fields stay public and mutable afterwards.
 */
package com.selvalin.yjy.datas;

/**
 * Description: 分组列表的一行：isHeader 为 true 时是组头，显示 header；否则是内容行，数据在 t。
 */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
