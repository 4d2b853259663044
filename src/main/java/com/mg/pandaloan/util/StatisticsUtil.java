/*
 * Reports analytics events by id, with or without a map of string parameters. Each event always
 * goes to MobclickAgent, and also goes to TCAgent whenever UserManager's switch state is true.
 * Both calls use the Application held by AppInit.
 */
package com.mg.pandaloan.util;

import com.mg.pandaloan.AppInit;
import com.mg.pandaloan.UserManager;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Events go to Umeng, and to TalkingData while its switch is on.
 */
public class StatisticsUtil {

    public static void addEvent(String eventId) {
        MobclickAgent.onEvent(AppInit.application, eventId);
        if (UserManager.ins().getTdSwtichState()) {
            // The event id is passed as both the event id and its label.
            TCAgent.onEvent(AppInit.application, eventId, eventId, null);
        }
    }

    public static void addEventWithParam(String eventId, HashMap<String, String> param) {
        MobclickAgent.onEvent(AppInit.application, eventId, param);
        if (UserManager.ins().getTdSwtichState()) {
            TCAgent.onEvent(AppInit.application, eventId, eventId, param);
        }
    }
}
