/*
 * Checks that ListTagAdapter inflates a tag row and shows its text when the tag has an empty
 * background colour.
 */
package com.dortefen.ercar.adapter.rv.tag;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.bean.Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The tags of a car list row. */
@RunWith(RobolectricTestRunner.class)
public class ListTagAdapterTest {

    @Test
    public void aTextTagWithoutBackgroundShowsItsText() {
        Tag tag = new Tag();
        tag.text = "准新车";
        tag.color = "#FF552E";
        tag.bgcolor = "";
        // A null convertView makes the adapter inflate a new row, and the FrameLayout gives that
        // row a parent to take its layout params from.
        View view = new ListTagAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(tag))
                .getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("准新车", ((TextView) view.findViewById(R.id.tag_title)).getText().toString());
    }
}
