// Stand-in for xUtils 2.x ViewUtils: binds @ViewInject fields and @OnClick methods by reflection.
package com.lidroid.xutils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ViewUtils {

	/** Binds the views of the activity's content, set before this call. */
	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	/** Binds the views found under root; an id missing from it is skipped. */
	public static void inject(final Object handler, View root) {
		// Only @ViewInject and @OnClick are bound here, whereas xUtils also handles resource and
		// other event annotations.
		for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android.")
				&& !c.getName().startsWith("java."); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				View v = vi == null ? null : root.findViewById(vi.value());
				if (v != null) {
					f.setAccessible(true);
					try {
						f.set(handler, v);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
			for (final Method m : c.getDeclaredMethods()) {
				OnClick oc = m.getAnnotation(OnClick.class);
				if (oc == null) {
					continue;
				}
				m.setAccessible(true);
				for (int id : oc.value()) {
					View v = root.findViewById(id);
					if (v != null) {
						v.setOnClickListener(view -> invoke(m, handler, view));
					}
				}
			}
		}
	}

	private static void invoke(Method m, Object handler, View view) {
		try {
			m.invoke(handler, view);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			if (e.getCause() instanceof Error) {
				throw (Error) e.getCause();
			}
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
