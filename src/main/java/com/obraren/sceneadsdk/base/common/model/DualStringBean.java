/*
 * Parcelable key/value pair of strings. The two-argument and copy constructors and both setters
 * replace null or empty strings with EMPTY_VALUE, so those paths never leave a field null or
 * empty. The parcel constructor reads key then value in the order writeToParcel writes them, and
 * skips that replacement.
 */
package com.obraren.sceneadsdk.base.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import text.codec.util.LogStringHelper;

/**
 * 双参数字符串
 */
public class DualStringBean implements Parcelable {


    private String key;
    private String value;


    public static final String EMPTY_VALUE = LogStringHelper.decode("");

    /**
     * Parcelable requires this static CREATOR to rebuild instances from a Parcel.
     */
    public final static Creator<DualStringBean> CREATOR = new Creator<DualStringBean>() {
        @Override
        public DualStringBean createFromParcel(Parcel source) {
            return new DualStringBean(source);
        }

        @Override
        public DualStringBean[] newArray(int size) {
            return new DualStringBean[size];
        }
    };

    /**
     * Assigns decoded constants directly, without going through fillDefaults.
     */
    public DualStringBean() {
        key = LogStringHelper.decode("");
        value = LogStringHelper.decode("");
    }

    public DualStringBean(String first, String second) {
        key = first;
        value = second;
        fillDefaults();
    }

    /**
     * Copies through the source's getters; a null bean throws NullPointerException when getKey is
     * called.
     */
    public DualStringBean(DualStringBean bean) {
        key = bean.getKey();
        value = bean.getValue();
        fillDefaults();
    }

    private void fillDefaults(){
        // TextUtils.isEmpty is true for both null and "", so either one is replaced.
        if(TextUtils.isEmpty(key)){
            key = EMPTY_VALUE;
        }
        if(TextUtils.isEmpty(value)){
            value = EMPTY_VALUE;
        }
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
        // The argument is stored first and then replaced if empty, so the field never keeps null
        // or "".
        if(TextUtils.isEmpty(key)){
            this.key = EMPTY_VALUE;
        }
    }

    public void setValue(String value) {
        this.value = value;
        if(TextUtils.isEmpty(value)){
            this.value = EMPTY_VALUE;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return LogStringHelper.decode("") + key + LogStringHelper.decode("") + value;
    }

    /**
     * Must read in the same order writeToParcel writes; values are kept as read, so a parcelled
     * null stays null.
     */
    protected DualStringBean(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.value);
    }

}
