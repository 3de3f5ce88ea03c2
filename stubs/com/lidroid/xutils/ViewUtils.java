/*
 * Stand-in for xUtils 2's ViewUtils (com.lidroid.xutils), written from the app's calls.
 * inject(Activity) sets the layout named by @ContentView (when present) and then injects;
 * inject(Object, View) injects with views found under the given root. Injection, by
 * reflection over the handler's class and its superclasses (framework classes excluded):
 * fields with @ViewInject(id) get findViewById(id); methods with @OnClick({ids}) become the
 * click listener of each of those views. Ids whose view is missing are skipped.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        ContentView contentView = findContentView(activity.getClass());
        if (contentView != null) {
            activity.setContentView(contentView.value());
        }
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object handler, View root) {
        for (Class<?> c = handler.getClass(); isAppClass(c); c = c.getSuperclass()) {
            injectFields(handler, c, root);
            injectClicks(handler, c, root);
        }
    }

    private static ContentView findContentView(Class<?> type) {
        for (Class<?> c = type; isAppClass(c); c = c.getSuperclass()) {
            ContentView contentView = c.getAnnotation(ContentView.class);
            if (contentView != null) {
                return contentView;
            }
        }
        return null;
    }

    /** True for the handler's own classes, false for null and for framework classes. */
    private static boolean isAppClass(Class<?> c) {
        if (c == null) {
            return false;
        }
        String name = c.getName();
        return !(name.startsWith("android.") || name.startsWith("androidx.")
                || name.startsWith("java.") || name.startsWith("javax."));
    }

    private static void injectFields(Object handler, Class<?> c, View root) {
        for (Field field : c.getDeclaredFields()) {
            ViewInject viewInject = field.getAnnotation(ViewInject.class);
            if (viewInject == null || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            View view = root.findViewById(viewInject.value());
            if (view == null) {
                continue;
            }
            // A view that does not fit the field's type throws here in this stub, where xUtils 2
            // catches the error and only logs it.
            try {
                field.setAccessible(true);
                field.set(handler, view);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("ViewUtils: cannot set field " + c.getName()
                        + "." + field.getName(), e);
            } catch (IllegalArgumentException e) {
                throw new IllegalStateException("ViewUtils: view " + view.getClass().getName()
                        + " does not fit field " + c.getName() + "." + field.getName(), e);
            }
        }
    }

    private static void injectClicks(final Object handler, Class<?> c, View root) {
        for (final Method method : c.getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick == null) {
                continue;
            }
            method.setAccessible(true);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    invoke(handler, method, v);
                }
            };
            for (int id : onClick.value()) {
                View view = root.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(listener);
                }
            }
        }
    }

    private static void invoke(Object handler, Method method, View v) {
        try {
            method.invoke(handler, v);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("ViewUtils: cannot call " + method, e);
        }
    }
}
