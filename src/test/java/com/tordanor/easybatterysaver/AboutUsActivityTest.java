/*
 * Robolectric tests for the about screen's header texts and for its four list rows, each of which
 * should start a different intent when tapped. tapRow clicks a row and returns the next intent the
 * activity started.
 */
package com.tordanor.easybatterysaver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    private static final String STORE_PAGE =
            "https://play.google.com/store/apps/details?id=com.tordanor.easybatterysaver";

    /**
     * JUnit makes a new instance for each test method, so every test gets a freshly set-up
     * activity.
     */
    private final AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);

    private String text(int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }

    private Intent tapRow(int position) {
        ListView list = about.findViewById(R.id.lvGroup1);
        // performItemClick needs a row view; asking the adapter with a null convertView makes a
        // new one. The position also serves as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(about).getNextStartedActivity();
    }

    @Test
    public void showsNameVersionAndDeveloper() {
        assertEquals("Battery Saver", text(R.id.tvTitle));
        assertEquals("Version 1.0", text(R.id.tvVersion));
        assertEquals("Developed by Tordanor", text(R.id.tvDeveloper));
    }

    @Test
    public void eachRowStartsItsIntent() {
        Intent store = tapRow(0);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_PAGE, store.getDataString());

        // Row 1 wraps the send intent in a chooser, so the shared text is read from its
        // EXTRA_INTENT extra.
        Intent chooser = tapRow(1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals("https://play.google.com/store/apps/developer?id=Tordanor",
                tapRow(2).getDataString());
        assertEquals(about.getString(R.string.About_US_link), tapRow(3).getDataString());
    }
}
