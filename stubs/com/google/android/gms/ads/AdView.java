// Stand-in for an ad SDK's banner view (ads are not rebuilt here, no network): a() shows a plain
// placeholder banner a moment later and tells the listener that it loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import dravario.AdCallback;
import dravario.AdParams;

public class AdView extends TextView {

    private AdCallback listener = new AdCallback();

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(AdParams params) {
        post(new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(Color.DKGRAY);
                setTextColor(Color.WHITE);
                setText("Ad");
                listener.onAdLoaded();
            }
        });
    }

    public void setAdListener(AdCallback listener) {
        this.listener = listener;
    }
}
