/*
 * Checks that GroupsAdapterList's row for position 1, made with no recycled view or parent, shows
 * the second name and the second drawable.
 */
package com.stone.tv.box.Exo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.stone.tv.box.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GroupsAdapterListTest {

    @Test
    public void rowShowsTheNameAndImageAtItsPosition() {
        View row = new GroupsAdapterList(RuntimeEnvironment.getApplication(), new String[] {"A", "B"},
                new int[] {R.drawable.movie_arabic, R.drawable.movie_kids}).getView(1, null, null);
        assertEquals("B", ((TextView) row.findViewById(R.id.groups_name_list)).getText().toString());
        ImageView logo = row.findViewById(R.id.groups_logo);
        // Robolectric's drawable shadow records the resource id it was loaded from, so images are
        // compared by id.
        assertEquals(R.drawable.movie_kids, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }
}
