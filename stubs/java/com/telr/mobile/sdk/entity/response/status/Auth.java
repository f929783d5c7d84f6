/*
 * Stand-in for the Telr mobile payment SDK (com.telr.mobile.sdk), which is not served by any
 * registry this build can use. The authorisation block of a payment result: status ("A" approved,
 * "D" declined), code, message, transaction reference and the card checks. It travels inside a
 * StatusResponse parcel.
 */
package com.telr.mobile.sdk.entity.response.status;

public class Auth {
    private final String status;
    private final String code;
    private final String message;
    private final String tranref;
    private final String avs;
    private final String ca_valid;
    private final String cardcode;
    private final String cardlast4;
    private final String cardfirst6;
    private final String cvv;

    Auth(String status, String code, String message, String tranref, String avs, String ca_valid,
         String cardcode, String cardlast4, String cardfirst6, String cvv) {
        this.status = status;
        this.code = code;
        this.message = message;
        this.tranref = tranref;
        this.avs = avs;
        this.ca_valid = ca_valid;
        this.cardcode = cardcode;
        this.cardlast4 = cardlast4;
        this.cardfirst6 = cardfirst6;
        this.cvv = cvv;
    }

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTranref() {
        return tranref;
    }

    public String getAvs() {
        return avs;
    }

    public String getCa_valid() {
        return ca_valid;
    }

    public String getCardcode() {
        return cardcode;
    }

    public String getCardlast4() {
        return cardlast4;
    }

    public String getCardfirst6() {
        return cardfirst6;
    }

    public String getCvv() {
        return cvv;
    }
}
