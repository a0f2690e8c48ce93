/*
 * Tilts each page about its bottom center in proportion to its offset from the pager's center, so
 * swiping fans the pages.
 */
package co.elvivio.speakthai;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CustomPageTransformer implements ViewPager.PageTransformer {
    private static final float ROT_MOD = -40f;
    @Override
    public void transformPage(View page, float position) {
        float width = page.getWidth();
        float height = page.getHeight();

        page.setPivotX(width * 0.5f);
        page.setPivotY(height);
        // The factors multiply to 50, so a page one slot right (position 1) turns 50 degrees, one
        // slot left -50.
        page.setRotation(position * ROT_MOD * -1.25f);
    }
}
