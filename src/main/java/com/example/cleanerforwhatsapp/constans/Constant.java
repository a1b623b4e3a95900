/*
 * Holds app-wide constants: key strings, a numeric code, and relative folder paths, with each base
 * media folder paired with its Sent subfolder.
 */
package com.example.cleanerforwhatsapp.constans;

public class Constant {

    public static final String APPLICATION_ID = "com.example.cleanerforwhatsapp";
    /**
     * Not final, so any code can reassign it at run time, unlike the other fields.
     */
    public static int ACTION_BACK = 100;
    /**
     * Each of these four key strings equals its own field name.
     */
    public static final String LIST_PATH_FOLDER = "LIST_PATH_FOLDER";
    public static final String LIST_PATH_FOLDER_SEND = "LIST_PATH_FOLDER_SEND";
    public static final String TOOLBAR_BACKGROUND = "TOOLBAR_BACKGROUND";
    public static final String TITLE = "TITLE";

    /**
     * These paths are relative, with no leading slash, and end in a slash, so a file name can be
     * appended directly; joining them to a storage root needs a separator on the root side.
     */
    public static final String WHATSAPP_AUDIO = "WhatsApp/Media/WhatsApp Audio/";
    public static final String WHATSAPP_IMAGE = "WhatsApp/Media/WhatsApp Images/";
    public static final String WHATSAPP_VIDEO = "WhatsApp/Media/WhatsApp Video/";
    public static final String WHATSAPP_VOICE = "WhatsApp/Media/WhatsApp Voice Notes/";
    public static final String WHATSAPP_DOCUMENT = "WhatsApp/Media/WhatsApp Documents/";
    public static final String WHATSAPP_DATABASES = "WhatsApp/Media/Databases/";
    public static final String WHATSAPP_CALLS = "WhatsApp/Media/Calls/";
    public static final String WHATSAPP_GIFS = "WhatsApp/Media/WhatsApp Animated Gifs/";
    public static final String WHATSAPP_WALLPAPER = "WhatsApp/Media/Wallpaper/";
    /**
     * Three distinct profile picture paths, one outside the Media folder and two inside it.
     */
    public static final String WHATSAPP_PICTURE_1 = "WhatsApp/Profile Pictures/";
    public static final String WHATSAPP_PICTURE_2 = "WhatsApp/Media/WhatsApp Profile/";
    public static final String WHATSAPP_PICTURE_3 = "WhatsApp/Media/WhatsApp Profile Photos/";
    /**
     * The bare top-level folder name, without any slash.
     */
    public static final String WHATSAPP_TOTAL = "WhatsApp";

    /**
     * Each _SEND path is its base path followed by Sent with no trailing slash, so adding a file
     * name needs a slash first.
     */
    public static final String WHATSAPP_AUDIO_SEND = "WhatsApp/Media/WhatsApp Audio/Sent";
    public static final String WHATSAPP_IMAGE_SEND = "WhatsApp/Media/WhatsApp Images/Sent";
    public static final String WHATSAPP_VIDEO_SEND = "WhatsApp/Media/WhatsApp Video/Sent";
    public static final String WHATSAPP_VOICE_SEND = "WhatsApp/Media/WhatsApp Voice Notes/Sent";
    public static final String WHATSAPP_DOCUMENT_SEND = "WhatsApp/Media/WhatsApp Documents/Sent";
    public static final String WHATSAPP_DATABASES_SEND = "WhatsApp/Media/Databases/Sent";
    public static final String WHATSAPP_CALLS_SEND = "WhatsApp/Media/Calls/Sent";
    public static final String WHATSAPP_GIFS_SEND = "WhatsApp/Media/WhatsApp Animated Gifs/Sent";
    public static final String WHATSAPP_WALLPAPER_SEND = "WhatsApp/Media/Wallpaper/Sent";
    public static final String WHATSAPP_PICTURE_1_SEND = "WhatsApp/Profile Pictures/Sent";
    public static final String WHATSAPP_PICTURE_2_SEND = "WhatsApp/Media/WhatsApp Profile/Sent";
    public static final String WHATSAPP_PICTURE_3_SEND = "WhatsApp/Media/WhatsApp Profile Photos/Sent";

}
