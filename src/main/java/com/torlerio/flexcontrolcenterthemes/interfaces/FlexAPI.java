package com.torlerio.flexcontrolcenterthemes.interfaces;

import com.torlerio.flexcontrolcenterthemes.models.FlexAdData;

import j8.b_2;

import l8.c_2;
import l8.e_2;
import l8.o;

/**
 * The one declared call takes the caller's package name and returns FlexAdData wrapped in b_2.
 */
public interface FlexAPI {
    @o("api.php")
    @e_2
    b_2<FlexAdData> getFlexAD(@c_2("package") String packagename);
}
