// Stand-in for the objsp framework's IOCView: layout, view fields and click methods by reflection.
package com.objsp.framework.ioc;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.ioc.view.annotation.event.OnItemClick;

public class IOCView {

	/** Sets the @ContentView layout, then injects as {@link #injectView(Object, View)}. */
	public static void injectView(Activity act) {
		ContentView cv = act.getClass().getAnnotation(ContentView.class);
		if (cv != null) {
			act.setContentView(cv.value());
		}
		injectView(act, act.getWindow().getDecorView());
	}

	/** Fills @InjectView fields and binds @OnClick / @OnItemClick methods; ids missing from root are skipped. */
	public static void injectView(final Object target, View root) {
		for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android")
				&& !c.getName().startsWith("java"); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				InjectView iv = f.getAnnotation(InjectView.class);
				View v = iv == null ? null : root.findViewById(iv.value());
				if (v != null) {
					f.setAccessible(true);
					try {
						f.set(target, v);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
			for (final Method m : c.getDeclaredMethods()) {
				OnClick oc = m.getAnnotation(OnClick.class);
				OnItemClick oi = m.getAnnotation(OnItemClick.class);
				if (oc != null || oi != null) {
					m.setAccessible(true);
				}
				for (int id : oc == null ? new int[0] : oc.value()) {
					View v = root.findViewById(id);
					if (v != null) {
						v.setOnClickListener(view -> invoke(m, target, view));
					}
				}
				for (int id : oi == null ? new int[0] : oi.value()) {
					View v = root.findViewById(id);
					if (v != null) {
						// AdapterView, or a wrapper such as PullToRefreshListView that hands the listener on
						AdapterView.OnItemClickListener l = (parent, view, position, rowId) -> invoke(m, target,
								parent, view, position, rowId);
						try {
							v.getClass().getMethod("setOnItemClickListener", AdapterView.OnItemClickListener.class)
									.invoke(v, l);
						} catch (ReflectiveOperationException e) {
							throw new RuntimeException(e);
						}
					}
				}
			}
		}
	}

	private static void invoke(Method m, Object target, Object... args) {
		try {
			m.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			if (t instanceof RuntimeException) {
				throw (RuntimeException) t;
			}
			if (t instanceof Error) {
				throw (Error) t;
			}
			throw new RuntimeException(t);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
