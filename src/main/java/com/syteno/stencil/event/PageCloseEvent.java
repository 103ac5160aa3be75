/*
 * Subscriber callback for PageCloseEventModel, a signal that carries no data.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.PageCloseEventModel;

/**
 * Told when the page flow asks its pages to close.
 */
public interface PageCloseEvent {

    void onEvent(PageCloseEventModel model);
}
