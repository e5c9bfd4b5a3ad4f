/*
 * Immutable bundle of twelve boolean choices covering the caller screens, location, tutorials and
 * notifications. fromArray and toArray convert to and from a boolean array whose positions follow
 * the constructor's parameter order, so toArray applied to the result of fromArray gives back an
 * equal array. toString spells out every flag by name.
 */
package com.calldorado.data;

/**
 * Which caller-ID screens show, and the location, tutorial and notification choices.
 */
public class Setting {
    /**
     * Declared in the same order as the constructor parameters, toArray and toString, so index 0
     * of the array form is wic and index 11 is notificationsEnabled.
     */
    private final boolean wic, wicInContacts, noAnswer, noAnswerInContacts, missedCall, missedCallInContacts,
            completedCall, completedCallInContacts, unknownCaller, locationEnabled, tutorialsEnabled,
            notificationsEnabled;

    /**
     * Takes every flag by position; with twelve adjacent booleans a swapped argument still
     * compiles, so this order, fromArray and toArray have to change together.
     */
    public Setting(boolean wic, boolean wicInContacts, boolean noAnswer, boolean noAnswerInContacts,
                   boolean missedCall, boolean missedCallInContacts, boolean completedCall,
                   boolean completedCallInContacts, boolean unknownCaller, boolean locationEnabled,
                   boolean tutorialsEnabled, boolean notificationsEnabled) {
        this.wic = wic;
        this.wicInContacts = wicInContacts;
        this.noAnswer = noAnswer;
        this.noAnswerInContacts = noAnswerInContacts;
        this.missedCall = missedCall;
        this.missedCallInContacts = missedCallInContacts;
        this.completedCall = completedCall;
        this.completedCallInContacts = completedCallInContacts;
        this.unknownCaller = unknownCaller;
        this.locationEnabled = locationEnabled;
        this.tutorialsEnabled = tutorialsEnabled;
        this.notificationsEnabled = notificationsEnabled;
    }

    /**
     * @param flags the twelve flags in the order of the constructor
     */
    public static Setting fromArray(boolean[] flags) {
        // Reads indexes 0 to 11 only: a shorter array throws ArrayIndexOutOfBoundsException, a
        // null array throws NullPointerException, and extra elements are ignored. For example, new
        // boolean[12] gives a Setting with all twelve flags false.
        return new Setting(flags[0], flags[1], flags[2], flags[3], flags[4], flags[5], flags[6], flags[7],
                flags[8], flags[9], flags[10], flags[11]);
    }

    public boolean[] toArray() {
        // Builds a new array on each call, in the order fromArray reads, so changing the returned
        // array leaves this Setting as it was.
        return new boolean[]{wic, wicInContacts, noAnswer, noAnswerInContacts, missedCall, missedCallInContacts,
                completedCall, completedCallInContacts, unknownCaller, locationEnabled, tutorialsEnabled,
                notificationsEnabled};
    }

    public boolean isWic() {
        return wic;
    }

    public boolean isWicInContacts() {
        return wicInContacts;
    }

    public boolean isNoAnswer() {
        return noAnswer;
    }

    public boolean isNoAnswerInContacts() {
        return noAnswerInContacts;
    }

    public boolean isMissedCall() {
        return missedCall;
    }

    public boolean isMissedCallInContacts() {
        return missedCallInContacts;
    }

    public boolean isCompletedCall() {
        return completedCall;
    }

    public boolean isCompletedCallInContacts() {
        return completedCallInContacts;
    }

    public boolean isUnknownCaller() {
        return unknownCaller;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public boolean isTutorialsEnabled() {
        return tutorialsEnabled;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    @Override
    public String toString() {
        return "Setting{wic=" + wic + ", wicInContacts=" + wicInContacts + ", noAnswer=" + noAnswer
                + ", noAnswerInContacts=" + noAnswerInContacts + ", missedCall=" + missedCall
                + ", missedCallInContacts=" + missedCallInContacts + ", completedCall=" + completedCall
                + ", completedCallInContacts=" + completedCallInContacts + ", unknownCaller=" + unknownCaller
                + ", locationEnabled=" + locationEnabled + ", tutorialsEnabled=" + tutorialsEnabled
                + ", notificationsEnabled=" + notificationsEnabled + '}';
    }
}
