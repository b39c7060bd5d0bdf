/*
 * Robolectric tests of SingleSMSView's buttons on status 7, saved as a favourite with <br> markup
 * and opened through the favourites list. They check the favourite toggle with its toast and icon,
 * the share chooser, sending to a given app or the install toast when it is missing, and copying,
 * each carrying the text as plain lines.
 */
package com.dorraro.latesthindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.dorraro.latesthindi.databse.DatabaseHandler;
import com.dorraro.latesthindi.gettersetter.GSSMSList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The single status's buttons, on a status opened from the favourites list. */
@RunWith(RobolectricTestRunner.class)
public class SingleActionsTest {
    /**
     * The stored text with <br> turned into a newline; share, send and copy must all give exactly
     * this.
     */
    private static final String PLAIN = "पहली पंक्ति\nदूसरी पंक्ति";

    private DatabaseHandler db;
    private SingleSMSView single;

    @Before
    public void openSavedStatus() throws Exception {
        db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        GSSMSList sms = new GSSMSList();
        sms.setS_id("7");
        sms.setS_hindi("पहली पंक्ति<br>दूसरी पंक्ति");
        sms.setLike("3");
        db.addToFavourite(sms);
        SMSList list = Robolectric.buildActivity(SMSList.class,
                new Intent().putExtra("activityType", "favourite")).setup().get();
        single = Robolectric.buildActivity(SingleSMSView.class, CategoryListTest.tapRow(list, 0)).setup().get();
    }

    @Test
    public void favouriteTogglesRowToastAndIcon() {
        // The status starts as a favourite, so the first click removes it and the second adds it
        // back.
        single.findViewById(R.id.ibtnfavourite).performClick();
        assertFalse(db.checkExistFavourite("7"));
        assertEquals("Status is Removed to Favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.favourite, CategoryListTest.icon(single.findViewById(R.id.ibtnfavourite)));

        single.findViewById(R.id.ibtnfavourite).performClick();
        assertTrue(db.checkExistFavourite("7"));
        assertEquals("Status is Added to Favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.favourited, CategoryListTest.icon(single.findViewById(R.id.ibtnfavourite)));
    }

    @Test
    public void shareOffersAChooserWithThePlainText() {
        single.findViewById(R.id.ibtnengigernalshare).performClick();
        Intent chooser = shadowOf(single).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send Intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(PLAIN, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sendToAnAppOrAskToInstallIt() {
        // With checkActivities on, startActivity throws for an Intent that no installed activity
        // handles, so each app-targeted button shows its install toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        single.findViewById(R.id.ibtnengwhatsup).performClick();
        assertEquals("Please Install WhatsApp", ShadowToast.getTextOfLatestToast());
        single.findViewById(R.id.ibtnengimessanger).performClick();
        assertEquals("Please Install Facebook Messenger", ShadowToast.getTextOfLatestToast());
        single.findViewById(R.id.ibthike).performClick();
        assertEquals("Please Install Hike Messenger", ShadowToast.getTextOfLatestToast());

        // With the check off the Intent is only recorded, so its action, target package and text
        // can be read.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        single.findViewById(R.id.ibthike).performClick();
        Intent send = shadowOf(single).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.bsb.hike", send.getPackage());
        assertEquals(PLAIN, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void copyPutsThePlainTextOnTheClipboard() {
        single.findViewById(R.id.ibtnengcopy).performClick();
        // The clipboard's first item must hold the plain lines, with no markup.
        ClipboardManager clipboard = (ClipboardManager) single.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(PLAIN, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied Hindi Status", ShadowToast.getTextOfLatestToast());
    }
}
