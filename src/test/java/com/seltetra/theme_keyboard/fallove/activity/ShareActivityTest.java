/*
 * Checks ShareActivity against the service's recommended-themes data. After settle the grid holds
 * two themes, and the second is named Blue Night. Tapping a card opens the store by market URI.
 * When only the web link resolves to an activity, the tap opens the web link instead. Finally, the
 * share button's chooser wraps an ACTION_SEND that carries this app's store link.
 */
package com.seltetra.theme_keyboard.fallove.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.seltetra.theme_keyboard.fallove.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import my.photo.picture.keyboard.keyboard.theme.fallove.R;

public class ShareActivityTest extends AppTestBase {

    @Test
    public void sharesTheStoreLinkAndRecommendsTheOtherThemes() throws Exception {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // The grid fills only after the background request and its onPostExecute have run.
        settle();
        GridView grid = share.findViewById(R.id.more_themes);
        ListAdapter themes = grid.getAdapter();
        assertEquals(2, themes.getCount());
        // Index 1 is the second theme in the reply's order.
        TextView name = themes.getView(1, null, grid).findViewById(R.id.textView1);
        assertEquals("Blue Night", name.getText().toString());

        themes.getView(0, null, grid).findViewById(R.id.card_effect).performClick();
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=my.photo.keyboard.theme.rosegold"), market.getData());

        // No store app: the web page.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=my.photo.keyboard.theme.rosegold")),
                new ResolveInfo());
        themes.getView(0, null, grid).performClick();
        assertEquals("http", shadowOf(app).getNextStartedActivity().getData().getScheme());

        // Turned off again so the chooser intent can start without a registered handler.
        shadowOf(app).checkActivities(false);
        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The chooser carries the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
