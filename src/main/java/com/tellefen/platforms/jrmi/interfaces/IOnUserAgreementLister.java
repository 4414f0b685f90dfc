package com.tellefen.platforms.jrmi.interfaces;

/**
 * Called once the user has agreed to the user agreement, now or on an earlier launch.
 */
public interface IOnUserAgreementLister {
    void onUserAgree();
}
