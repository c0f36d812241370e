/*
 * Response bean with only getters, so its fields are filled reflectively; BigDecimal keeps the
 * amounts' decimal digits exactly, and a key missing from the reply leaves its getter returning
 * null.
 */
package com.zennovo.model;

import java.math.BigDecimal;

/**
 * user/getMyPromotionReward: the whole reward, what can be drawn, what has been drawn, and the promotion points.
 */
public class GetMyPromotionRewardResponse {

    private BigDecimal total;
    private BigDecimal canDraw;
    private BigDecimal drawed;
    private BigDecimal promotionJiFei;

    public BigDecimal getTotal() {
        return total;
    }

    public BigDecimal getCanDraw() {
        return canDraw;
    }

    public BigDecimal getDrawed() {
        return drawed;
    }

    public BigDecimal getPromotionJiFei() {
        return promotionJiFei;
    }
}
