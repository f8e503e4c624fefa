/*
 * Kinds of speech event; the activities here act on SUCCESS, FAILED and ERROR.
 */
package com.telronex.jarvispro.models;

public enum SpeechEventResult {
    SUCCESS, FAILED, ERROR, READY, BEGIN, COMPLETE, RMS_CHANGE, PARTIAL
}
