package com.tellelix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.tellelix.common.Constants;
import com.tellelix.common.MeAppApplication;
import com.tellelix.ui.index.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndShowsSplash() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MeAppApplication);
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertNotNull(index.findViewById(R.id.index));
        assertTrue(index.findViewById(R.id.index) instanceof ImageView);
        assertNotNull(Constants.APPKEY);
    }
}
