package com.telronex.jarvispro;

import app.actions.ActionType;
import com.telronex.jarvispro.models.SpeechEventResult;

// Maps enum constants to the case numbers used by switch statements
class ActionSwitchMap
{
    /**
     * Values are case labels, not ordinals, and the array is indexed by ordinal(). Reordering the
     * enum therefore keeps the cases right. Constants not listed stay 0, which matches no case.
     */
    static final int[] $SwitchMap$app$actions$ActionType = new int[ActionType.values().length];
    static final int[] $SwitchMap$com$telronex$jarvispro$models$SpeechEventResult;

    static
    {
        // If a constant is missing at runtime, the catch stops class initialization from failing
        // and leaves that slot at 0. The same applies to every block below.
        try {
            $SwitchMap$app$actions$ActionType[ActionType.ALARM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$actions$ActionType[ActionType.CLOUD_VOICE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$actions$ActionType[ActionType.TONY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$actions$ActionType[ActionType.SMS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$actions$ActionType[ActionType.MUSIC.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$actions$ActionType[ActionType.SETTINGS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$actions$ActionType[ActionType.EASTER.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$actions$ActionType[ActionType.REVIEW.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$actions$ActionType[ActionType.SHARE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$actions$ActionType[ActionType.SEARCH.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$actions$ActionType[ActionType.NOTES.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$actions$ActionType[ActionType.GEOLOCATION.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$actions$ActionType[ActionType.WEATHER.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$actions$ActionType[ActionType.PEOPLE_REMINDER.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        // Sized from the enum at runtime, so constants added later also get a 0 slot instead of an
        // index error.
        $SwitchMap$com$telronex$jarvispro$models$SpeechEventResult = new int[SpeechEventResult.values().length];
        try {
            $SwitchMap$com$telronex$jarvispro$models$SpeechEventResult[SpeechEventResult.RMS_CHANGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$telronex$jarvispro$models$SpeechEventResult[SpeechEventResult.PARTIAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$telronex$jarvispro$models$SpeechEventResult[SpeechEventResult.READY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$telronex$jarvispro$models$SpeechEventResult[SpeechEventResult.ERROR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$telronex$jarvispro$models$SpeechEventResult[SpeechEventResult.FAILED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$telronex$jarvispro$models$SpeechEventResult[SpeechEventResult.COMPLETE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$telronex$jarvispro$models$SpeechEventResult[SpeechEventResult.SUCCESS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
