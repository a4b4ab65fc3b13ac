/*
 * Shows a storm-surge screen on the map fragment's shared toolbar, with a Spinner for choosing
 * between two regions. Each selection builds a SturmflutTextFragment for the chosen position and
 * puts it into the R.id.frame container through this fragment's child fragment manager.
 */
package de.weldaro.ixvilin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.views.ToolbarView;

public class SpinnerFragment extends BaseFragment {
	private ToolbarView toolbar;

	public static SpinnerFragment newInstance() {
		return new SpinnerFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.fragment_sturmflut_spinner, container, false);
		toolbar = getMapFragment().getMapToolbar();
		toolbar.setTitle(R.string.sturmflut_title);
		toolbar.setSubtitle(R.string.warnlage_sturmflut_subtitle);
		Spinner spinner = result.findViewById(R.id.sturmflutspinner);

		// Array order sets the positions handed to SturmflutTextFragment.newInstance: the Nordsee
		// entry is position 0 and the Ostsee entry is position 1.
		String[] spinnerArray = new String[]{getString(R.string.sturmflut_nordsee), getString(R.string.sturmflut_ostsee)};
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, spinnerArray);
		spinner.setAdapter(adapter);

		// Spinner reports its initial selection through this listener after layout, so position
		// 0's text is loaded without user input; picking the item already selected does not call
		// it again.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				Fragment fragment = SturmflutTextFragment.newInstance(position);
				FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
				// replace removes whatever child sits in R.id.frame, so only the latest
				// selection's fragment is kept there.
				transaction.replace(R.id.frame, fragment).commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		return result;
	}
}
