/*
 * Stand-in: a source copy of AndroidAnnotations' HasViews (androidannotations-api 4.3.0), declaring findViewById
 * generic as Activity's is since API 26, so that the committed `_` activities compile. Same erasure as the jar's.
 */
package org.androidannotations.api.view;

import android.view.View;

public interface HasViews {

    <T extends View> T findViewById(int id);
}
