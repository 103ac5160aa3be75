package com.syteno.stencil.component.download;

/**
 * The stencil's name for the file downloader of tyutils.
 */
public interface Downloader extends com.tuya.tyutils.tyfiledownloader.Downloader {
}
