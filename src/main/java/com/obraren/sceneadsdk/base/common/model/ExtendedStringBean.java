/*
 * DualStringBean with a fixed tag. copyFrom goes through the parent setters, so empty defaults
 * apply to the copied key and value, and toString puts the tag before the parent text.
 */
package com.obraren.sceneadsdk.base.common.model;

import androidx.annotation.NonNull;
import text.codec.util.LogStringHelper;

/**
 * 带标签的双参数字符串
 */
public class ExtendedStringBean extends DualStringBean {

    /**
     * Key and value come from the parent no-argument constructor; the tag is stored as given,
     * including null.
     */
    public ExtendedStringBean(String tag) {
        this.tag = tag;
    }

    private final String tag;

    public ExtendedStringBean(String tag, DualStringBean data) {
        this.tag = tag;
        copyFrom(data);
    }

    public String getTag() {
        return tag;
    }

    /**
     * @see #tag
     */
    public String getTagName() {
        return tag;
    }

    /**
     * 仅仅复制key，value
     * @param bean
     */
    public void copyFrom(DualStringBean bean){
        // A null source leaves the current key and value unchanged.
        if(bean != null){
            this.setKey(bean.getKey());
            this.setValue(bean.getValue());
        }
    }

    @NonNull
    @Override
    public String toString() {
        return LogStringHelper.decode("") + tag + LogStringHelper.decode("") + super.toString();
    }
}
