package com.velmevik.recorridoruta119;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArranqueTest {

    @Test
    public void startsOnRoute119() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, launch).setup().get();
        assertEquals("119", ((Spinner) a.findViewById(R.id.cb_ruta)).getSelectedItem());
        assertEquals("Terminal Villa Libertad", ((TextView) a.findViewById(R.id.tv_ida)).getText().toString());
        assertEquals("Rotonda El Güegüense", ((TextView) a.findViewById(R.id.tv_vuelta)).getText().toString());
    }
}
