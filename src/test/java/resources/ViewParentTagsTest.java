/*
 * Checks the order in which ViewParentTagsKt.findViewParent looks for a parent. A detached view
 * without a tag gives null. A detached view tagged with setViewParentTag gives the tagged layout.
 * Once the view is added to a real parent, that parent is returned.
 */
package resources;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewParentTagsTest {

    @Test
    public void detachedViewFindsTheTaggedParentAndAnAttachedOneItsOwn() {
        Application context = RuntimeEnvironment.getApplication();
        View view = new View(context);
        assertNull(ViewParentTagsKt.findViewParent(view));

        FrameLayout tagged = new FrameLayout(context);
        ViewParentTagsKt.setViewParentTag(view, tagged);
        assertSame(tagged, ViewParentTagsKt.findViewParent(view));

        FrameLayout real = new FrameLayout(context);
        // The tag is still set at this point, so this shows that the attached parent takes
        // precedence over it.
        real.addView(view);
        assertSame(real, ViewParentTagsKt.findViewParent(view));
    }
}
