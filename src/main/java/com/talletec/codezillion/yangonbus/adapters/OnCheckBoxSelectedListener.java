/*
 * A callback that receives a favorite right after its checked flag is toggled.
 */
package com.talletec.codezillion.yangonbus.adapters;

import com.talletec.codezillion.yangonbus.objects.Favorite;

public interface OnCheckBoxSelectedListener {

    void onCheckBoxChangeState(Favorite favorite);

}
