/*
 * Empty serializable base class for list row models.
 */
package com.quareto.sociax.thinksnsbase.bean;

import java.io.Serializable;

/**
 * 列表项的基类
 */
public abstract class SociaxItem implements Serializable {
	private static final long serialVersionUID = 1L;
}
