/*
 * Stand-in for OkGo (not served): options of an adapted call (none are used).
 */
package com.lzy.okgo.adapter;

public class AdapterParam {
}
