/*
 * Stand-in for the Telr mobile payment SDK (com.telr.mobile.sdk), which is not served by any
 * registry this build can use. The result of a payment that the payment page (WebviewActivity)
 * hands to the app's success or failed screen as the Parcelable extra "paymentResponse": a trace
 * id and an Auth block.
 */
package com.telr.mobile.sdk.entity.response.status;

import android.os.Parcel;
import android.os.Parcelable;

public class StatusResponse implements Parcelable {
    private final String trace;
    private final Auth auth;

    private StatusResponse(String trace, Auth auth) {
        this.trace = trace;
        this.auth = auth;
    }

    /** An approved payment (status "A") with the given transaction reference. */
    public static StatusResponse approved(String trace, String tranref) {
        return new StatusResponse(trace,
                new Auth("A", "", "Authorised", tranref, "", "", "", "", "", ""));
    }

    /** A declined payment (status "D"): no transaction reference, nothing charged. */
    public static StatusResponse declined(String trace, String message) {
        return new StatusResponse(trace,
                new Auth("D", "", message, "", "", "", "", "", "", ""));
    }

    public String getTrace() {
        return trace;
    }

    public Auth getAuth() {
        return auth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(trace);
        out.writeString(auth.getStatus());
        out.writeString(auth.getCode());
        out.writeString(auth.getMessage());
        out.writeString(auth.getTranref());
        out.writeString(auth.getAvs());
        out.writeString(auth.getCa_valid());
        out.writeString(auth.getCardcode());
        out.writeString(auth.getCardlast4());
        out.writeString(auth.getCardfirst6());
        out.writeString(auth.getCvv());
    }

    public static final Creator<StatusResponse> CREATOR = new Creator<StatusResponse>() {
        @Override
        public StatusResponse createFromParcel(Parcel in) {
            String trace = in.readString();
            Auth auth = new Auth(in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString());
            return new StatusResponse(trace, auth);
        }

        @Override
        public StatusResponse[] newArray(int size) {
            return new StatusResponse[size];
        }
    };
}
