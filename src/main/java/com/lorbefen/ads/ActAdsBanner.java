/*
 * Deprecated, empty abstract FragmentActivity subclass that adds no fields or methods of its own.
 */
package com.lorbefen.ads;

import android.support.v4.app.FragmentActivity;

@Deprecated
public abstract class ActAdsBanner extends FragmentActivity {

}
