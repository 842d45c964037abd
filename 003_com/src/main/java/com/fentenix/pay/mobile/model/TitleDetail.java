/*
 * Serializable pair of a title and its detail text, with a getter for each and a toString printing
 * "Title:... Detail:...", with null when unset.
 */
package com.fentenix.pay.mobile.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public final class TitleDetail implements Serializable {
    public String title;
    public String detail;

    public final String getTitle() {
        return title;
    }

    public final String getDetail() {
        return detail;
    }

    @Override
    public final String toString() {
        return new StringBuilder().append("Title:").append(this.title).append(" Detail:").append(this.detail).toString();
    }

}
