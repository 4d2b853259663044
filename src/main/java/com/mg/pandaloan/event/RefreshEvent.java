/*
 * Marker event with no data; its type alone is the signal.
 */
package com.mg.pandaloan.event;

public class RefreshEvent {
}
