/*
 * Stand-in for xUtils 2's @OnClick (com.lidroid.xutils), written from the app's calls:
 * marks a method that ViewUtils.inject binds as the click handler of the views with these ids.
 * The method takes the clicked View.
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
    /** The view ids. */
    int[] value();
}
