/*
 * Returns one of three caller-given translations by switching on the shared static
 * Global.language, so text follows that field as it stands at each call.
 */
package com.jh2020.valentinegif;

/**
 * Helpers shared by both activities.
 */
public class Util {

    /**
     * selLang(): pick the text for the language in Global.language; ENG and any other value give
     * the English text.
     */
    public static String selLang(String english, String chinese, String schinese) {
        switch (Global.language) {
            case Global.CHN:
                return chinese;
            case Global.SCH:
                return schinese;
            default:
                return english;
        }
    }
}
