/*
 * Public mutable fields with no accessors; each value is null until a caller sets it.
 */
package com.zennovo.model.vo;

import java.math.BigDecimal;

public class ContinueDeployResponse {
	// 发布点,最新
	public BigDecimal fabudian;
	// 存款,最新
	public BigDecimal cunkuan;
	// 接单次数,最新
	public Integer num;

	// 最后一次发布广告时间,最新
	public Long recentDeployTime;
}
