package com.velmevik.recorridoruta119;

import android.app.Application;

import com.parse.Parse;

/**
 * Sets up Parse, which Recorrido119's database update asks, from the settings in strings.xml.
 */
public class Aplicacion extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server))
                .build());
    }
}
