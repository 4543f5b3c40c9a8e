/*
 * Wraps a favorite item of one of four kinds, held as a plain Object together with its kind tag
 * and an id, plus two UI flags for the show-all and checked states. Callers must cast
 * favoriteObject according to type.
 */
package com.talletec.codezillion.yangonbus.objects;

import java.io.Serializable;

public class Favorite implements Serializable, ImpFavoriteCheckBox {

    private int id = 0;
    private FAVORITE_TYPE type;

    private Object favoriteObject;
    private boolean isShowAll = false;
    private boolean isChecked = false;


    public enum FAVORITE_TYPE {COORDINATE, BUS_STOP, TOWNSHIP, ROUTE}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public FAVORITE_TYPE getType() {
        return type;
    }

    public void setType(FAVORITE_TYPE type) {
        this.type = type;
    }

    public Object getFavoriteObject() {
        return favoriteObject;
    }

    public void setFavoriteObject(Object favoriteObject) {
        this.favoriteObject = favoriteObject;
    }


    @Override
    public boolean isShowAll() {
        return isShowAll;
    }

    @Override
    public void setShowAll(boolean bl) {
        this.isShowAll = bl;
    }

    @Override
    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    @Override
    public boolean isChecked() {
        return this.isChecked;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Favorite){
            Favorite anotherFavorite = (Favorite)obj;
            return anotherFavorite.favoriteObject.equals(this.favoriteObject);
        }
        return false;
    }
}
