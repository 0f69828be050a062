/*
 * A plain View with only the code and XML-inflation constructors, adding no drawing or behaviour.
 */
package com.lansavo.dianboss.training.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
