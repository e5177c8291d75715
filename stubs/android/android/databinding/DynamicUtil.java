// Stand-in for the data binding runtime's DynamicUtil (absent from the served runtime 1.3.1):
// resources that binding expressions read through a view's context.
package android.databinding;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

public class DynamicUtil {
    public static int getColorFromResource(View root, int resourceId) {
        return ContextCompat.getColor(root.getContext(), resourceId);
    }

    public static ColorStateList getColorStateListFromResource(View root, int resourceId) {
        return ContextCompat.getColorStateList(root.getContext(), resourceId);
    }

    public static Drawable getDrawableFromResource(View root, int resourceId) {
        return ContextCompat.getDrawable(root.getContext(), resourceId);
    }
}
