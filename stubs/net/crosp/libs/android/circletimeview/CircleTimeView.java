/*
 * Stand-in for the circle timer view library, which no registry here serves: a text view that
 * shows the remaining time it is given as minutes and seconds.
 */
package net.crosp.libs.android.circletimeview;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class CircleTimeView extends TextView {
    public CircleTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentTime(long seconds) {
        setText(DateUtils.formatElapsedTime(seconds));
    }
}
