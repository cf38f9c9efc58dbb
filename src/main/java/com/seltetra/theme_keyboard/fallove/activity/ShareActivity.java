/*
 * Shows a share button and a grid of other themes. onCreate binds a MoreTheme_Adpter to themeList,
 * which starts empty, and then starts MoreThemeTask with AdLoaded.url. The task posts this package
 * name in the background. Back on the main thread it parses the reply into OnlineServiceModel
 * rows, appends them to themeList and tells the adapter to redraw. The share button sends a
 * plain-text store link for this package through a chooser.
 */
package com.seltetra.theme_keyboard.fallove.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import com.seltetra.theme_keyboard.fallove.Adpter.MoreTheme_Adpter;
import com.seltetra.theme_keyboard.fallove.Model.OnlineServiceModel;
import com.seltetra.theme_keyboard.fallove.PreFixAdload.AdLoaded;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import my.photo.picture.keyboard.keyboard.theme.fallove.R;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shown once the theme is applied: shares this app's store link and recommends the other themes
 * that the server lists.
 */
public class ShareActivity extends AppCompatActivity {

    /**
     * The grid's adapter is built on this list and the task fills it in place, so the list is
     * never replaced, only appended to and then announced with notifyDataSetChanged.
     */
    private final ArrayList<OnlineServiceModel> themeList = new ArrayList<>();
    private MoreTheme_Adpter moreThemeAdpter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        GridView moreThemes = findViewById(R.id.more_themes);
        // The adapter must exist before the task starts, because onPostExecute calls
        // notifyDataSetChanged on it.
        moreThemeAdpter = new MoreTheme_Adpter(this, themeList);
        moreThemes.setAdapter(moreThemeAdpter);

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
                // The chooser asks the user to pick the sending app each time, under the share
                // string as its title.
                startActivity(Intent.createChooser(share, getString(R.string.share)));
            }
        });

        // doInBackground reads only the first element of the varargs.
        new MoreThemeTask().execute(AdLoaded.url);
    }

    /**
     * Posts pkg_name to the recommended-themes service; no reply leaves the list empty.
     */
    private class MoreThemeTask extends AsyncTask<String, String, String> {

        /**
         * Runs off the main thread. Connecting and reading each time out after 5000 ms, and the
         * body is a single form-encoded field, pkg_name, holding this app's package. Any
         * IOException, timeouts included, yields null.
         */
        @Override
        protected String doInBackground(String... Url) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpConnectionParams.setSoTimeout(httpClient.getParams(), 5000);
                HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 5000);
                HttpPost httpPost = new HttpPost(Url[0]);
                httpPost.setEntity(new UrlEncodedFormEntity(Collections.singletonList(new BasicNameValuePair("pkg_name", getPackageName()))));
                // The body is returned as a string whatever the status code, and parsing in
                // onPostExecute decides whether it is usable.
                return EntityUtils.toString(httpClient.execute(httpPost).getEntity());
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Null means the request failed, so the grid simply stays empty.
            if (result == null) {
                return;
            }
            try {
                // The reply must be an object whose response key holds an array, and a reply
                // without that array throws before any row is added.
                JSONArray response = new JSONObject(result).getJSONArray("response");
                for (int i = 0; i < response.length(); i++) {
                    JSONObject theme = response.getJSONObject(i);
                    // optString gives an empty string for a missing key, so an element that lacks
                    // a field still becomes a row. The keys are read exactly as the service names
                    // them.
                    themeList.add(new OnlineServiceModel(theme.optString("name"), theme.optString("screenshot"),
                            theme.optString("fullpreivew"), theme.optString("applybutton"), theme.optString("url"),
                            theme.optString("user_hit"), theme.optString("pkg_name"), theme.optString("theme_color"),
                            theme.optString("theme_text_color")));
                }
                // Called once, after the whole array has been added, on the main thread where
                // onPostExecute runs.
                moreThemeAdpter.notifyDataSetChanged();
            } catch (JSONException e) {
                // A parse failure is only logged, and any rows added before it stay in the list.
                Log.w("msg", "more themes: " + e.getMessage());
            }
        }
    }
}
