/*
 * Holds constants and static state shared by the activities: the language preference key and
 * codes, the list of picture names and the index of the selected picture. language and picSelected
 * are plain static fields, so every activity in the process reads and writes the same values.
 */
package com.jh2020.valentinegif;

public class Global {
    public static final String LANGUAGE = "language";               // preference name

    public static final String IMAGE_PATH = "/valentinegif";

    public static final int ENG = 0;
    public static final int CHN = 1;
    public static final int SCH = 2;

    public static final int NIL_SELECTED = 999;

    /**
     * Overwritten from saved preferences by GifPictureSelector.getPref.
     */
    public static int language = ENG;

    /**
     * Index into gifName, set by the selector and moved by the entry view.
     */
    public static int picSelected = 0;

    /**
     * Asset base names; callers append ".gif", and the order sets the index, page and cell of each
     * picture, twelve names filling two pages of six.
     */
    public static final String[] gifName = {
            "cat1",
            "cat2",
            "letterheart",
            "flowerboxiloveu",
            "heartkiss",
            "heartsk",
            "drawheartkiss",
            "newdrawheart",
            "morphshape",
            "flowermorphvd",
            "rosedraw",
            "brokenheart",
    };

    public static final int MSG_ADDIALOG_DONE = 102;
    public static String link = "";
    public static String sExtraMsg = "";

    public static final String HALLOWEEN = "hb_new_2";

    public static final int GIF_AD_GM = 202;
    public static final int GIF_AD_GN = 203;
    public static final int GIF_AD_HB = 201;
    public static final int GIF_AD_HB2 = 204;
    public static final int GIF_AD_HBVIDEO = 205;
    public static final int GIF_AD_AR = 206;
    public static final int GIF_AD_FPF = 207;
    public static final int GIF_AD_CONFETTI = 208;
    public static final int GIF_AD_CHRISTMASVIDEO = 209;
    public static final int[] GIF_AD = {
            GIF_AD_GM,
            GIF_AD_GN,
            GIF_AD_HB2,
    };

    public static final int AD_101 = 101;
    public static final int AD_102 = 102;
    public static final int AD_103 = 103;
    public static final int AD_104 = 104;
    public static final int AD_105 = 105;
    public static final int[] AD_1xx = {
            AD_101,
            AD_102,
            AD_103,
    };

    public static final int AD_1 = 1;
    public static final int AD_2 = 3;
    public static final int AD_3 = 9;
    public static final int AD_4 = 9;
    public static final int AD_5 = 9;
    public static final int[] AD = { AD_1, AD_2, AD_3, AD_4, AD_5};
}
