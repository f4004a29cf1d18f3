/*
 * Shows the gift pages in a view pager and asks the data source to check the server each time the
 * screen is created.
 */
package com.prisario.appwall;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.media.moviestudio.R;
import com.prisario.appwall.display.FragmentGiftBase;
import com.prisario.appwall.display.FragmentPageApp;
import com.prisario.appwall.display.FragmentPageGame;
import com.prisario.appwall.display.GiftPagerAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * The app wall: an apps page and a games page.
 */
public class GiftActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes at once before init, since getGiftDataSource would then return null at the
        // checkUpdate call below.
        if (!AppWallManager.getInstance().isInitialized()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_gift_wall);
        List<FragmentGiftBase> pages = Arrays.<FragmentGiftBase>asList(new FragmentPageApp(), new FragmentPageGame());
        List<String> titles = Arrays.asList(getString(R.string.gift_tab_apps), getString(R.string.gift_tab_games));
        ((ViewPager) findViewById(R.id.gift_pager)).setAdapter(new GiftPagerAdapter(getSupportFragmentManager(), pages, titles));
        // Opening the wall also starts the data source when it was off and nothing had loaded it
        // yet.
        AppWallManager.getInstance().getGiftDataSource().checkUpdate();
    }
}
