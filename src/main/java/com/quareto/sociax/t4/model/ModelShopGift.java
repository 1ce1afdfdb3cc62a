/*
 * Serializable points-shop gift that carries only an id string, set after creation.
 */
package com.quareto.sociax.t4.model;

import java.io.Serializable;

/**
 * 积分商城礼物
 */
public class ModelShopGift implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;

	public ModelShopGift() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
