/*
 * Names the action kinds that these handlers pass to speak after acting.
 */
package app.actions;

public enum ActionType {
    NONE,
    REVIEW,
    SHARE,
    NOTES,
    EASTER,
    ALARM,
    MUSIC,
    SEARCH,
    WEATHER,
    WALLPAPER,
    SMS,
    SETTINGS,
    TONY,
    NEWS,
    PEOPLE_REMINDER,
    CLOUD_VOICE,
    GEOLOCATION
}
