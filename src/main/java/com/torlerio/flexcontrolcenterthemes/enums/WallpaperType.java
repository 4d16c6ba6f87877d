/*
 * Three plain constants, Solid, Image and Device, with no fields.
 */
package com.torlerio.flexcontrolcenterthemes.enums;

public enum WallpaperType {

    Solid,
    Image,
    Device

}
