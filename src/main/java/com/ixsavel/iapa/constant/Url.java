/*
 * Collects the server endpoints as interface constants, implicitly public static final, next to
 * one int; every address ends with '?', so a query string can be appended directly.
 */
package com.ixsavel.iapa.constant;

public interface Url {
    String register = "https://www.eventserver.example/iapa/mobile/validation.php?";
    /**
     * Login reuses the register address, so both calls reach the same server script and differ
     * only in what they send.
     */
    String login = register;
    String my_profile = "https://www.eventserver.example/iapa/mobile/profile.php?";
    String programs = "https://www.eventserver.example/iapa/mobile/programs.php?";
    String GET_GALLERY = "https://www.eventserver.example/iapa/mobile/get_gallery.php?";
    String GET_EVENT_GALLERY = "https://www.eventserver.example/iapa/mobile/get_all_gallary.php?";
    String GET_EXHIBITORS = "https://www.eventserver.example/iapa/mobile/get_exhibitors.php?";
    /**
     * Unlike every other entry, this host has no www prefix, so changing the domain means editing
     * both forms.
     */
    String GET_EXHIBITORS_NEW = "https://eventserver.example/iapa/mobile/getExhibitorsNew.php?";
    String speakers = "https://www.eventserver.example/iapa/mobile/get_speakers.php?";
    String rating_speaker = "https://www.eventserver.example/iapa/mobile/rating_speaker.php?";
    String voting_poll = "https://www.eventserver.example/iapa/mobile/voting_poll.php?";
    String GET_DELEGATES = "https://www.eventserver.example/iapa/mobile/get_delegates.php?";
    /**
     * The old and current delegate lists are separate scripts; a caller picks one by which
     * constant it uses.
     */
    String GET_DELEGATES_OLD = "https://www.eventserver.example/iapa/mobile/get_delegates_old.php?";
    String FORGETPSWD = "https://www.eventserver.example/iapa/mobile/forget_password.php?";
    String REQUESTGALLARYLINK="https://www.eventserver.example/iapa/mobile/send_mail.php?";
    String GET_SESSION_DETAILS = "https://www.eventserver.example/iapa/mobile/get_session_details.php?";
    String GET_NOTIFICATIONS = "https://www.eventserver.example/iapa/mobile/notifications/get_notifications.php?";
    String SAVE_FCM_ID = "https://www.eventserver.example/iapa/mobile/notifications/saveFcmId.php?";
    int VERSIONCODE = 13;
}
