package com.privoro.beardialerpro;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class WebsiteClickListener implements View.OnClickListener {

    WebsiteClickListener(final BearDialerProContactDetailActivity activity, final String webSite) {
        this.activity = activity;
        website = webSite;
    }

    @Override
    public void onClick(View paramView) {
        try {
            if (website == null || "".equals(website)) {
                return;
            }
            String url = website;
            if (!website.startsWith("http:")) {
                if (!website.startsWith("https://")) {
                    url = "http://" + website;
                }
            }
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // If no app can view the URI, startActivity throws and the exception is printed.
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    final BearDialerProContactDetailActivity activity;

    private final String website;
}
