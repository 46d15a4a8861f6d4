/*
 * Stand-in for Google Play services' OnSuccessListener (the Play Games sign-in service is not
 * rebuilt).
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
