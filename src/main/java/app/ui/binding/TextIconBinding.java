/*
 * Binds a title TextView and an icon ImageView from the text_icon_component layout. inflate
 * attaches the layout's views to the given parent and then binds starting at that parent. bind on
 * its own can be used on a view that has already been inflated.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.weldaro.ixvilin.R;

import viewutil.ViewFinder;

public final class TextIconBinding {
    public final TextView titleText;

    public final ImageView iconImage;

    private final View rootView;

    private TextIconBinding(View rootView, TextView titleText, ImageView iconImage) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.iconImage = iconImage;
    }

    @NonNull
    public static TextIconBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.text_icon_component, parent);
        // bind receives parent because the two-argument inflate with a non-null parent attaches
        // the inflated content to it, and the lookups must start there.
        return bind(parent);
    }

    @NonNull
    public static TextIconBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.titleText;
            TextView titleText = (TextView) ViewFinder.findView(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The iconImage field reads the weather_icon id, so look for weather_icon, not
            // iconImage, when editing the layout.
            id = R.id.weather_icon;
            ImageView iconImage = (ImageView) ViewFinder.findView(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            return new TextIconBinding(rootView, titleText, iconImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
