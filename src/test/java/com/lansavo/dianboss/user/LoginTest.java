package com.lansavo.dianboss.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.lansavo.dianboss.AppTestCase;
import com.lansavo.dianboss.base.MainActivity;
import com.lansavo.dianboss.base.SplashActivity;
import com.wlh18410866902.chb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.sytarex.AppUtils;

public class LoginTest extends AppTestCase {

    /** Jobs 1, 2 and 4: no token, one-key login fails, password login reaches the main screen. */
    @Test
    public void splashWithoutTokenFallsBackToPasswordLoginThenMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginByPasswordActivity login = next(splash, LoginByPasswordActivity.class);
        ((EditText) login.findViewById(R.id.ll)).setText("13800000002");
        ((EditText) login.findViewById(R.id.nl)).setText("123456");
        ((CheckBox) login.findViewById(R.id.of)).setChecked(true);
        click(login, R.id.ku);
        MainActivity main = next(login, MainActivity.class);
        assertEquals(5, AppUtils.getUserType());
        assertTrue(!AppUtils.getUserToken().isEmpty());
    }
}
