/*
 * AppCompat text view that only passes its XML-inflation constructor arguments to the superclass.
 */
package bravario.com.bravario.view.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CustomTextView extends androidx.appcompat.widget.AppCompatTextView {


    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
}
