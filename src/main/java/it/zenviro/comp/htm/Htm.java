/*
 * Holds an HTML fragment for display, with flags telling whether it is a link or a full document,
 * and reads its display options from component attributes: button-only mode, button text and icon,
 * link visibility and height. setData keeps the first non-null value in oldData, and isModified
 * reports whether that has happened.
 */
package it.zenviro.comp.htm;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.ComponentType;

/**
 * {@link TelbetixUIComponent} che gestisce la visualizzazione di un frammento del
 * DOM ottenuto da una funzione lato server.
 *
 */
public class Htm extends BasicTelbetixUIComponent {

    private static final long serialVersionUID = 1L;

    private boolean link;
    private boolean htmlDocument;
    private String data;
    private String oldData = null;

    public String getButtonDescr() {
        // Empty unless OnlyButton is Yes and ButtonDescr is non-empty.
        return hasButtonDescr() ? getResolvedAttributeValue("ButtonDescr") : "";
    }

    public String getButtonIcon() {
        // Uses the fixed icon code when not in button-only mode or when ButtonIcon is empty.
        return hasButtonIcon() ? getResolvedAttributeValue("ButtonIcon") : "VO;COD_VER;000119";
    }

    public boolean isShowLink() {
        // A missing or empty ShowLink counts as shown; a set value hides the link unless it equals
        // Yes, ignoring case.
        if (existsAndNotEmptyAttribute("ShowLink")) {
            return "Yes".equalsIgnoreCase(getResolvedAttributeValue("ShowLink"));
        }
        return true;
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.HTM;
    }

    public String getData() {
        // Trims surrounding whitespace, and null stays null.
        return null == data ? null : data.trim();
    }

    public String getHeight() {
        if (existsAndNotEmptyAttribute("ForceHeight")) {
            String forceHeight = getResolvedAttributeValue("ForceHeight");
            // A bare number gets a pixel unit, so "400" becomes "400px", while "80%" is kept as
            // given.
            return forceHeight + (forceHeight.endsWith("%") ? "" : "px");
        } else {
            return "600px";
        }
    }

    public String getOldData() {
        return oldData;
    }

    public boolean hasButtonDescr() {
        return isOnlyButton() && existsAndNotEmptyAttribute("ButtonDescr");
    }

    public boolean hasButtonIcon() {
        return isOnlyButton() && existsAndNotEmptyAttribute("ButtonIcon");
    }

    public boolean hasDocument() {
        return htmlDocument;
    }

    public boolean hasLink() {
        return link;
    }

    public boolean isModified() {

        // True from the first setData call with a non-null value, even if later data equals it.
        return oldData != null;
    }

    public boolean isOnlyButton() {
        return existsAndNotEmptyAttribute("OnlyButton")
                && "Yes".equalsIgnoreCase(getResolvedAttributeValue("OnlyButton"));
    }

    public void setData(String data) {
        this.data = data;
        // Only the first non-null value is kept, so later calls never overwrite it.
        if (oldData == null) {
            this.oldData = data;
        }
    }

    public void setHasDocument(boolean document) {
        this.htmlDocument = document;
    }

    public void setHasLink(boolean link) {
        this.link = link;
    }

}
