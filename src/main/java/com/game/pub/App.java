/*
 * Registers a Kiip SDK client when the application process is created, before any activity starts.
 */
package com.game.pub;

import android.app.Application;

public class App  extends Application{



    @Override
    public void onCreate() {

        super.onCreate();


        me.kiip.sdk.Kiip.setClient(me.lorlato.a.i.KiipClient.create(this, "YOUR_KIIP_APP_KEY", "YOUR_KIIP_APP_SECRET"));
    }
}
