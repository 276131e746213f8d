/*
 * Describes one payment option (partner, type id, name and a float rate) as a Serializable bean.
 * Nested holder classes list int constants for the partner and type id values. isPrimaryType is a
 * static test on a given PayType that is true only when its partner value equals 22.
 */
package com.rensavex.core.bean;

import java.io.Serializable;

public class PayType implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * These are plain int constants, not an enum, so setPartner and setTypeId accept any int,
	 * including values not listed here.
	 */
	public static class PayTypePartner {
		public static final int NONE = 0;
		public static final int VALUE_1 = 1;
		public static final int VALUE_2 = 2;
		public static final int VALUE_3 = 3;
	}
	
	/**
	 * 支付渠道
	 */
	private int partner;
	
	public static class PayTypeId {
		public static final int NONE = 0;
		public static final int VALUE_1 = 1;
		public static final int VALUE_2 = 2;
		public static final int VALUE_21 = 21;
		public static final int VALUE_22 = 22;
		public static final int VALUE_34 = 34;
		public static final int VALUE_35 = 35;
		public static final int VALUE_36 = 36;
		public static final int VALUE_38 = 38;
	}
	
	/**
	 * 支付类型ID。
	 * <br />
	 * 一个支付渠道对应一种支付类型。
	 */
	private int typeId;
	/**
	 * 支付类型名称
	 */
	private String name;
	/**
	 * 积分兑换比率
	 */
	private float rate;
	
	/**
	 * Calls getPartner on the argument directly, so a null argument throws NullPointerException.
	 * For example, partner 22 gives true and partner 3 gives false.
	 */
	public static boolean isPrimaryType(PayType payType) {
		// 官方支付类型(22) 不包括支付分类标题(0)
		return payType.getPartner() == PayType.PayTypeId.VALUE_22;
	}
	
	public int getPartner() {
		return partner;
	}

	public void setPartner(int partner) {
		this.partner = partner;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getRate() {
		return rate;
	}

	public void setRate(float rate) {
		this.rate = rate;
	}

	@Override
	public String toString() {
		return "PayType{" +
				"partner=" + partner +
				", typeId=" + typeId +
				", name='" + name + '\'' +
				", rate=" + rate +
				'}';
	}
}
