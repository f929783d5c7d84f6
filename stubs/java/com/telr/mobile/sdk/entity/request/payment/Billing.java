/*
 * Stand-in for the Telr mobile payment SDK (com.telr.mobile.sdk), which is not served by any
 * registry this build can use. The billing part of a payment request: the payer's address, name,
 * email and phone.
 */
package com.telr.mobile.sdk.entity.request.payment;

import java.io.Serializable;

public class Billing implements Serializable {
    private static final long serialVersionUID = 1L;

    private Address address;
    private Name name;
    private String email;
    private String phone;

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setName(Name name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
