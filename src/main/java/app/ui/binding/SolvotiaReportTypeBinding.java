/*
 * Binds the item_phone_report_type layout, whose views are inflated directly into a required
 * parent. inflate adds the children to parent and binds parent as the root. bind resolves the
 * text, image and report-type views in that order and stops at the first missing one with a
 * NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.crowdsourcing.SolvotiaReportTypeView;

public final class SolvotiaReportTypeBinding {
    private final View rootView;

    public final TextView textView;

    public final ImageView imageView;

    public final SolvotiaReportTypeView reportTypeView;

    private SolvotiaReportTypeBinding(View rootView, TextView textView, ImageView imageView,
                                        SolvotiaReportTypeView reportTypeView) {
        this.rootView = rootView;
        this.textView = textView;
        this.imageView = imageView;
        this.reportTypeView = reportTypeView;
    }

    public static SolvotiaReportTypeBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Inflating with a non-null root attaches the children to parent, which is why null is
        // refused above and why parent is passed to bind.
        inflater.inflate(R.layout.item_phone_report_type, parent);
        return bind(parent);
    }

    public static SolvotiaReportTypeBinding bind(View rootView) {
        int id;
        // id is reassigned before each lookup, so a failure reports the exact missing view. For
        // example, an absent report-type view yields a message naming phone_report_type_view.
        missingId: {
            id = R.id.phone_report_type_text;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.phone_report_type_image;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.phone_report_type_view;
            SolvotiaReportTypeView reportTypeView = ViewBindings.findChildViewById(rootView, id);
            if (reportTypeView == null) {
                break missingId;
            }

            return new SolvotiaReportTypeBinding(rootView, textView, imageView, reportTypeView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
