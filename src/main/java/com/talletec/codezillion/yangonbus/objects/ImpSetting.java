/*
 * Declares the language and radius settings and their defaults; its fields are implicitly public
 * static final constants.
 */
package com.talletec.codezillion.yangonbus.objects;

public interface ImpSetting {

    enum LANGUAGE {MYANMAR, ENGLISH}
    int settingId = 1980;

    int default_radius = 600;
    LANGUAGE default_language = LANGUAGE.MYANMAR;

    void setLanguage(LANGUAGE lang);
    LANGUAGE getLanguage();

    void setRadius(int radius);
    int getRadius();

    void setResetDefault();
}
