package com.calldorado.data;

/**
 * The current call, as whoever handles the call sets it.
 */
public class CallInfo {
    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
