/*
 * Marker event with no data; posting it is the whole message.
 */
package com.mg.pandaloan.event;

public class GoOptionalEvent {
}
