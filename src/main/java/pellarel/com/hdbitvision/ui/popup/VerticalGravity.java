/*
 * Source-only annotation whose int constants name how a popup is placed vertically relative to the
 * view it is attached to.
 */
package pellarel.com.hdbitvision.ui.popup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VerticalGravity {
    int CENTER = 0;   //相对于依附控件，居中对齐
    int ABOVE = 1;  // 依附控件上方 距离上方offset
    int BELOW = 2; // 依附控件下方，距离下方offset
    int ALIGN_BOTTOM = 4;  //依附控件底部对齐
    int ALIGN_TOP  = 3;  //依附控件顶部对齐
}
