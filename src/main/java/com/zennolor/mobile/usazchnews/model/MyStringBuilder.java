/*
 * Lets a SpannableStringBuilder go through Java serialization by storing its text and the spans
 * TextUtils can parcel as marshalled Parcel bytes, then rebuilding them on read.
 */
package com.zennolor.mobile.usazchnews.model;

import android.os.Parcel;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 可序列化的 SpannableStringBuilder
 */

public class MyStringBuilder extends SpannableStringBuilder implements Serializable {


  private static final long serialVersionUID = 1L;

    public MyStringBuilder(CharSequence source) {
        super(source);
    }

    /**
     * The superclass is not Serializable, so its text and parcelable spans are written as a parcel.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        Parcel parcel = Parcel.obtain();
        TextUtils.writeToParcel(this, parcel, 0);
        out.writeObject(parcel.marshall());
        parcel.recycle();
    }

    /**
     * Deserialization runs SpannableStringBuilder's no-arg constructor, so the builder starts
     * empty and the decoded text is appended to it.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        byte[] bytes = (byte[]) in.readObject();
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end; rewinding lets createFromParcel read
        // from the first byte.
        parcel.setDataPosition(0);
        append(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }
}
