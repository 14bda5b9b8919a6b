package com.sdk.demo;

import com.tg.tkppp.m4399.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the SDK's demo screen under Robolectric and taps each of its buttons: each answer is printed. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityExample {

    @Test
    public void run() {
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[] {R.id.loginBtn, R.id.changeAccountBtn, R.id.payBtn, R.id.loginServerBefore,
                R.id.loginserver, R.id.logincreate, R.id.loginRoleLevel, R.id.loginRoleInfo, R.id.entryGameView,
                R.id.logoutaccount, R.id.logoutBtn}) {
            System.out.println("-- tap " + demo.getResources().getResourceEntryName(id));
            demo.findViewById(id).performClick();
        }
    }
}
