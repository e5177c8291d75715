/*
 * Hosts the recent-played fragment in a container activity on a white window background, with a
 * single action-bar item that drives the fragment's edit mode. The item toggles edit mode and its
 * label follows the fragment's state; the fragment can also write messages into the action-bar
 * title through showMessage.
 */
package com.zenralix.youtunes.ui.profile;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.ui.base.LBEContainerActivity;

public class RecentPlayedActivity extends LBEContainerActivity implements
		RecentPlayedFragment.RecentPlayedHost {

	@Override
	protected Fragment createFragment() {
		getWindow().getDecorView().setBackgroundColor(Color.WHITE);
		return RecentPlayedFragment.newInstance();
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.recent_played);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.recent_played_menu, menu);
		MenuItem menuItem = menu.findItem(R.id.action);
		updateEditItem(menuItem);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// After the toggle, the label is read back from the fragment rather than flipped here, so
		// it always matches the fragment's actual state.
		if (item.getItemId() == R.id.action) {
			RecentPlayedFragment fragment = (RecentPlayedFragment) getContainerFragment();
			fragment.toggleEditMode();
			boolean editMode = updateEditItem(item);
		}
		return super.onOptionsItemSelected(item);
	}

	// Shows "cancel" while editing, otherwise "edit" and restores the default title.
	private boolean updateEditItem(MenuItem item) {
		RecentPlayedFragment fragment = (RecentPlayedFragment) getContainerFragment();
		boolean editMode = fragment.isEditMode();
		if (editMode) {
			item.setTitle(R.string.cancel);
		} else {
			item.setTitle(R.string.edit);
			setActionBarTitle(getTitleText());
		}
		return editMode;
	}

	@Override
	public void showMessage(String string) {
		setActionBarTitle(string);
	}

}
