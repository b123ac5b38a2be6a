/*
 * Callback that receives the view once it has been seen on screen.
 */
package com.tornerel.ads.core.internal.visibility;

import android.view.View;

public interface ViewShowListener {
    void onViewShown(View view);
}
