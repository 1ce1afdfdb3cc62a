/*
 * ArrayList of typed rows; it adds nothing except a serialVersionUID.
 */
package com.quareto.sociax.thinksnsbase.bean;

import java.util.ArrayList;

/**
 * 列表数据
 */
public class ListData<T> extends ArrayList<T> {
	private static final long serialVersionUID = 1L;
}
