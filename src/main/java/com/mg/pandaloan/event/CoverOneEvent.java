/*
 * Immutable event carrying an amount and a term as whole numbers, for EventBus subscribers.
 */
package com.mg.pandaloan.event;

public class CoverOneEvent {

    private final int totalAmout;
    private final int term;

    public CoverOneEvent(int totalAmout, int term) {
        this.totalAmout = totalAmout;
        this.term = term;
    }

    public int getTotalAmout() {
        return totalAmout;
    }

    public int getTerm() {
        return term;
    }
}
