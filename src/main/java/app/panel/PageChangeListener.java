/*
 * Keeps the two page dots of a ControlPanel in step with its pager while it scrolls. At position
 * 0, dotOne is painted white and dotTwo gray, and any other position paints the reverse. The dot
 * views must already be looked up before this callback is registered.
 */
package app.panel;

import androidx.viewpager2.widget.ViewPager2;

import com.torlerio.flexcontrolcenterthemes.R;

public class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final ControlPanel panel;

    public PageChangeListener(ControlPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position == 0) {
            panel.dotOne.setImageResource(R.drawable.white_circle);
        } else {
            panel.dotTwo.setImageResource(R.drawable.white_circle);
        }
        if (position == 0) {
            panel.dotTwo.setImageResource(R.drawable.gray_circle);
        } else {
            panel.dotOne.setImageResource(R.drawable.gray_circle);
        }

    }
}
