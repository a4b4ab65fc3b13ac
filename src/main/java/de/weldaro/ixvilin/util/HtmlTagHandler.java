/*
 * Html.TagHandler that sends every tag the built-in parser does not handle to
 * DimensionUtil.appendListBullet.
 */
package de.weldaro.ixvilin.util;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

public final class HtmlTagHandler implements Html.TagHandler {
    @Override
    public final void handleTag(boolean opening, String tag, Editable editable, XMLReader xmlReader) {
        DimensionUtil.appendListBullet(opening, tag, editable, xmlReader);
    }
}
