package com.zennovo.api.params;

/**
 * zhongxing/getTotalTaskCount (no fields are sent)
 */
public class GetTotalTaskCountRequest {
}
