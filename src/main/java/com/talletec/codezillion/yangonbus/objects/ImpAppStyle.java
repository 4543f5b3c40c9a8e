/*
 * Declares getters and setters for the direction icon, status bar and toolbar colors, plus an
 * indicator-type setter.
 */
package com.talletec.codezillion.yangonbus.objects;

public interface ImpAppStyle {

    void setIndicatorType();

    void setNextDirectionIconColor(int color);
    int getNextDirectionIconColor();

    void setStatusBarColor(int color);
    int getStatusBarColor();

    void setToolbarColor(int color);
    int getToolbarColor();
}
