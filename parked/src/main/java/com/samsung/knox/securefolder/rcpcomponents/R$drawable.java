/*
 * Int handles for the five category icons of the add-files picker, one each for audio, documents,
 * images, myfiles and video.
 */
package com.samsung.knox.securefolder.rcpcomponents;

public abstract class R$drawable {
    public static final int add_files_audio_icon = 2131230831;
    public static final int add_files_document_icon = 2131230832;
    public static final int add_files_image_icon = 2131230834;
    public static final int add_files_myfiles_icon = 2131230835;
    public static final int add_files_video_icon = 2131230836;
}
