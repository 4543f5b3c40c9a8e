/*
 * Keeps the app-wide display settings in one shared instance: the current language and a radius,
 * both starting from the ImpSetting defaults. Other objects fetch it through getInstance and read
 * getLanguage on each call, so a change made through setLanguage shows up in every later lookup.
 * The label getters and the static digit converter turn values into display text.
 */
package com.talletec.codezillion.yangonbus.objects;

import android.graphics.EmbossMaskFilter;

import java.io.Serializable;

public class AppSetting implements ImpSetting, Serializable{

    public static final double DEFAULT_LAT = 16.779509;
    public static final double DEFAULT_LNG = 96.155129;
    public static final int VIBRATE_RATE = 12;

    //=====EMBOSS MASK FILTER=========//
    public static EmbossMaskFilter upEmboss = new EmbossMaskFilter(new float[]{1, 1, 1},
            0.8f, 15, 1);
    public static EmbossMaskFilter downEmboss = new EmbossMaskFilter(new float[]{0,
            -1, 0.5f}, 0.8f, 15, 1);

    private static AppSetting instance = null;

    /**
     * Creation and return both happen inside the class lock, so concurrent first calls still get
     * one instance.
     */
    public static AppSetting getInstance(){
        synchronized (AppSetting.class){
            if (instance == null) {
                instance = new AppSetting();
            }
            return instance;
        }
    }

    private static final String[] CONSTANT_NUMBER_DIGIT = {"၀", "၁", "၂", "၃", "၄", "၅", "၆", "၇", "၈", "၉"};

    private final String    BUS_STOP_MM = "မှတ်တိုင်",
            TOWNSHIP_MM = "မြို့နယ်",
            BUS_STOP_NO_MM = "မှတ်တိုင် နံပါတ်";

    private LANGUAGE language;
    private int radius;


    /**
     * Private, so getInstance is the only way to get an object; it starts at language MYANMAR and
     * radius 600.
     */
    private AppSetting(){
        language = default_language;
        radius = default_radius;
    }

    /**
     * Every language value, ENGLISH included, falls into the default branch, so the Myanmar label
     * is returned whatever is set; the next two getters behave the same.
     */
    public String getBusStopString(){
        String str;
        switch (getLanguage()){
            case MYANMAR:
            default:
                str = BUS_STOP_MM;
        }
        return str;
    }

    public String getTownshipString(){
        String str;
        switch (getLanguage()){
            case MYANMAR:
            default:
                str = TOWNSHIP_MM;
        }
        return str;
    }

    public String getBusStopNoString(){
        String str;
        switch (getLanguage()){
            case MYANMAR:
            default:
                str = BUS_STOP_NO_MM;
        }
        return str;
    }

    /**
     * For MYANMAR each decimal digit of number is mapped through CONSTANT_NUMBER_DIGIT; for
     * example 305 gives the table entries at index 3, 0 and 5 joined in that order.
     */
    public static String convertEngDigitToMm(LANGUAGE language, int number){
        char[] digits = String.valueOf(number).toCharArray();

        String converted = "";
        for (char digit : digits) {
            int index = Integer.valueOf(String.valueOf(digit));
            switch (language){
                case MYANMAR:
                    converted = converted.concat(CONSTANT_NUMBER_DIGIT[index]);
                    break;
                default:
                    // Any other language overwrites the result with the plain decimal text on each
                    // pass, so ENGLISH turns 305 into "305".
                    converted  = String.valueOf(number);
            }
        }
        return converted;
    }

    public enum LAYOUT_TYPE{FAVORITE, NORMAL}
    @Override
    public void setLanguage(LANGUAGE language) {
        this.language = language;
    }

    @Override
    public LANGUAGE getLanguage() {
        return this.language;
    }

    @Override
    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public int getRadius() {
        return this.radius;
    }

    @Override
    public void setResetDefault() {
        setLanguage(default_language);
        setRadius(default_radius);
    }

}
