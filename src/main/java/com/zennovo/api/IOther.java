package com.zennovo.api;

import com.zennovo.api.mgr.IOnReceivedHandler;
import com.zennovo.model.vo.VersionVo;

/**
 * 其它接口
 *
 */
public interface IOther extends IBase<IOther> {

    /**
     * 版本更新
     * @param handler
     */
    void VersionUp(IOnReceivedHandler<VersionVo> handler);
}
