/*
 * Wrapper holding a list of RecommendResponse entries.
 */
package com.zennovo.model;

import java.util.List;

public class RecommendBo {

    public List<RecommendResponse> list;
}
