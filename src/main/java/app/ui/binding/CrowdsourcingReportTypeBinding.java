/*
 * Binds the item_report_type layout, whose views are inflated directly into a caller-supplied
 * parent rather than under a root of their own. inflate adds the layout's children to parent and
 * then binds parent itself, so parent becomes the binding's root. bind looks up the text, image
 * and report-type views in that order and stops at the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.crowdsourcing.CrowdsourcingReportTypeView;

public final class CrowdsourcingReportTypeBinding {
    private final View rootView;

    public final TextView textView;

    public final ImageView imageView;

    public final CrowdsourcingReportTypeView reportTypeView;

    private CrowdsourcingReportTypeBinding(View rootView, TextView textView, ImageView imageView,
                                          CrowdsourcingReportTypeView reportTypeView) {
        this.rootView = rootView;
        this.textView = textView;
        this.imageView = imageView;
        this.reportTypeView = reportTypeView;
    }

    public static CrowdsourcingReportTypeBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to a non-null root, so the inflated children end up
        // inside parent. That is why a null parent is rejected first and why bind is given parent
        // rather than the returned view.
        inflater.inflate(R.layout.item_report_type, parent);
        return bind(parent);
    }

    public static CrowdsourcingReportTypeBinding bind(View rootView) {
        int id;
        // id always holds the ID of the most recent lookup, so after a break it names the view
        // that was not found. For example, if the image is absent the message carries the
        // imageView resource name, not textView's.
        missingId: {
            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.report_type_view;
            CrowdsourcingReportTypeView reportTypeView = ViewBindings.findChildViewById(rootView, id);
            if (reportTypeView == null) {
                break missingId;
            }

            return new CrowdsourcingReportTypeBinding(rootView, textView, imageView, reportTypeView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
