/*
 * Stand-in for the dyhdyh RxUmengSocial library (not served): the platform's app is not installed.
 */
package com.dyhdyh.rxumeng.social.exception;

public class UmengPlatformInstallException extends Exception {
}
