/*
 * Source-retained IntDef that lets lint limit int arguments to the five horizontal placement
 * constants below. It is not kept after compilation.
 */
package pellarel.com.hdbitvision.ui.popup;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({HorizontalGravity.CENTER, HorizontalGravity.LEFT, HorizontalGravity.RIGHT, HorizontalGravity.ALIGN_LEFT, HorizontalGravity.ALIGN_RIGHT})
public @interface HorizontalGravity {
    // The values 0 to 4 must stay distinct. A new constant must also be added to the IntDef list
    // above, or lint rejects it.
    int CENTER = 0;
    /**
     * anchor的左边
     */
    int LEFT = 1;

    /**
     * anchor的右边
     */
    int RIGHT = 2;

    /**
     * 内容区域与anchor的左边对齐
     */
    int ALIGN_LEFT = 3;

    /**
     * 内容区域与anchor的右边对齐
     */
    int ALIGN_RIGHT = 4;
}
