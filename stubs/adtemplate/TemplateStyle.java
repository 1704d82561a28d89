package adtemplate;

import android.graphics.drawable.ColorDrawable;

/**
 * Stand-in for the native templates' style: only the background the screens set.
 */
public final class TemplateStyle {
    public ColorDrawable mainBackground;
}
