/*
 * Holds two lookup tables indexed by enum ordinal, filled once in the static initializer when the
 * class is first used. Case numbers run from 1 upward in the order the assignments are written.
 * Any constant without an assignment keeps the default 0.
 */
package com.telronex.jarvispro;

import app.actions.ActionType;
import com.telronex.jarvispro.models.SpeechEventResult;

// Maps enum constants to the case numbers used by switch statements
class ActionSwitchMap
{
    /**
     * Sized from ActionType.values() at class load, so there is one slot for each constant the
     * running enum has.
     */
    static final int[] actionTypeCases = new int[ActionType.values().length];
    /**
     * Assigned inside the static block, after every actionTypeCases entry is set.
     */
    static final int[] speechEventResultCases;

    static
    {
        // Each assignment has its own try, so a NoSuchFieldError for one constant skips only that
        // entry and the rest are still filled.
        try {
            actionTypeCases[ActionType.ALARM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            actionTypeCases[ActionType.CLOUD_VOICE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            actionTypeCases[ActionType.TONY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            actionTypeCases[ActionType.SMS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            actionTypeCases[ActionType.MUSIC.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            actionTypeCases[ActionType.SETTINGS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            actionTypeCases[ActionType.EASTER.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            actionTypeCases[ActionType.REVIEW.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            actionTypeCases[ActionType.SHARE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            actionTypeCases[ActionType.SEARCH.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            actionTypeCases[ActionType.NOTES.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            actionTypeCases[ActionType.GEOLOCATION.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            // A lookup for WEATHER reads actionTypeCases[WEATHER.ordinal()] and gets 13.
            actionTypeCases[ActionType.WEATHER.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            actionTypeCases[ActionType.PEOPLE_REMINDER.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        // Sized the same way as actionTypeCases, from the number of SpeechEventResult constants.
        speechEventResultCases = new int[SpeechEventResult.values().length];
        try {
            // Numbering starts again at 1 here, so a case number only means something together
            // with its own table.
            speechEventResultCases[SpeechEventResult.RMS_CHANGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            speechEventResultCases[SpeechEventResult.PARTIAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            speechEventResultCases[SpeechEventResult.READY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            speechEventResultCases[SpeechEventResult.ERROR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            speechEventResultCases[SpeechEventResult.FAILED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            speechEventResultCases[SpeechEventResult.COMPLETE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            speechEventResultCases[SpeechEventResult.SUCCESS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
