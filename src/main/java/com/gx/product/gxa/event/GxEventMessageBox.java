/*
 * Carries one message string; the constructor always replaces the field's initial value.
 */
package com.gx.product.gxa.event;

/**
 * 自定义提示信息
 *
 */
public class GxEventMessageBox {

	public String msg="";
	
	public GxEventMessageBox(String msg) {
		this.msg=msg;
	}
}
