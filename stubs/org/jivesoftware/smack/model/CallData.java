package org.jivesoftware.smack.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the call-data element of the chat server's protocol extension (not in smack-core):
 * one piece of WebRTC signalling, an SDP ("sdp") or an ICE candidate ("candidate"), as JSON text.
 * The short names are the ones the app calls: c() the data, d() the type, f() whether it is a
 * candidate.
 */
public class CallData implements Parcelable {

    private String type;
    private String data;

    public CallData() {
    }

    public CallData(String type, String data) {
        this.type = type;
        this.data = data;
    }

    protected CallData(Parcel in) {
        type = in.readString();
        data = in.readString();
    }

    public String c() {
        return data;
    }

    public String d() {
        return type;
    }

    public boolean f() {
        return "candidate".equals(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(data);
    }

    public static final Creator<CallData> CREATOR = new Creator<CallData>() {
        @Override
        public CallData createFromParcel(Parcel in) {
            return new CallData(in);
        }

        @Override
        public CallData[] newArray(int size) {
            return new CallData[size];
        }
    };
}
