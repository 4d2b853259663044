package com.mg.pandaloan.server.result;

/**
 * Gson shape with one object, obj1, holding a sendFlag boolean. Absent fields read as null and
 * false.
 */
public class TdStateResult {

    private TdState obj1;

    public TdState getObj1() {
        return obj1;
    }

    public static class TdState {

        private boolean sendFlag;

        public boolean isSendFlag() {
            return sendFlag;
        }
    }
}
