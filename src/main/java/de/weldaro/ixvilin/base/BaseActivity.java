package de.weldaro.ixvilin.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import de.weldaro.ixvilin.R;

import java.util.List;

/**
 * Base of the app's activities: shows fragments in the activity's fragment container with the
 * app's transitions and gives access to the application.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** The view the fragments are shown in. */
    protected int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    public DwdApplication getDwdApplication() {
        return (DwdApplication) getApplication();
    }

    /** Adds a fragment without transition, e.g. the first screen of the activity. */
    public void addFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .add(getFragmentContainerId(), fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    /** Pushes a fragment over the current one; back returns to it. */
    public void showFragment(Fragment fragment, String tag) {
        commitFragment(fragment, tag, true, CustomTransition.SLIDE_IN_SIDE);
    }

    public void showFragmentWithBackStack(Fragment fragment, String tag, boolean addToBackStack) {
        commitFragment(fragment, tag, addToBackStack, CustomTransition.SLIDE_IN_SIDE);
    }

    /** Replaces the current screen with a fade, without a way back to it. */
    public void showFragmentWithOptions(Fragment fragment, String tag) {
        commitFragment(fragment, tag, false, CustomTransition.FADE);
    }

    public void commitFragment(Fragment fragment, String tag, boolean addToBackStack, CustomTransition transition) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (transition) {
            case FADE:
                transaction.setCustomAnimations(R.anim.fade_in, 0, R.anim.fade_in, 0);
                break;
            case SLIDE_IN_BOTTOM:
                transaction.setCustomAnimations(R.anim.pop_in, 0, R.anim.pop_in, 0);
                break;
            case SLIDE_IN_SIDE:
            default:
                transaction.setCustomAnimations(R.anim.push_in, 0, R.anim.push_in, 0);
                break;
        }
        transaction.replace(getFragmentContainerId(), fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    /** Pushes a fragment whose shared elements move over from the current screen. */
    public void commitSharedElementFragment(Fragment fragment, String tag, List<View> sharedElements, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true);
        for (View view : sharedElements) {
            String name = ViewCompat.getTransitionName(view);
            if (name != null) {
                transaction.addSharedElement(view, name);
            }
        }
        transaction.replace(getFragmentContainerId(), fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }
}
