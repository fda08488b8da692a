/*
 * Casts findViewById results to the caller's expected View type; through erasure, a wrong type
 * throws ClassCastException at the caller's assignment, and a missing id returns null.
 */
package com.galrerel.screenrecorder.widget;

import android.app.Activity;
import android.view.View;

/**
 *为了减少Android中的强制类型转换而特意提供的方法
 *
 * 均使用泛型，根据赋值类型的不同可以自动获取正确的返回值(前提是控件真实存在于对应的布局中)，
 * 而不需要再强制类型转换
 */
public class ViewFinder {

    @SuppressWarnings("unchecked")
    public static final <E extends View> E findView(View view, int id) {
        return (E) view.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static final <E extends View> E findView(Activity activity, int id) {
        return (E) activity.findViewById(id);
    }
}
