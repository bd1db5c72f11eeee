/*
 * A single callback that receives an Activity through doAction and returns nothing.
 */
package com.telnorio.t3series.fp.model.action;

import com.telnorio.t3series.fp.model.Activity;

public interface ActivityCompleteAction {
    void doAction(Activity activity);
}
