/*
 * Supplies the resource-library tab pager with a new fragment for each page and its title, in the
 * order All, images, videos, audios, documents.
 */
package com.valmevan.mPolice.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valmevan.mPolice.R;
import com.valmevan.mPolice.activities.ActivityMain;
import com.valmevan.mPolice.fragment.resource_library.FragmentAllResource;
import com.valmevan.mPolice.fragment.resource_library.FragmentAudioResource;
import com.valmevan.mPolice.fragment.resource_library.FragmentDocumentsResource;
import com.valmevan.mPolice.fragment.resource_library.FragmentImagesResource;
import com.valmevan.mPolice.fragment.resource_library.FragmentVideosResource;

public class ResourceTabAdapter extends FragmentStatePagerAdapter {
    private int tabCount;
    private String[] tabTitles;

    /**
     * tabCount sets the page count, but tabTitles holds five titles, so tabCount must not exceed
     * five or getPageTitle fails for the extra pages. Only the first title is fixed text; the
     * other four come from string resources.
     */
    public ResourceTabAdapter(FragmentManager fragmentManager, int tabCount, ActivityMain activityMain) {
        super(fragmentManager);
        this.tabCount = tabCount;
        this.tabTitles = new String[]{"All", activityMain.getString(R.string.images), activityMain.getString(R.string.videos), activityMain.getString(R.string.audios), activityMain.getString(R.string.documents)};
    }

    /**
     * Index 4 gives documents, and any index outside 0 to 4 falls back to the All fragment.
     */
    public Fragment getItem(int i) {
        if (i == 0) {
            return new FragmentAllResource();
        }
        if (i == 1) {
            return new FragmentImagesResource();
        }
        if (i == 2) {
            return new FragmentVideosResource();
        }
        if (i == 3) {
            return new FragmentAudioResource();
        }
        if (i != 4) {
            return new FragmentAllResource();
        }
        return new FragmentDocumentsResource();
    }

    public int getCount() {
        return this.tabCount;
    }

    public CharSequence getPageTitle(int i) {
        return this.tabTitles[i];
    }
}
