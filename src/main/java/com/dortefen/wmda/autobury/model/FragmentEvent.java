package com.dortefen.wmda.autobury.model;

/**
 * The page event PageManager builds for an activity or a fragment coming into view.
 */
public class FragmentEvent extends PageEvent {

    /**
     * Adds nothing to PageEvent; WmdaCore saves it like one, under the save type it is given.
     */
    public FragmentEvent(String pageId, String pageName, String pageLabel) {
        super(pageId, pageName, pageLabel);
    }
}
