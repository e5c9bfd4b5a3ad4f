package com.calldorado.android.contact;

/**
 * A contact of the phone's address book.
 */
public class Contact {
    private final long id;

    public Contact(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
