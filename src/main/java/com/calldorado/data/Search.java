/*
 * Immutable result of one caller-ID lookup: the number searched, an alternative number and a name,
 * set once in the constructor and only read back through getters.
 */
package com.calldorado.data;

/**
 * A caller-ID search's answer for a number.
 */
public class Search {
    private final String number;
    private final String alternativeNumber;
    private final String name;

    public Search(String number, String alternativeNumber, String name) {
        this.number = number;
        this.alternativeNumber = alternativeNumber;
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public String getAlternativeNumber() {
        return alternativeNumber;
    }

    public String getName() {
        return name;
    }
}
