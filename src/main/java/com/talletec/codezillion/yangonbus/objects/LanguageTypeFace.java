/*
 * Holds one Typeface chosen from the AppSetting language.
 */
package com.talletec.codezillion.yangonbus.objects;

import android.content.Context;
import android.graphics.Typeface;

public class LanguageTypeFace {

    private static LanguageTypeFace instance = null;
    private Typeface typeface;

    public static LanguageTypeFace getInstance(){
        synchronized (LanguageTypeFace.class){
            if (instance == null)
                instance = new LanguageTypeFace();
        }
        return instance;
    }

    private LanguageTypeFace(){

    }

    /**
     * Must run before getTypeface, which returns null until then, and again after the language
     * changes, because the choice is made only here; MYANMAR and any value other than ENGLISH load
     * the font asset.
     */
    public void setUpTypeFace(Context context){
        switch (AppSetting.getInstance().getLanguage()){
            case ENGLISH: typeface = Typeface.DEFAULT; break;
            case MYANMAR:
            default:
                typeface = Typeface.createFromAsset
                        (context.getAssets(), "font/Myanmar3.ttf");
        }
    }

    public Typeface getTypeface(){
        return typeface;
    }

}
