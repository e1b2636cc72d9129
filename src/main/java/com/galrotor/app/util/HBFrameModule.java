/*
 * FrameLayout subclass that only adds Serializable and the two usual constructors, one for code
 * and one for XML inflation.
 */
package com.galrotor.app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.Serializable;

/**
 * 作用：统一容器
 */
public class HBFrameModule extends FrameLayout implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public HBFrameModule(Context context) {
		super(context);
	}
	
	public HBFrameModule(Context context,AttributeSet attr) {
		super(context,attr);
	}
}
