/*
 * Stand-in for the maker's own EmptyPage library (not served): a plain view showing the
 * empty-state message that the layout gives it in android:text.
 */
package primaveraspro2016.norralix.com.emptypage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class EmptyPage extends TextView {

    public EmptyPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
