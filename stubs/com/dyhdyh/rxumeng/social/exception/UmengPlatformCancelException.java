/*
 * Stand-in for the dyhdyh RxUmengSocial library (not served): the user cancelled.
 */
package com.dyhdyh.rxumeng.social.exception;

public class UmengPlatformCancelException extends Exception {
}
