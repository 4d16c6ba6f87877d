/*
 * Ripple color helpers. ensureNonTransparent replaces null with a transparent list and warns about
 * an unsuitable default color. createColorStateList builds a two-entry list for selected and other
 * states. getColorForStates doubles a state color's alpha, capped at 255.
 */
package ui.colors;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

import androidx.core.graphics.ColorUtils;

public class RippleColors {
  public static final String TAG = RippleColors.class.getSimpleName();

  public static final int[] stateEnabledPressed = {android.R.attr.state_enabled, android.R.attr.state_pressed};
  public static final int[] statePressed = {android.R.attr.state_pressed};
  public static final int[] stateSelected = {android.R.attr.state_selected};
  public static final int[] stateSelectedPressed = {android.R.attr.state_selected, android.R.attr.state_pressed};

  public static ColorStateList ensureNonTransparent(ColorStateList color) {
    if (color != null) {
      // Covers API 22 through 27 only. The warning fires when the default color is fully
      // transparent but the enabled-and-pressed color is not.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
        if (Color.alpha(color.getDefaultColor()) == 0 && Color.alpha(color.getColorForState(stateEnabledPressed, Color.TRANSPARENT)) != 0) {
          Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
        }
      }

      return color;
    }
    else {
      return ColorStateList.valueOf(Color.TRANSPARENT);
    }
  }

  /**
   * True only when the set has state_enabled and also at least one of focused, pressed or hovered;
   * order does not matter.
   */
  public static boolean hasEnabledAndActiveState(int[] state) {
    boolean hasFocusedState = false;
    boolean hasEnabledState = false;

    for (int s : state) {
      if (s == android.R.attr.state_enabled) {
        hasEnabledState = true;

      } else if (s == android.R.attr.state_focused ||
              s == android.R.attr.state_pressed ||
              s == android.R.attr.state_hovered) {
        hasFocusedState = true;
      }
    }

    return hasEnabledState && hasFocusedState;
  }

  /**
   * The selected entry comes first because ColorStateList uses the first matching entry.
   * StateSet.NOTHING then matches every other state and takes the pressed color.
   */
  public static ColorStateList createColorStateList(ColorStateList color) {
    int[][] states = new int[2][];
    int[] colors = new int[2];

    states[0] = stateSelected;
    colors[0] = getColorForStates(color, stateSelectedPressed);

    states[1] = StateSet.NOTHING;
    colors[1] = getColorForStates(color, statePressed);

    return new ColorStateList(states, colors);
  }

  public static int getColorForStates(ColorStateList color, int[] states) {
    int baseColor = color != null ? color.getColorForState(states, color.getDefaultColor()) : Color.TRANSPARENT;
    // Doubling with a cap: alpha 64 becomes 128, while 144 would be 288 and becomes 255. A null
    // list gives transparent, which stays at alpha 0.
    int alpha = Math.min(2 * Color.alpha(baseColor), 255);
    return ColorUtils.setAlphaComponent(baseColor, alpha);
  }
}
