/*
 * Two plain constants with no data. The Controls constant here is a different thing from the
 * Controls enum type.
 */
package com.torlerio.flexcontrolcenterthemes.enums;

public enum StatusBar {

    Notification,
    Controls
}
