/*
 * Immutable event carrying one index, which subscribers read through getIndex.
 */
package com.mg.pandaloan.event;

public class NextEvent {

    private final int index;

    public NextEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
