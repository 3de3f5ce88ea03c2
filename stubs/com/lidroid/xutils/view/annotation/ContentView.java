/*
 * Stand-in for xUtils 2's @ContentView (com.lidroid.xutils), written from the app's calls:
 * the layout that ViewUtils.inject(Activity) sets as the activity's content view.
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentView {
    /** The layout resource id. */
    int value();
}
