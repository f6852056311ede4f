package com.lanridor.persistent.abgcomplete.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lanridor.persistent.abgcomplete.R;
import com.lanridor.persistent.abgcomplete.fragment.HomeFragmnent;

/**
 * The app's only activity. Every screen is a fragment added on top of the home screen in the
 * container, with a back-stack entry.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new HomeFragmnent(), HomeFragmnent.class.getSimpleName())
                    .commit();
        }
    }
}
