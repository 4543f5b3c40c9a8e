/*
 * Package-private contract for items that carry show-all and checked flags, as Favorite does.
 */
package com.talletec.codezillion.yangonbus.objects;

import java.io.Serializable;

interface ImpFavoriteCheckBox extends Serializable{

    void setShowAll(boolean bl);
    boolean isShowAll();

    void setChecked(boolean checked);
    boolean isChecked();
}
