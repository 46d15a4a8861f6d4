/*
 * Stand-in for StartApp's Ad (ad services are not rebuilt): the ad an AdEventListener is told of.
 */
package com.startapp.android.publish;

public abstract class Ad {
}
