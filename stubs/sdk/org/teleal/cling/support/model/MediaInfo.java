/*
 * Stand-in for the UPnP stack's AVTransport GetMediaInfo result; the app only declares a field of
 * this type.
 */
package org.teleal.cling.support.model;

public class MediaInfo {
}
