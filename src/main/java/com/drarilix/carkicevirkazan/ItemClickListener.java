/*
 * Callback that a row holder uses to pass on a tapped view and its adapter position.
 */
package com.drarilix.carkicevirkazan;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position);
}
