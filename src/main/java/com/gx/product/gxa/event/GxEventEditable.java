/*
 * Carries one boolean editable flag set once by the constructor.
 */
package com.gx.product.gxa.event;

/**
 * 可编辑状态改变
 * 
 */
public class GxEventEditable {
		
	boolean	editable;
	
	public GxEventEditable(boolean editable) {		
		this.editable=editable;
	}
}
