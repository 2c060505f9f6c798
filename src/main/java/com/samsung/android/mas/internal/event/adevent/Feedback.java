package com.samsung.android.mas.internal.event.adevent;

/**
 * Feedback class which converted to JSON Object
 */

class Feedback {
    private String blockedAdInfo;
    private String survey;

    /**
     * EventMgr turns this into JSON through JSONConverter. The survey is always "None" here.
     */
    Feedback(String packageName ) {
        this.blockedAdInfo = packageName;
        this.survey = "None";
    }
}
