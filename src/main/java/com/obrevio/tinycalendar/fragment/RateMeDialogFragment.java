/*
 * Shows a title-less dialog built from rate_me_panel with two tappable views. Either tap stores
 * the don't-show flag and then closes the dialog; the rate tap first opens this app's store
 * listing.
 */
package com.obrevio.tinycalendar.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.obrevio.tinycalendar.R;

/**
 * The rating prompt AppRater shows. Both "rate now" and "no" set the don't-show flag in the
 * "app_rater_new" preferences that AppRater reads, so the prompt does not come back.
 */
public class RateMeDialogFragment extends DialogFragment {

	public RateMeDialogFragment() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(getActivity(), R.layout.rate_me_panel, null);
		view.findViewById(R.id.RateMeNow_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pkg = getActivity().getPackageName();
				try {
					// A market: link opens the store app. If no app handles it, startActivity
					// throws ActivityNotFoundException and the web page of the same listing,
					// looked up by the same package name, opens instead.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
				}
				dontShowAgain();
				dismiss();
			}
		});
		view.findViewById(R.id.RateNoooooo_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dontShowAgain();
				dismiss();
			}
		});
		dialog.setContentView(view);
		return dialog;
	}

	private void dontShowAgain() {
		// commit writes the flag synchronously, so it is stored before dismiss closes the dialog.
		getActivity().getSharedPreferences("app_rater_new", Context.MODE_PRIVATE).edit()
				.putBoolean("flag_dont_show", true).commit();
	}
}
