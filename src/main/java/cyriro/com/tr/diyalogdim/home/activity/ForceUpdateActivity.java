package cyriro.com.tr.diyalogdim.home.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cyriro.com.tr.diyalogdim.R;
import cyriro.com.tr.diyalogdim.components.buttons.BaseButton;
import cyriro.com.tr.diyalogdim.components.textviews.BaseTextView;

import app.ui.overlay.BaseActivity;

import system.SystemInfo;

import util2.IntentExtras;

/**
 * Activity which simply shows a force update message to users and directs them to the application download URL.
 */
public class ForceUpdateActivity extends BaseActivity {
	
	/** The force update text which describes application is need to be updated for further operations. */
	private BaseTextView updateText;
	
	/** The update button which opens the download URL. */
	private BaseButton updateButton;
	
	/** The update info to determine force update properties. */
	private SystemInfo updateInfo;

	/**
	 * Initializes the activity with given saved state.
	 * 
	 * @see BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_force_update);
		setTitle(getString(R.string.common_forceupdate_navigation_title));
		
		updateText = findViewById(R.id.force_update_text);
		// The key must match the one NonSecureHomeActivity uses when it starts this screen. The
		// info is read once and reused by the button.
		updateInfo = IntentExtras.getObjectExtra(getIntent(), "forceUpdateResponse", SystemInfo.class);
		updateText.setText(updateInfo.getMessage());
		
		updateButton = findViewById(R.id.force_update_button);
		updateButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The URL is read on each click. ACTION_VIEW lets the system pick an app that
				// handles it.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.getUrl())));
			}
		});
	}

	/**
	 * Force update activity excludes toolbar.
	 * 
	 * @see app.ui.overlay.BaseActivity#hasToolbar()
	 */
	@Override
	protected boolean hasToolbar() {
		return false;
	}

}
