/*
 * Backs LocalActivityManager with ChildActivities: the real TabHost asks it to start a tab's
 * activity by id, and it keeps one ActivityController per id while tracking the current tab and
 * whether the parent is resumed. Parent lifecycle calls arrive as dispatch calls and go either to
 * the current child or to all children.
 */
package com.briletia.fsseasons2;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the host's part for TabActivity screens. Robolectric's own TabHost and TabActivity shadows
 * keep tabs in a list and never start the tab activities, and its ActivityThread cannot launch
 * embedded activities. So the framework's TabHost and TabActivity run unshadowed here, and the
 * LocalActivityManager starts each tab's activity as a child of the TabActivity (getParent() is
 * the TabActivity) through Robolectric's activity lifecycle, as a device does. robolectric.properties
 * applies these shadows to every test.
 */
public final class RealTabs {
	private RealTabs() {
	}

	/**
	 * These four shadows declare no implementations, so the framework code of the classes they
	 * cover runs as it is.
	 */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(LocalActivityManager.class)
	public static class ChildActivities {
		private Activity parent;
		/**
		 * Insertion order keeps stop and destroy in the order the tabs were first opened.
		 */
		private final Map<String, ActivityController<? extends Activity>> children = new LinkedHashMap<>();
		private String current;
		private boolean resumed;

		@Implementation
		protected void __constructor__(Activity parent, boolean singleMode) {
			// Replaces the real constructor; singleMode is not used.
			this.parent = parent;
		}

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			ActivityController<? extends Activity> child = children.get(id);
			// Example while resumed: tab a then b pauses a, then builds, starts and resumes b;
			// going back to a pauses b and resumes a. Repeating the current id pauses and resumes
			// nothing.
			if (current != null && !current.equals(id) && resumed)
				children.get(current).pause();
			if (child == null) {
				child = Robolectric.buildActivity(activityClass(intent), intent);
				children.put(id, child);
				child.create();
				// mParent is set after create and before start, so getParent() returns the
				// TabActivity from onStart on.
				ReflectionHelpers.setField(Activity.class, child.get(), "mParent", parent);
				child.start().postCreate(null);
				if (resumed)
					child.resume();
			} else if (resumed && !id.equals(current)) {
				child.resume();
			}
			current = id;
			return child.get().getWindow();
		}

		@SuppressWarnings("unchecked")
		private static Class<? extends Activity> activityClass(Intent intent) {
			try {
				// The child class comes from the intent's component name; a missing class becomes
				// an IllegalArgumentException.
				return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException(e);
			}
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : children.get(current).get();
		}

		@Implementation
		protected String getCurrentId() {
			return current;
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> child = children.get(id);
			return child == null ? null : child.get();
		}

		/**
		 * No state is saved or restored for the children.
		 */
		@Implementation
		protected void dispatchCreate(Bundle state) {
		}

		@Implementation
		protected Bundle saveInstanceState() {
			return null;
		}

		@Implementation
		protected void dispatchResume() {
			// Set before resuming, so a child started later while in this state is resumed at
			// once.
			resumed = true;
			if (current != null)
				children.get(current).resume();
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			if (resumed && current != null)
				children.get(current).pause();
			// Pausing only when resumed keeps a second dispatchPause from pausing the child twice.
			resumed = false;
		}

		@Implementation
		protected void dispatchStop() {
			for (ActivityController<? extends Activity> child : children.values())
				child.stop();
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (ActivityController<? extends Activity> child : children.values())
				child.destroy();
			// Clearing makes a later startActivity build each child anew.
			children.clear();
			current = null;
		}

		@Implementation
		protected void removeAllActivities() {
			dispatchDestroy(true);
		}
	}
}
